/*
 * Shows the user's bookshelf as a four-column grid that always ends with an "add book" tile. The
 * grid can also start with a full-width header that lists up to four recommended books from
 * presenter.serverBooks. Loading goes through the presenter: loadLocalBooks(sex) runs when the
 * page becomes visible and on refresh2(), and fetchBookDetails(sex) runs on pull-to-refresh. The
 * results enter through showBooks() and refreshHeader(). Tapping the add tile asks the listener to
 * switch to tab 1, and tapping any other item opens the reader. The single ShelfAdapter is created
 * lazily, and at that point it also installs the header and the span rules.
 */
package novel.ui.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerFragment;
import com.x.mvp.widget.transform.RoundedCornerTransform;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import novel.component.FragmentComponent;
import novel.data.BookListManager;
import novel.data.BusEvents;
import novel.ui.adapter.GridItemDecoration;
import novel.ui.book.BookDetialActivity;
import novel.ui.book.MoreRecommendActivity;
import novel.ui.main.UserView;
import novel.ui.read.ReadActivityNew;
import novel.utils.SharedPrefsHelper;

import service.entity.BookListsBean;

public class BookshelfFragment extends PullToRefreshRecyclerFragment<BookshelfPresenter>
        implements UserView {
    /**
     * This value serves both as the list type reported to the base class and as the only view type
     * in ShelfAdapter.
     */
    static final int TYPE_SHELF = 0;
    /**
     * Defaults to 1 until initViews() reads the SEX preference. It is passed to every presenter
     * load.
     */
    int sex = 1;
    @BindView(R.id.shelf)
    View shelf;
    @BindView(R.id.emptyView)
    View emptyView;
    ShelfAdapter adapter;
    /**
     * Set by the hosting fragment and cleared in onDetach(), so a tap after detaching triggers no
     * tab switch.
     */
    private ShelfChangeListener shelfListener;

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getListType() {
        return TYPE_SHELF;
    }

    public interface ShelfChangeListener {
        void onSwitchTab(int tabPos);
    }

    public void setShelfListener(ShelfChangeListener shelfListener) {
        this.shelfListener = shelfListener;
    }

    @Override
    public void onDetach() {
        System.out.println("onDetach " + getContext());
        super.onDetach();
        shelfListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shelf;
    }

    public static BookshelfFragment newInstance() {
        BookshelfFragment fragment = new BookshelfFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        sex = SharedPrefsHelper.getInstance().getInt("SEX", 1);
        getRecyclerView().addItemDecoration(new GridItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.padding_18), 1));
        getRecyclerView().setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptr) {
        presenter.fetchBookDetails(sex);
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // A null presenter makes this a no-op, so a visibility change never calls into a missing
        // presenter.
        if (visible && presenter != null) {
            presenter.loadLocalBooks(sex);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    public void showBooks(List books) {
        // Both branches show the shelf. A null or empty input becomes a new list, so bindBooks()
        // can append to it, and the grid then holds just the add tile.
        if (books == null || books.size() <= 0) {
            showShelf();
            bindBooks(new ArrayList<>());
        } else {
            showShelf();
            bindBooks(books);
        }
    }

    public BookListsBean createAddBookItem() {
        BookListsBean bean = new BookListsBean();
        // The sentinel id marks the add tile; bindData() and the click handler both test for it
        // instead of checking the position.
        bean._id = ADD_BOOK_ID;
        return bean;
    }

    static final String ADD_BOOK_ID = "toAdd___";

    /**
     * Appends to the list it is given, so the caller's list gains the add tile as its last
     * element.
     */
    public void bindBooks(List books) {
        books.add(createAddBookItem());
        createAdapter().setItems(books);
    }

    public void showShelf() {
        shelf.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The bar colour event is posted every time the shelf is shown, not only on the first
        // time.
        BusEvents.postBarColor(new BusEvents.BarColorEvent(
                ContextCompat.getColor(getContext(), R.color.colorPrimaryDark)));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The first call reads presenter.serverBooks, so the presenter must already be injected
        // before the adapter is created.
        if (adapter == null) {
            adapter = new ShelfAdapter(getRecyclerView());
            // The adapter stores a reference to the presenter's list rather than a copy, so later
            // changes to its contents appear after the next refreshHeader().
            adapter.setHeaderBooks(presenter.serverBooks);
            adapter.setBindVisibleItemsOnScroll(false);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    onBookClick(view, (BookListsBean) data, position);
                }

                public void onBookClick(View view, BookListsBean bookListsBean, int position) {
                    // The add tile opens tab 1 through the listener, and nothing happens while no
                    // listener is set.
                    if (ADD_BOOK_ID.equals(bookListsBean._id)) {
                        if (shelfListener != null)
                            shelfListener.onSwitchTab(1);
                    } else {
                        ReadActivityNew.start(getActivity(), bookListsBean);
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    public void refresh2() {
        // Reloads only while the view is active, so calls made from the host before the view
        // exists are dropped.
        if (isViewActive() && presenter != null) {
            presenter.loadLocalBooks(sex);
        }
    }

    public void refreshHeader(List<BookListsBean> books) {
        // The header is rebound from the list stored by setHeaderBooks(), not from the argument.
        // The adapter must already exist.
        adapter.refreshHeaderView();
    }

    class ShelfAdapter extends BaseRecyclerAdapter {
        public ShelfAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getItemType(int position) {
            return TYPE_SHELF;
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_collect_book_lst;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View view, int viewType) {
            return new BookHolder(view);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        protected void bindItem(BaseViewHolder rawHolder, int now, int pos, boolean header) {
            if (rawHolder instanceof BookHolder) {
                BookHolder bookHolder = (BookHolder) rawHolder;
                // Tells the holder before binding whether the grid currently has a header (1) or
                // not (0).
                bookHolder.setHeaderStyle(hasHeaderBooks() ? 1 : 0);
            }
            rawHolder.bindData(getItems().get(pos));
        }

        public void refreshHeaderView() {
            // Attaching or removing the header shifts every position, so the whole list is
            // refreshed.
            if (hasHeaderBooks()) {
                setHeader(header);
                header.bindData(books);
                notifyDataSetChanged();
            } else {
                setHeader((BaseViewHolder) null);
                notifyDataSetChanged();
            }
        }

        private List<BookListsBean> books;
        private HeaderViewHolder header;

        public void setHeaderBooks(List<BookListsBean> books) {
            this.books = books;
            header = new HeaderViewHolder(LayoutInflater.from(BookshelfFragment.this.getRecyclerView().getContext())
                    .inflate(R.layout.viewhold_shelf_header, BookshelfFragment.this.getRecyclerView(), false));
            ((GridLayoutManager) BookshelfFragment.this.getRecyclerView().getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 takes all four columns only while server books exist. For
                    // example, with three recommendations the header fills row one and each shelf
                    // item takes one cell below it. With none, position 0 is an ordinary one-cell
                    // book.
                    if (BookshelfFragment.this.presenter.serverBooks.size() > 0 && position == 0) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
        }

        private boolean hasHeaderBooks() {
            return books != null && books.size() > 0;
        }
    }

    class HeaderViewHolder extends BaseViewHolder<List> {
        @BindView(R.id.shelf_recommend)
        RecyclerView rvRecommend;
        @BindView(R.id.shelf_more_recommend)
        ViewGroup vgMoreRecommend;
        /**
         * Caps the recommendation grid at four items: seven books show four, three books show
         * three. The cap fits one row of the nested four-column layout.
         */
        ShelfAdapter recommendAdapter = new ShelfAdapter(rvRecommend) {
            @Override
            public int getItemCount() {
                return super.getItemCount() <= 4 ? super.getItemCount() : 4;
            }
        };

        public HeaderViewHolder(View view) {
            super(view);
            // The nested grid uses four columns to match the cap, so the recommendations fill
            // exactly one row.
            rvRecommend.setLayoutManager(
                    new GridLayoutManager(rvRecommend.getContext(), 4));
            rvRecommend.addItemDecoration(new GridItemDecoration(0, 0));
            rvRecommend.setAdapter(recommendAdapter);
            vgMoreRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoreRecommendActivity.start(BookshelfFragment.this.getContext(), "热门推荐");
                }
            });
            recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    // A recommendation opens the book's detail page by its _id instead of the
                    // reader.
                    BookDetialActivity.start(BookshelfFragment.this.getContext(), ((BookListsBean) data)._id);
                }
            });
        }

        @Override
        public void bindData(List list) {
            recommendAdapter.setItems(list);
        }
    }

    class BookHolder extends BaseViewHolder<BookListsBean> {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.iconBg)
        ImageView iconBg;
        @BindView(R.id.add)
        ImageView add;
        @BindView(R.id.item)
        View item;

        public BookHolder(View view) {
            super(view);
        }

        public void setHeaderStyle(int style) {
            headerStyle = style;
        }

        private int headerStyle;

        @Override
        public void bindData(BookListsBean data) {
            // A null item is skipped, so the holder keeps whatever it showed before.
            if (data == null) return;
            if (ADD_BOOK_ID.equals(data._id)) {
                // The add tile hides the cover and shows the plus icon on a gray background with
                // the "add" text.
                icon.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                iconBg.setVisibility(View.VISIBLE);
                iconBg.setBackgroundResource(R.drawable.shape_gray);
                title.setText(R.string.home_shelf_add);
            } else {
                iconBg.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the add icon's space, so cover items and the
                // add tile share the same layout.
                add.setVisibility(View.INVISIBLE);
                title.setText(data.title);
                // Loads the cover fitted to the view with rounded corners of radius 3. RGB_565
                // decoding uses half the memory per pixel of ARGB_8888. The placeholder shows
                // until a cross-fade to the cover. Requests follow the activity's lifecycle.
                Glide.with(BookshelfFragment.this.getActivity()).load(data.cover)
                        .apply(new com.bumptech.glide.request.RequestOptions().fitCenter().format(
                                DecodeFormat.PREFER_RGB_565)
                                .transform(new RoundedCornerTransform(BookshelfFragment.this.getActivity(), 3))
                        )
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.book_default))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(icon);
            }
        }
    }

    private void markItemRead(BookListsBean book, int pos) {
        // The cleared flag is saved through BookListManager before only this one position is
        // redrawn.
        book.recentUpdate = false;
        BookListManager.getInstance().updateBook(book);
        createAdapter().notifyItemChanged(pos);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("onAttach " + getContext());
    }
}
