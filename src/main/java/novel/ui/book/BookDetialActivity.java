/*
 * Shows one book's detail screen: cover, blurred backdrop, title, status, category, author, word
 * count, intro and bookshelf state. It also shows a grid of up to four same-category books and a
 * list of the author's other books. The public show methods are the entry points for data, and
 * charpterInfo forwards taps to the injected presenter. onCreate prepares both lists before any
 * data can arrive, so the show methods can rely on catalogAdapter existing. The start methods pass
 * the book id under EXTRA_ID, and the activity stays registered with RxBus from onCreate until
 * onDestroy.
 */
package novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.view.activity.ActivityView;
import com.x.mvp.utils.ColorfullTextUtil;
import com.x.mvp.utils.DensityUtil;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.List;

import novel.AppConfig;
import novel.component.ActivityComponent;
import novel.data.BookListManager;
import novel.entity.RangeItem;
import novel.ui.adapter.GridItemDecoration;
import novel.ui.download.ChapterDownloadActivity;
import novel.ui.recommend.LookingAtAdapter;
import novel.utils.BlurTransformation;
import novel.utils.CollapsedTextView;
import novel.utils.FlowLayout;
import novel.utils.NetworkUtils2;
import novel.utils.ShareClickListener;
import novel.utils.SharePopup;
import novel.utils.TextFormatUtils;

import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.HomeBookCity;

/**
 * ActivityView supplies the presenter field and the initHook and getLayoutId hooks overridden
 * below.
 */
public class BookDetialActivity extends ActivityView<BookDetialPresenter> {
    /**
     * Intent extra key under which every start method stores the book id.
     */
    public static final String EXTRA_ID = "id";


    @BindView(R.id.ivBgBookDetail)
    ImageView ivBgBookDetail;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.update_info)
    TextView updateInfo;
    @BindView(R.id.intro)
    CollapsedTextView intro;
    @BindView(R.id.same_author)
    View sameAuthor;
    @BindView(R.id.llBookdes)
    LinearLayout llBookdes;
    @BindView(R.id.same_tag)
    View sameTag;
    @BindView(R.id.same_tag_more)
    TextView sameTagMore;

    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.rlHeadView)
    RelativeLayout rlTopView;
    @BindView(R.id.ivBackWhite)
    ImageView ivBackWhite;
    @BindView(R.id.last_update)
    TextView lastUpdate;
    @BindView(R.id.bookDownload)
    TextView download;
    @BindView(R.id.book_shelf)
    TextView bookShelf;
    @BindView(R.id.rv_author_books)
    RecyclerView rvAuthorBooks;
    /**
     * Created by showAuthorBooks on its first non-null list and null until then.
     */
    LookingAtAdapter lookingAtAdapter;

    @BindView(R.id.rv_book_catelog)
    RecyclerView rvCatelog;
    /**
     * Built in saveBackgroundTime during onCreate; showSameTagBooks calls setItems on it without a
     * null check.
     */
    BookListAdapter catalogAdapter;

    @BindView(R.id.flImage)
    FrameLayout flImage;

    @BindView(R.id.ivBlock1)
    ImageView ivBlock1;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.flClass)
    FlowLayout flClass;

    @BindView(R.id.flTopView)
    FrameLayout flTopView;
    @BindView(R.id.rlBack)
    RelativeLayout rlBack;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Copied from the last showBookDetail call, null until then, and returned by getBookName and
     * getBookAuthor.
     */
    private String bookName;
    private String bookAuthor;

    ColorfullTextUtil redGrayColorUtil = new ColorfullTextUtil("#e1544d", "#a1a1a1");
    ColorfullTextUtil grayRedColorUtil = new ColorfullTextUtil("#a1a1a1", "#e1544d");
    int page = 1;



    /**
     * One handler for every clickable id listed here; each branch either forwards to the presenter
     * or acts locally. Adding an id to the annotation without a matching branch makes its click do
     * nothing.
     */
    @OnClick({R.id.charpter, R.id.same_tag_more, R.id.book_shelf, R.id.read, R.id.tag, R.id.author, R.id.last_update, R.id.bookDownload, R.id.rlBack})
    void charpterInfo(View view) {
        int id = view.getId();
        if (id == R.id.charpter) {
            presenter.openChapterList();
        } else if (id == R.id.same_tag_more) {
            presenter.openCategory();
        } else if (id == R.id.book_shelf) {
            presenter.toggleBookshelf();
        } else if (id == R.id.read) {
            presenter.openReader();
        } else if (id == R.id.tag) {
            presenter.openCategory();
        } else if (id == R.id.author) {
            presenter.openAuthorBooks();
        } else if (id == R.id.last_update) {
            presenter.openChapterFirst();
        } else if (id == R.id.bookDownload) {
            // The detail is null until it has loaded, so a download tap before then is ignored
            // instead of starting the download screen with null.
            if (presenter.getBookDetail() != null) {
                ChapterDownloadActivity.startFromDetail(BookDetialActivity.this, presenter.getBookDetail());
            }
        } else if (id == R.id.rlBack) {
            finish();
        }
    }

    /**
     * A plain startActivity needs a context that may start activities without
     * FLAG_ACTIVITY_NEW_TASK, typically an Activity; startNewTask covers other contexts.
     */
    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, BookDetialActivity.class).putExtra(EXTRA_ID, id));
    }

    /**
     * Sends the module label and module id under the AppConfig keys along with the book id;
     * onItemClick calls this with AppConfig.popularTitle and "0".
     */
    public static void startWithExtras(Context context, String id, String popular, String modulesTypeId) {
        context.startActivity(new Intent(context, BookDetialActivity.class).putExtra(EXTRA_ID, id)
                .putExtra(AppConfig.modulesTypeKey, popular)
                .putExtra(AppConfig.modulesTypeIdKey, modulesTypeId));
    }

    /**
     * From outside an activity (e.g. a notification click): in a new task, and with
     * FLAG_ACTIVITY_CLEAR_TOP, if this activity already exists in the task, everything above it is
     * closed instead of stacking another copy.
     */
    public static void startNewTask(Context context, String id) {
        context.startActivity(new Intent(context, BookDetialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_ID, id));
    }


    @Override
    protected void initHook() {
        ((ActivityComponent) getActivityComponent()).injectBookDetialActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_detial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only schedules closing, so the RxBus registration and list setup below still run
        // when the network is unavailable.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            showToast("网络不可用，请检查网络");
            finish();
        }
        // Lets RxBus deliver events to the @Subscribe method; paired with unregister in onDestroy.
        RxBus.get().register(this);


        // Sets up the same-tag grid and the same-author list before any data is shown, then the
        // header fade.
        saveBackgroundTime();
        initScrollListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to this screen an unloaded detail closes it; otherwise the shelf label is
        // re-read from BookListManager so it reflects changes made on other screens.
        if (presenter.getBookDetail() == null) {
            finish();
        } else {
            setBookShelfState(BookListManager.getInstance().containsBook(presenter.getBookDetail()._id));
        }
    }

    private void initScrollListener(){
        // The header starts invisible; from here on its opacity follows the scroll offset.
        rlTopView.setAlpha(0);
        float fInt = DensityUtil.dip2px(this, 170);
        // fade the top bar in while scrolling down
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Opacity is the vertical offset divided by 170dp in pixels. For example, at
                // density 2 the distance is 340px, so scrollY 170 gives 0.5 for the header, the
                // title and the dark back icon and 1 - 0.5 = 0.5 for the white back icon,
                // cross-fading the two icons.
                float alph = (float)scrollY /fInt;
                rlTopView.setAlpha(alph);
                tvBookName.setAlpha(alph);
                ivBack.setAlpha(alph);
                ivBackWhite.setAlpha(1.0f - alph);
            }
        });
    }

    void saveBackgroundTime()
    {
        // Scrolling is turned off in both directions so this list does not scroll on its own
        // inside the outer NestedScrollView.
        rvAuthorBooks.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        catalogAdapter = new BookListAdapter(rvCatelog) {
            // show at most four books
            @Override
            public int getItemCount() {
                // For example, 7 loaded books report 4 and 3 report 3; with the four-column grid
                // below this is at most one row.
                return super.getItemCount() <= 4 ? super.getItemCount() : 4;
            }
        };
        rvCatelog.setLayoutManager(new GridLayoutManager(rvCatelog.getContext(), 4));
        rvCatelog.setAdapter(catalogAdapter);
        rvCatelog.addItemDecoration(new GridItemDecoration(0, 0));

    }

    /**
     * Kept as a field so the same listener instance is attached whenever showAuthorBooks creates
     * the adapter.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = (view, item, position) -> onItemClick(view, item, position);

    private static void onItemClick(View view, Object item, int position) {
        // Items come from lookingAtAdapter, whose list holds HomeBookCity.BookModules, so this
        // cast holds; any other item type would throw ClassCastException.
        startWithExtras(view.getContext(), ((HomeBookCity.BookModules) item).book_id, AppConfig.popularTitle, "0");
    }


    public void showAuthorBooks(List<HomeBookCity.BookModules> books){
        if (books != null) {
            // On the first list this replaces the layout manager from saveBackgroundTime with an
            // equal non-scrolling one, then creates and attaches the adapter. Later lists reuse
            // that adapter and hand it the new data through both setBooks and setItems.
            if (lookingAtAdapter == null) {
                rvAuthorBooks.setLayoutManager(new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

                lookingAtAdapter = new LookingAtAdapter(rvAuthorBooks, books);
                rvAuthorBooks.setAdapter(lookingAtAdapter);
                lookingAtAdapter.setOnItemClickListener(itemClickListener);
            } else {
                lookingAtAdapter.setBooks(books);
                lookingAtAdapter.setItems(books);
            }
        } else {
            // A null list leaves the data unchanged and only asks an existing adapter to redraw.
            if (lookingAtAdapter != null) {
                lookingAtAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initLayoutCallback() {
        SharePopup.show(this, R.layout.book_detial, new ShareClickListener() {
            @Override
            public void onQqFriends(View v) {
            }
            @Override
            public void onQqZone(View v) {
            }
            @Override
            public void onWechatCircle(View v) {
            }
            @Override
            public void onWechatFriends(View v) {
            }
            @Override
            public void onSina(View v) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the cover URL stored by showBookDetail, or null before the first call.
     */
    String getBackgroundDuration() {
        return cover;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public synchronized void eDownloadMessage(RangeItem item) {
    }

    /**
     * Returns the book id string stored by showBookDetail, or null before the first call.
     */
    String getBookId() {
        return bookId;
    }
    private String cover;
    private String bookId;


    public void showBookDetail(BookDetail book, int lastChapter) {
        // These are stored first so that getBackgroundDuration and getBookId return this book's
        // values; appending "" turns book_id into a String whatever its type.
        cover = book.data.info.cover;
        bookId = book.data.info.book_id + "";
        // The same cover is loaded twice: once center-cropped with rounded corners of radius 3
        // into icon, and once blurred into the full background view.
        Glide.with(this)
                .load(book.data.info.cover)
                .apply(new RequestOptions().centerCrop().transform(new RoundedCornerTransform(icon.getContext(), 3)))
                .into(icon);


        BlurTransformation blurTransformation = new BlurTransformation(25, 7);
        Glide.with(this)
                .load(book.data.info.cover)
                .apply(RequestOptions.bitmapTransform(blurTransformation))
                .into(ivBgBookDetail);

        this.bookName = book.data.info.book_name;
        this.bookAuthor = book.data.info.author;

        title.setText(book.data.info.book_name);
        tvBookName.setText(book.data.info.book_name);
        // A status of 1 selects the serializing label; every other value, including 0, selects the
        // finished label.
        source.setText(book.data.info.status == 1 ? "连载中" : "已完结");
        // The category is shown only for a positive cat_id; otherwise tag keeps whatever text it
        // already had.
        if (book.data.info.cat_id > 0) {
            tag.setText(book.data.info.cat_name);

        }
        author.setText(book.data.info.author);
        updateInfo.setText(TextFormatUtils.formatWan(book.data.info.word_count) + "万字 ");
        // Concatenating the Html.fromHtml result with a String turns it into plain text, so any
        // spans from the intro markup are lost.
        SpannableStringBuilder builder = new SpannableStringBuilder("小说简介" + Html.fromHtml(book.data.info.short_intro));
        // the four-character label is drawn transparent
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // The range 0..4 covers exactly the four characters of 小说简介, so the prefix keeps its space
        // in the layout but cannot be seen.
        builder.setSpan(foregroundColorSpan, 0, 4, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        intro.setText(builder);
        lastUpdate.setText(book.data.info.status == 1 ? "连载中 " : "已完结");

        // Shelf membership is checked with the same id string that was stored in bookId.
        setBookShelfState(BookListManager.getInstance().containsBook(book.data.info.book_id + ""));
    }

    /**
     * The shelf button's two looks are set only here, both after loading and on restart.
     */
    void setBookShelfState(boolean isExists) {
        if (isExists) {
            bookShelf.setText("已加入书架");
            bookShelf.setTextColor(0xff999999);
        } else {
            bookShelf.setText("加入书架");
            bookShelf.setTextColor(0xff020202);
        }
    }


    String getBookName() {
        return bookName;
    }

    String getBookAuthor() {
        return bookAuthor;
    }

    /**
     * Adapter for the same-tag grid: it has one view type, inflates every row from
     * item_collect_book_lst and binds it through BookHolder.
     */
    class BookListAdapter extends BaseRecyclerAdapter<BookListsBean, BaseViewHolder> {
        public BookListAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getLayoutId(int type) {
            return R.layout.item_collect_book_lst;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View itemView, int type) {
            return new BookHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        protected void bindViewHolder(BaseViewHolder baseViewHolder, int type, int position, boolean isItem) {
            // position indexes getItems directly; because catalogAdapter caps the count, only the
            // first four books are ever bound.
            baseViewHolder.bind(getItems().get(position));
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }
    }

    /**
     * An inner class, so bind can use the activity as Glide's lifecycle owner and as the context
     * for start; its view fields are filled by BookDetialActivity$BookHolder_ViewBinding.
     */
    class BookHolder extends BaseViewHolder<BookListsBean> {
        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.iconBg)
        ImageView iconBg;

        @BindView(R.id.add)
        ImageView add;

        @BindView(R.id.item)
        View item;

        @BindView(R.id.title)
        TextView title;

        public BookHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(BookListsBean book) {
            // Every bind resets visibility because recycled rows keep the previous book's state;
            // add uses INVISIBLE so its space stays reserved.
            iconBg.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            add.setVisibility(View.INVISIBLE);
            title.setText(book.title);
            // RGB_565 decoding uses half the bitmap memory of ARGB_8888 but has no alpha; the
            // placeholder shows until the cover loads and then cross-fades.
            Glide.with(BookDetialActivity.this)
                .load(book.cover)
                .apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_RGB_565)
                .transform(new RoundedCornerTransform(BookDetialActivity.this, 3)))
                .apply(new RequestOptions().placeholder(R.drawable.book_default))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);

            // A new listener on each bind captures this row's book, so a recycled row opens the
            // book it currently shows.
            item.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    start(BookDetialActivity.this, book._id);
                }
            });
        }

    }


    public void showSameTagBooks(List<BookListsBean> books){
        // Null and empty lists both hide the section; catalogAdapter is touched only when there is
        // something to show.
        if (books == null || books.size() == 0) {
            sameTag.setVisibility(View.GONE);
        } else {
            catalogAdapter.setItems(books);
            sameTag.setVisibility(View.VISIBLE);
        }
    }

    public void showSameAuthorBooks(List<HomeBookCity.BookModules> books){
        // Same rule as the same-tag section: showAuthorBooks is reached only with a non-empty
        // list, so its null branch is not used from here.
        if (books == null || books.size() == 0) {
            sameAuthor.setVisibility(View.GONE);
        } else {
            showAuthorBooks(books);
            sameAuthor.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops RxBus from delivering events to a destroyed
        // activity.
        RxBus.get().unregister(this);
        super.onDestroy();
    }
}
