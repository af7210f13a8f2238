/*
 * Builds the search landing screen: a grid of at most four books above a list of query strings
 * that wrap from line to line like words. The main list uses a GridLayoutManager whose span count
 * is the content width in pixels. updateHotWords stores each query's measured width in itemWidths
 * before setting the items, and these widths become the span sizes. Book taps open the detail
 * screen and query taps post the text through BusEvents, each only when the network is connected.
 * Resume, visibility and refresh calls ask the presenter for history again.
 */
package novel.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerFragment;
import com.x.mvp.utils.DensityUtils;
import com.x.mvp.utils.NetworkUtils;
import com.x.mvp.utils.ToastUtils;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import novel.component.FragmentComponent;
import novel.ui.adapter.GridItemDecoration;
import novel.ui.book.BookDetialActivity;
import novel.ui.book.MoreRecommendActivity;
import novel.data.BusEvents;
import novel.data.CacheManager;

import service.entity.BookListsBean;

/**
 * 搜索首页热词
 *
 */
public class HotwordFragment extends PullToRefreshRecyclerFragment<HotwordPresenter> {

    @BindView(R.id.hotList)
    RecyclerView hotList;
    @BindView(R.id.hotHeader)
    View hotHeader;
    @BindView(R.id.tv_book_comment_more)
    View tvMore;

    HotQueryAdapter hotQueryAdapter;
    BookAdapter bookAdapter;

    public static HotwordFragment canLoadMore() {
        HotwordFragment fragment = new HotwordFragment();
        return fragment;
    }

    @OnClick(R.id.clear)
    void hot() {
        // Overwrites the saved query history with an empty list, then has the presenter show
        // history again so the screen reflects the cleared state.
        CacheManager.getInstance().saveQueryHistory(new ArrayList<String>());
        presenter.showHistory();
    }

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotword;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set before any measuring: screen width minus small padding on both sides, e.g. a 1080 px
        // screen with 16 px padding gives 1048.
        contentWidth = DensityUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.padding_small) * 2;
        getRecyclerView().setAdapter(createAdapter());

        // Four columns, with both scroll directions disabled, so the book grid never scrolls by
        // itself.
        hotList.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        hotList.setAdapter(checkLoadMore());

        // checkLoadMore returns the same lazily built adapter as on the previous line, so the
        // listener lands on the adapter the grid shows.
        checkLoadMore().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                onBookClick(view, (BookListsBean) item, position);
            }

            public void onBookClick(View view, BookListsBean book, int position) {
                // Without a connection a toast is shown and nothing opens.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils.showToast(getString(R.string.no_network));
                    return;
                }
                BookDetialActivity.start(view.getContext(), book._id);
            }

        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreRecommendActivity.start(getContext(), "热门推荐");
            }
        });
        hotList.addItemDecoration(new GridItemDecoration (0,0));
    }

    class BookAdapter extends BaseRecyclerAdapter {

        public BookAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getItemType(int position) {
            return 3;
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_collect_book_lst;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View itemView, int viewType) {
            return new BookHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Caps the grid at four books: with 7 items the count is 4, with 3 it stays 3; the
            // other items stay in getItems but are never bound.
            if (super.getItemCount() <= 4) {
                return super.getItemCount();
            }
            return 4; //最多展示4个
        }

        @Override
        protected void bindViewHolder(BaseViewHolder holder, int position, int itemPosition, boolean isItem) {
            holder.bind(getItems().get(itemPosition));

        }
    }

    /**
     * Lazily creates the book adapter on hotList, so the first call must come after view binding
     * has set hotList; later calls return the same instance.
     */
    BookAdapter checkLoadMore() {
        if (bookAdapter == null) {
            bookAdapter = new BookAdapter(hotList);
        }
        return bookAdapter;
    }

    void setHotBooks(List<BookListsBean> books) {
        checkLoadMore().setItems(books);
    }

    void updateHotWords(List<String> results) {
        // Widths must be in itemWidths before setItems, since the span lookup reads one width per
        // position as soon as the list lays out.
        if (results != null && results.size() > 0) {
            computeItemWidths(results);
            createAdapter().setItems(results);
        } else {
            // Null or empty input empties the list instead of keeping old entries.
            createAdapter().setItems(new ArrayList<String>()); //清除历史查询条目
        }
    }

    /**
     * Off-screen copy of a query row, inflated once and reused only to measure text widths.
     */
    View hotwordView;
    TextView hotwordText;

    int measureTextWidth(String word) {
        if (hotwordView == null) {
            hotwordView = LayoutInflater.from(getContext()).inflate(R.layout.item_seach_hos, null);
            hotwordText = (TextView) hotwordView.findViewById(R.id.query);
        }
        hotwordText.setText(word);
        // Width is limited to the content width less 10 px and height to 3000 px, so a query is
        // never measured wider than a line allows.
        hotwordView.measure(View.MeasureSpec.makeMeasureSpec(getContentWidth() - 10, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        // Adds 10 px back for padding: a row measured at 120 px counts as 130.
        return hotwordView.getMeasuredWidth() + 10; //增加Padding值
    }

    int contentWidth;

    /**
     * Computes the width on demand when initViews has not run yet; zero counts as not computed.
     */
    int getContentWidth() {
        if (contentWidth == 0) {
            contentWidth = DensityUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.padding_small) * 2;
        }
        return contentWidth;
    }

    HashMap<Integer, Integer> itemWidths = new HashMap<>();
    /**
     * Lays the queries out row by row. width holds the space left in the current row, and each
     * query either takes its measured width from that space or, if it does not fit, starts a new
     * row while the previous item is stretched over the leftover space, so each full row adds up
     * to the span count.
     */
    void computeItemWidths(List<String> results) {
        int width = getContentWidth();
        for (int i = 0; i < results.size(); i++) {
            int textWidth = measureTextWidth(results.get(i));
            if (textWidth > width) { //当前行剩余宽度不足，换行
                if (i > 0) {
                    // Example with content width 1000 and widths 400, 500, 300: the first two
                    // leave 100, the third does not fit, so item 1 becomes 500 + 100 = 600, item 2
                    // keeps 300, and the new row has 700 left.
                    int lastWidth = itemWidths.get(i - 1) + width;
                    // Clamped so a stretched item never takes more spans than the grid has;
                    // contentWidth is already set by the getContentWidth call above.
                    if (lastWidth > contentWidth) { //超过contentWidth
                        lastWidth = contentWidth;
                    }
                    itemWidths.put(i - 1, lastWidth);
                    itemWidths.put(i, textWidth);
                } else {
                    // A first query wider than the whole row gets the full row width.
                    itemWidths.put(i, width);
                }
                // After a wrap, the new row's free space is the content width minus the current
                // query; a first query given the full width closes its row and leaves the next row
                // empty.
                width = i > 0 ? contentWidth - textWidth : contentWidth;
            } else {
                itemWidths.put(i, textWidth);
                width -= textWidth;
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return createGridLayoutManager(getContext());
    }


    //span数为内容像素宽度，每个条目的span为其测量宽度
    protected RecyclerView.LayoutManager createGridLayoutManager(Context context) {
        // GridLayoutManager fills a row left to right until the next item's spans no longer fit,
        // which produces the wrapping layout of the queries.
        GridLayoutManager manager = new GridLayoutManager(context, getContentWidth());
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemWidth(position);
            }
        });
        return manager;
    }

    int getItemWidth(int position) {
        // Unboxes the stored width, so a position missing from itemWidths fails here;
        // updateHotWords fills the map first to prevent that.
        return itemWidths.get(position);
    }


    @Override
    public void onResume() {
        super.onResume();
        //刷新加载最新历史查询条目
        presenter.showHistory();
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // Requests history only when the fragment is shown, has a presenter and has an active
        // view.
        if (isVisibleToUser && presenter !=null && isViewActive()) {
            //刷新加载最新历史查询条目
            presenter.showHistory();
        }
    }

    public void refreshHotwords() {
        if (presenter==null || !isViewActive()) {
            return;
        }
        // Shows the refresh indicator before hot words and history are requested.
        startRefresh();
        presenter.loadHotwords();
        //刷新加载最新历史查询条目
        presenter.showHistory();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Created once with an empty list; initViews installs it and updateHotWords reuses it to
        // swap items.
        if (hotQueryAdapter == null) {
            hotQueryAdapter = new HotQueryAdapter(getRecyclerView(), new ArrayList<String>());
            hotQueryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    onQueryClick(view, (String) item, position);
                }

                public void onQueryClick(View view, String query, int position) {
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        ToastUtils.showToast(getString(R.string.no_network));
                        return;
                    }
                    // Unlike in the suggestion list, this tap posts the text without changing the
                    // saved history.
                    BusEvents.postText(query);
                }

            });
        }
        return hotQueryAdapter;
    }

    class HotQueryAdapter extends BaseRecyclerAdapter {

        public HotQueryAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        public HotQueryAdapter(RecyclerView recyclerView, List<String> items) {
            super(recyclerView, items);
        }

        @Override
        protected int getItemType(int position) {
            // Single view type, so every row uses item_seach_hos, the same layout that
            // measureTextWidth inflates, which keeps measured widths in line with the real rows.
            return 0;
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_seach_hos;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View itemView, int viewType) {
            return createQueryHolder(itemView, viewType);
        }

        protected QueryHolder createQueryHolder(View itemView, int viewType) {
            return new QueryHolder(itemView);
        }

        @Override
        protected void bindViewHolder(BaseViewHolder holder, int position, int itemPosition, boolean isItem) {
            bindQueryHolder((QueryHolder) holder, position, itemPosition, isItem);
        }

        protected void bindQueryHolder(QueryHolder holder, int position, int itemPosition, boolean isItem) {
            holder.bind((String) getItems().get(position));
        }
    }

    @Override
    protected int getRefreshMode() {
        return 2;
    }


    class QueryHolder extends BaseViewHolder<String> {
        @BindView(R.id.query)
        TextView query;

        public QueryHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(String s) {
            query.setText(s);
        }

    }

    class BookHolder extends BaseViewHolder<BookListsBean> {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.iconBg)
        ImageView iconBg;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.add)
        ImageView add;
        @BindView(R.id.item)
        View item;

        public BookHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(BookListsBean s) {
            // Visibility is set on every bind because rows are recycled: the background image is
            // removed, the cover shown, and the add button hidden while keeping its space.
            iconBg.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);

            add.setVisibility(View.INVISIBLE);
            title.setText(s.title);
            // Loads the cover into icon with fit-center scaling, RGB_565 decoding, corners rounded
            // by 3, a default book placeholder and a cross-fade.
            Glide.with(getActivity()).load(s.cover)
                    .apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_RGB_565)
                            .transform(new RoundedCornerTransform(getActivity(), 3)))
                    .apply(new RequestOptions().placeholder(R.drawable.book_default))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(icon);
        }

    }

}
