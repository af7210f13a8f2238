/*
 * Shows a book's chapter list in a RecyclerView and opens the reader at a tapped chapter. The
 * static start methods pack the book and options into the Intent; getLayoutId reads the
 * orientation extra, initViews installs the app bar, the order toggle and the fast scroller, and
 * showChapters fills the adapter, loads the saved read position and scrolls to it. Rows highlight
 * the saved chapter and mark cached ones, while fast-scrolling shows the chapter title in an
 * overlay that fades out together with the scrollbar through two shared AlphaAnimation instances.
 */
package novel.ui.read;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerActivityView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import novel.component.ActivityComponent;
import novel.data.ReadConfig;
import novel.read.model.local.ChapterCache;
import novel.ui.common.UiHelper;
import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.ChapterList;

public class ChaptersActivity extends PullToRefreshRecyclerActivityView<ChaptersPresenter> {

    @BindView(R.id.fastscroll)
    FastScroller fastScroller;

    @BindView(R.id.fastscrollView)
    View fastscrollView;

    /**
     * Overlay that shows the title of the chapter under the fast-scroll handle while dragging.
     */
    @BindView(R.id.text)
    TextView text;

    @Override
    public void onResume() {
        super.onResume();
    }

    AppBarFragment appBarFragment;

    ChapterAdapter adapter;

    String bookId;

    UiHelper helper;

    /**
     * Saved read position as a one-based chapter number, 0 meaning no progress; showChapters sets
     * it and ChapterHolder.bind highlights row currentChapter - 1, so a value of 5 scrolls to and
     * highlights row 4.
     */
    int currentChapter = 0;

    /**
     * Opens the list in portrait, since orientation code 0 maps to portrait in getLayoutId.
     */
    public static void start(Context context, BookListsBean bookdetail) {
        startWithScreenOrientation(context, bookdetail, 0);
    }

    /**
     * The book goes under INTENT_BOOKID and the orientation code under INTENT_SCREEN_OR;
     * getLayoutId treats 1 as landscape and every other value as portrait.
     */
    public static void startWithScreenOrientation(Context context, BookListsBean book, int screenOrientation) {
        context.startActivity(new Intent(context, ChaptersActivity.class)
                .putExtra("INTENT_BOOKID", book)
                .putExtra("INTENT_SCREEN_OR", screenOrientation));
    }

    /**
     * No orientation extra is put here, so getIntExtra falls back to 0 and the list opens in
     * portrait.
     */
    public static void startWithDetail(Context context, BookDetail detail) {
        BookListsBean bookListsBean = detail.buildBean();
        context.startActivity(new Intent(context, ChaptersActivity.class)
                .putExtra("INTENT_BOOKID", bookListsBean));
    }
    /**
     * Only pos equal to 1 has an effect: showChapters then jumps to and highlights the last
     * chapter instead of the saved one.
     */
    public static void startWithDetailAtLastPos(Context context,BookDetail detail,int pos){
        BookListsBean bookListsBean = detail.buildBean();
        context.startActivity(new Intent(context, ChaptersActivity.class)
                .putExtra("INTENT_BOOKID", bookListsBean)
                .putExtra("INTENT_LAST_POS", pos));
    }

    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectChaptersActivity(this);

    }

    @Override
    protected int getLayoutId() {
        // Reads the code passed by startWithScreenOrientation; an absent extra reads as 0.
        int screenOrientation = getIntent().getIntExtra("INTENT_SCREEN_OR", 0);
        switch (screenOrientation) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        return R.layout.chapter_lst_detial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Stops both shared fade animations and detaches them from their views before destruction,
        // since their listeners touch text and fastscrollView.
        if (textFadeIn != null)
            textFadeIn.cancel();
        if (fastscrollFadeOut != null)
            fastscrollFadeOut.cancel();
        fastscrollView.clearAnimation();
        text.clearAnimation();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The app bar fragment is configured here and swapped into appbar_container by the
        // transaction at the end of this block.
        appBarFragment = new AppBarFragment();
        Bundle arguments = AppBarFragment.buildArguments(1, "目录");
        appBarFragment.setArguments(arguments);

        appBarFragment.setTitle("目录")
                .setBackIcon(R.drawable.ic_back_black)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        appBarFragment.setMenuRes(R.menu.menu_sort_catalog)
                .setMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (createAdapter() != null) {
                            // flips the list order of the chapter catalog
                            LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                            // reversed starts true, so the first tap turns on reverse layout with
                            // stack-from-end and shows the last chapter first; the next tap sets
                            // both false and restores the normal order. Adapter positions do not
                            // change with the layout direction, so clicks still pass data indices
                            // to gotoRead.
                            layoutManager.setStackFromEnd(reversed);
                            layoutManager.setReverseLayout(reversed);
                            reversed = !reversed;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
        getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();


        // The provider's bubble view is taken out of the scroller, so the library's bubble is
        // never shown. The chapter title appears in the text overlay instead, and
        // ChapterAdapter.getSectionTitle returns null.
        fastScroller.setRecyclerView(getRecyclerView());
        BubbleViewProvider bubbleViewProvider = new BubbleViewProvider();
        fastScroller.setViewProvider(bubbleViewProvider);
        fastScroller.removeView(bubbleViewProvider.getBubbleView());
        // Keeps the scrollbar view visible while the list moves and starts its 3-second fade once
        // scrolling goes idle.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fadeOutScrollbar();
                } else {
                    // Clearing first drops a fade in progress, so the view stays visible for the
                    // whole scroll.
                    fastscrollView.clearAnimation();
                    fastscrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // The scrollbar view starts hidden until the first scroll or fast-scroll drag.
        fastscrollView.clearAnimation();
        fastscrollView.setVisibility(View.GONE);
    }

    public void showChapters(List<ChapterList.BookChapter> chapterList) {

        fastscrollView.setVisibility(View.INVISIBLE);
        // The first element of the saved progress array for bookId is taken as the one-based
        // chapter number.
        currentChapter = ReadConfig.getInstance().getReadProgress(bookId)[0];
        createAdapter().setItems(chapterList);
        // With INTENT_LAST_POS equal to 1, currentChapter becomes the list size, so with 120
        // chapters the list scrolls to row 119 and that row is highlighted.
        if(this.getIntent().getIntExtra("INTENT_LAST_POS",0)==1)
            currentChapter=chapterList.size();
        // Subtracting one maps the one-based chapter number to a row index.
        getRecyclerView().scrollToPosition(currentChapter - 1);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Direction applied by the next tap on the sort menu item; see the menu handler in initViews.
     */
    private boolean reversed = true;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter is created once and reused; the menu handler and showChapters both reach it
        // through this method.
        if (adapter == null) {
            adapter = new ChapterAdapter(getRecyclerView());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChapterList.BookChapter>() {
                @Override
                public void onItemClick(View view, ChapterList.BookChapter chapter, int pos) {
                    // pos is the adapter position, which equals the chapter's index in the list in
                    // both display orders.
                    presenter.gotoRead(pos);
                }
            });
        }
        return adapter;
    }

    @Override
    protected int getRefreshMode() {
        return 2;
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {

    }

    /**
     * Keeps references to the bubble views the library builds, so initViews can detach the bubble
     * view after handing the provider to the scroller; the getters return null until the matching
     * provide method has run.
     */
    class BubbleViewProvider extends DefaultScrollerViewProvider {

        public TextView getBubbleTextView() {
            return bubbleTextView;
        }

        @Override
        public TextView provideBubbleTextView() {
            bubbleTextView = super.provideBubbleTextView();
            return bubbleTextView;
        }

        @Override
        public View provideBubbleView(ViewGroup recyclerView) {
            bubbleView = super.provideBubbleView(recyclerView);
            return bubbleView;
        }

        public View getBubbleView() {
            return bubbleView;
        }

        TextView bubbleTextView;
        View bubbleView;
    }

    /**
     * Single instances shared by every call of fadeInText and fadeOutScrollbar, so each call
     * replaces the previous listener; textFadeIn goes from 0.8 to 0 alpha and fastscrollFadeOut
     * from 1 to 0.
     */
    AlphaAnimation textFadeIn = new AlphaAnimation(0.8f, 0.0f);
    AlphaAnimation fastscrollFadeOut = new AlphaAnimation(1f, 0.0f);

    /**
     * Restarts the title overlay's fade: alpha drops from 0.8 to 0 over 1000 ms, fill-after holds
     * it at 0, and at the end the view goes GONE. When the fade starts, the scrollbar view is
     * shown and its own 3000 ms fade begins, so both disappear after a drag ends.
     */
    void fadeInText() {

        // Returns early while the bound view field is null, here and in the listeners below.
        if (text == null)
            return;
        text.clearAnimation();
        text.startAnimation(textFadeIn);

        textFadeIn.setFillAfter(true);
        textFadeIn.setDuration(1000);
        textFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (text == null)
                    return;
                text.setVisibility(TextView.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (fastscrollView == null)
                    return;
                fastscrollView.setVisibility(View.VISIBLE);
                fadeOutScrollbar();
            }
        });


    }

    /**
     * Fades the scrollbar view from full to zero alpha over 3000 ms and sets it GONE at the end; a
     * new scroll clears the animation first, which keeps it visible.
     */
    void fadeOutScrollbar() {
        if (fastscrollView == null)
            return;
        fastscrollView.startAnimation(fastscrollFadeOut);
        fastscrollFadeOut.setFillAfter(true);
        fastscrollFadeOut.setDuration(3000);
        fastscrollFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (fastscrollView == null)
                    return;
                fastscrollView.clearAnimation();
                fastscrollView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    class ChapterAdapter extends BaseRecyclerAdapter<ChapterList.BookChapter, ChapterHolder> implements SectionTitleProvider {

        @Override
        protected int getItemType(int pos) {
            // A single row type, so every position uses item_chapter.
            return 0;
        }

        public ChapterAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_chapter;
        }

        @Override
        protected ChapterHolder inflateViewHolder(View itemView, int viewType) {
            return new ChapterHolder(itemView);
        }

        @Override
        protected void bindItem(ChapterHolder holder, int pos, int viewType, boolean selected) {
            // Calls the two-argument bind so the holder knows its row index for the highlight
            // check.
            holder.bind(getItems().get(pos), pos);
        }


        // Shows the chapter title in the overlay while fast-scrolling; no bubble text is returned.
        @Override
        public String getSectionTitle(int pos) {
            // Each call rewrites the overlay text and restarts its 1-second fade, so the title
            // stays up while the drag continues and fades once it stops.
            text.clearAnimation();
            text.setText(getItems().get(pos).title);
            text.setVisibility(View.VISIBLE);
            fadeInText();
            fastscrollView.clearAnimation();
            fastscrollView.setVisibility(View.VISIBLE);
            return null;
        }
    }

    /**
     * Row view holder; its mark, title and status fields are filled by
     * ChaptersActivity$ChapterHolder_ViewBinding.
     */
    class ChapterHolder extends BaseViewHolder<ChapterList.BookChapter> {

        @BindView(R.id.mark)
        ImageView mark;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.status)
        TextView status;

        public ChapterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ChapterList.BookChapter chapter) {

        }

        @Override
        public void bind(ChapterList.BookChapter chapter, int position) {
            // Every shown field is reset on each bind because holders are recycled between rows;
            // without the reset a row could keep an earlier row's highlight colour or cached
            // label.
            mark.setVisibility(View.INVISIBLE);
            // Titles are parsed as HTML, so markup inside a chapter title is rendered rather than
            // shown as tags.
            title.setText(Html.fromHtml(chapter.title));

            title.setTextColor(Color.parseColor("#030000"));
            status.setText("");
            // A chapter counts as cached when ChapterCache returns something for this bookId and
            // chapter title.
            if (ChapterCache.getInstance().getCachedChapter(bookId, chapter.title) != null) {
                status.setText("已缓存");
            }

            // highlight the last read chapter, or the first one when nothing was read yet
            if (currentChapter == 0) {
                if (position == 0)
                    title.setTextColor(Color.parseColor("#df4d37"));
            } else {
                // For example, currentChapter 3 highlights row 2, while 0 highlights row 0.
                if (currentChapter - 1 == position) {
                    title.setTextColor(Color.parseColor("#df4d37"));
                }
            }
        }
    }

}
