/*
 * Lists a book's chapters so the user can pick several for download; the presenter owns the
 * selection and performs the download. The app bar menu toggles select-all, and tapping a row
 * selects or deselects one uncached chapter. updateSelectionCount writes the current count back
 * into the menu title and the info line. showChapters fills the adapter and scrolls to a starting
 * chapter, chosen from read progress or from the launch intent. While the list scrolls,
 * fastscrollView is shown and then faded out once scrolling stops, and dragging the fast scroller
 * puts the current chapter title into `text`, which fades on its own timer.
 */
package novel.ui.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;
import com.x.mvp.R;
import com.x.mvp.appbar.AppBarWithMenuFragment;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerActivityView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import novel.component.ActivityComponent;
import novel.data.ReadConfig;
import novel.read.model.local.ChapterCache;

import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.ChapterList;

/**
 * 描述：批量下载章节列表
 */
public class ChapterDownloadActivity extends
        PullToRefreshRecyclerActivityView<ChapterDownloadPresenter> {
    /**
     * These five views are assigned by ChapterDownloadActivity_ViewBinding.
     */
    @BindView(R.id.fastscroll)
    FastScroller fastScroller;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.info)
    TextView info;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.fastscrollView)
    View fastscrollView;


    /**
     * Created in initViews; updateSelectionCount dereferences it, so that method must not run
     * before initViews.
     */
    AppBarWithMenuFragment appBarFragment;

    /**
     * Key for the saved read progress that showChapters reads its default position from.
     */
    String bookId;

    /**
     * The cast throws ClassCastException unless getActivityComponent returns an ActivityComponent.
     */
    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectChapterDownloadActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_sel_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Both fades are stopped before the activity goes away; their end listeners also return
        // early on null views.
        if (null != fadeInAnimation) {
            fadeInAnimation.cancel();
        }
        if (null != fadeOutAnimation) {
            fadeOutAnimation.cancel();
        }
        fastscrollView.clearAnimation();
        text.clearAnimation();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The menu starts as the select-all label, and updateSelectionCount switches its title
        // between the two labels.
        appBarFragment = new AppBarWithMenuFragment()
                .setTitle("批量下载")
                .setMenuTitle("全选")
                .setBackIcon(R.drawable.ic_back_black)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toggleSelectAll();
                    }
                });
        getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment)
                .commit();

        // getItemView is null until the provider's provideBubbleView(...) has run. Removing that
        // bubble leaves section titles to `text`, which getSectionTitle fills.
        fastScroller.setRecyclerView(getRecyclerView());
        ScrollBubbleProvider viewProvider = new ScrollBubbleProvider();
        fastScroller.setViewProvider(viewProvider);
        fastScroller.removeView(viewProvider.getItemView());

        // Any non-idle state clears a running fade and shows fastscrollView at once; reaching idle
        // starts the three-second fade in hideFastScroller.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideFastScroller();
                } else {
                    fastscrollView.clearAnimation();
                    fastscrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Hidden until the first scroll or drag shows it.
        fastscrollView.clearAnimation();
        fastscrollView.setVisibility(View.GONE);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.downloadSelected();
            }
        });
    }

    /**
     * Pull-to-refresh does nothing on this screen.
     */
    @Override
    public void onRefresh(PtrFrameLayout frame) {
    }

    @Override
    protected int getRefreshMode() {
        return 2;
    }

    /**
     * Extends the library's provider only to keep references to the views it creates. Both getters
     * return null until provideBubbleTextView() or provideBubbleView(...) has been called.
     */
    class ScrollBubbleProvider extends DefaultScrollerViewProvider {
        TextView titleView;
        View itemView;

        @Override
        public TextView provideBubbleTextView() {
            titleView = (super.provideBubbleTextView());
            return titleView;
        }

        @Override
        public View provideBubbleView(ViewGroup parent) {
            itemView = super.provideBubbleView(parent);
            return itemView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public View getItemView() {
            return itemView;
        }
    }

    // 章节标题提示淡出，同时显示并渐隐快速滚动条
    void fadeOutSectionTitle() {
        if (text == null)
            return;
        text.clearAnimation();
        text.startAnimation(fadeInAnimation);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (null == fastscrollView)
                    return;
                fastscrollView.setVisibility(View.VISIBLE);
                hideFastScroller();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null == text)
                    return;
                text.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fades fastscrollView from alpha 1 to 0 over 3000 ms and then sets it GONE. The listener is
     * replaced on each call, so only the latest run's end callback acts.
     */
    void hideFastScroller() {
        if (null == fastscrollView)
            return;
        fastscrollView.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(3000);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null == fastscrollView)
                    return;
                // fillAfter keeps the finished alpha of 0 applied, so the animation is cleared
                // here; otherwise the view would still look invisible when it is made visible
                // again.
                fastscrollView.clearAnimation();
                fastscrollView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * One instance of each animation is reused across calls, which is why each start also resets
     * its duration and listener.
     */
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.8f, 0f);
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0f);
    /**
     * A 1-based chapter number; showChapters scrolls to lastPosition - 1.
     */
    int lastPosition = 0;

    /**
     * For example, a count of 3 shows "已选：3章" and sets the menu to the deselect-all label, while a
     * count of 0 hides the info line and restores the select-all label.
     */
    public void updateSelectionCount(int count) {
        if (count == 0) {
            appBarFragment.setMenuTitle("全选");
            info.setVisibility(View.GONE);
        } else {
            appBarFragment.setMenuTitle("全部取消");
            info.setText("已选：" + count + "章");
            info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Later rules override earlier ones: read progress comes first, then INTENT_LAST_POS equal to
     * 1 moves to the last chapter, then INTENT_CHAPTER_POS wins. With 50 chapters and
     * INTENT_CHAPTER_POS 9, lastPosition becomes 10 and the list scrolls to index 9;
     * INTENT_LAST_POS alone gives 50 and index 49.
     */
    public void showChapters(final List<ChapterList.BookChapter> list) {
        fastscrollView.setVisibility(View.INVISIBLE);
        lastPosition = ReadConfig.getInstance().getReadProgress(bookId)[0];
        // Items are set before scrolling so that the target position exists in the adapter.
        getAdapter().setItems(list);
        if (getIntent().getIntExtra("INTENT_LAST_POS", 0) == 1) {
            lastPosition = list.size();
        }
        if (getIntent().hasExtra("INTENT_CHAPTER_POS")) {
            lastPosition = getIntent().getIntExtra("INTENT_CHAPTER_POS", 0) + 1;
        }
        getRecyclerView().scrollToPosition(lastPosition - 1);
    }

    /**
     * Uses one view type and one layout for every row; getSectionTitle is how the fast scroller
     * asks for the title of the row under its handle.
     */
    class ChapterAdapter extends BaseRecyclerAdapter implements SectionTitleProvider {

        public ChapterAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_chapter_download;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View view, int viewType) {
            return createHolder(view, viewType);
        }

        protected ChapterHolder createHolder(View view, int viewType) {
            return new ChapterHolder(view);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int pos, int viewType, boolean more) {
            bindHolder((ChapterHolder) holder, pos, viewType, more);
        }

        protected void bindHolder(ChapterHolder holder, final int position, int viewType,
                                  boolean slidingUp) {

            holder.bindData((ChapterList.BookChapter) getItems().get(position), viewType);
        }

        /**
         * The default bubble was removed in initViews, so this returns null. Instead it writes the
         * row's title into `text`, restarts that view's fade and shows fastscrollView.
         */
        @Override
        public String getSectionTitle(int pos) {
            text.clearAnimation();
            text.setText(((ChapterList.BookChapter) getItems().get(pos)).title);
            text.setVisibility(View.VISIBLE);
            fadeOutSectionTitle();
            fastscrollView.clearAnimation();
            fastscrollView.setVisibility(View.VISIBLE);
            return null;
        }
    }

    ChapterAdapter adapter;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * Created on the first call and reused after that, so every caller, including showChapters,
     * gets the same instance.
     */
    @Override
    protected BaseRecyclerAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        adapter = new ChapterAdapter(getRecyclerView());
        return adapter;
    }

    /**
     * Passes the whole BookListsBean under the key "INTENT_BOOKID"; the other two launchers build
     * the bean from a BookDetail and use the same key.
     */
    public static void start(Context context, BookListsBean bookListsBean) {
        Intent startIntent = new Intent(context, ChapterDownloadActivity.class);
        startIntent.putExtra("INTENT_BOOKID", bookListsBean);
        context.startActivity(startIntent);
    }

    public static void startFromDetail(Context context, BookDetail bookDetail) {
        BookListsBean bookListsBean = bookDetail.buildBean();

        Intent startIntent = new Intent(context, ChapterDownloadActivity.class);
        startIntent.putExtra("INTENT_BOOKID", bookListsBean);
        context.startActivity(startIntent);
    }

    /**
     * chapterPosition is a 0-based row index: showChapters adds 1 and then scrolls to one less,
     * landing on that row.
     */
    public static void startFromDetailAt(Context context, BookDetail bookDetail,
                                         int chapterPosition) {
        BookListsBean bookListsBean = bookDetail.buildBean();
        Intent startIntent = new Intent(context, ChapterDownloadActivity.class);
        startIntent.putExtra("INTENT_BOOKID", bookListsBean);
        startIntent.putExtra("INTENT_CHAPTER_POS", chapterPosition);
        context.startActivity(startIntent);
    }

    /**
     * Row views are assigned by ChapterDownloadActivity$ChapterHolder_ViewBinding.
     */
    class ChapterHolder extends BaseViewHolder<ChapterList.BookChapter> {
        @BindView(R.id.chk)
        CheckBox chk;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.item)
        View item;
        @BindView(R.id.status)
        TextView status;

        public ChapterHolder(View itemView) {
            super(itemView);
        }

        /**
         * bindHolder calls the two-argument form, so this one is left empty.
         */
        @Override
        public void bindData(ChapterList.BookChapter chapter) {

        }

        @Override
        public void bindData(final ChapterList.BookChapter chapter, int viewType) {

            title.setText(Html.fromHtml(chapter.title));
            title.setTextColor(Color.parseColor("#030000"));
            // Checked state comes from the presenter on every bind, because holders are recycled
            // and the CheckBox would otherwise keep a previous row's state.
            chk.setChecked(presenter.isSelected(chapter));
            // A chapter counts as cached when ChapterCache returns an entry for this book id and
            // chapter title.
            boolean isCached = ChapterCache.getInstance().getCachedChapter(presenter.bookListsBean._id, chapter.title) != null;

            if (isCached) {
                status.setText("已缓存");
                chk.setVisibility(View.GONE);
                // The listener is cleared explicitly because a recycled holder may still carry one
                // from an uncached row, which would let a cached chapter be selected.
                item.setOnClickListener(null);
                status.setVisibility(View.VISIBLE);
            } else {
                chk.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The checkbox is flipped first, and its new state then decides whether
                        // the presenter selects or deselects the chapter.
                        chk.setChecked(!chk.isChecked());
                        if (chk.isChecked()) {
                            presenter.selectChapter(chapter);
                        } else {
                            presenter.deselectChapter(chapter);
                        }
                    }
                });
            }
        }
    }

}
