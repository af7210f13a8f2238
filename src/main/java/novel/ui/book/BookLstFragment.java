/*
 * Shows a pull-to-refresh list of books whose kind is chosen by an integer TYPE argument: books
 * related to a book id, a category, an author, a ranking, a tag, related books, a search, or
 * search results. The static factories store TYPE and its key in the arguments. The presenter's
 * content type then drives BookViewHolderFactory, which picks one row layout and one holder class
 * for the whole list. The presenter pushes data in through showBooks, showSearchResults and
 * appendBooks, and these swap between the list and an empty view. scheduleRefresh coalesces
 * repeated refresh requests into one delayed redraw that also ends the pull-to-refresh animation.
 */
package novel.ui.book;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.util.List;

import novel.component.FragmentComponent;
import novel.data.BookListManager;
import novel.ui.adapter.HeaderFooterAdapter;
import novel.utils.SharedPrefsHelper;
import novel.utils.TextFormatUtils;
import service.entity.BookListsBean;
import service.entity.BookRecommentBean;
import service.entity.CatsList;
import service.entity.TagList;

public class BookLstFragment extends PullToRefreshRecyclerFragment<BookLstPresenter2> {

    
    /**
     * Declared as View because it may start as a ViewStub and is replaced by the view the stub
     * inflates. Later code must not assume either concrete type.
     */
    @BindView(R.id.empty_view)
    View emptyView;
    
    /**
     * A second list that this fragment never fills. It only hides it and, while it is visible,
     * uses its scroll position to decide whether a pull may start a refresh.
     */
    @BindView(R.id.rvRecommendBook)
    RecyclerView rvRecommendBook;
    
    /**
     * Created lazily by createAdapter and reused afterwards. Other code should go through
     * createAdapter rather than read this field, which stays null until that first call.
     */
    BookListAdapter adapter;
    private HeaderFooterAdapter recommendAdapter;
    /**
     * Shared by every row the adapter creates. Its choice depends on the presenter's content type
     * at the moment each row is inflated.
     */
    BookViewHolderFactory holderFactory = new BookViewHolderFactory();
    /**
     * Each factory tags its arguments with a distinct TYPE from 1 to 8 plus the key that kind
     * needs. The presenter is later asked for these under the same key names, for example
     * getStringArgument("RangeId").
     */
    public static BookLstFragment newInstanceByBookId(String bookId){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 1);
        bundle.putString("bookId", bookId);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static BookLstFragment newInstanceByCat(CatsList.Cat cat){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 2);
        bundle.putSerializable("cat", cat);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static BookLstFragment newInstanceByAuthor(String author){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 3);
        bundle.putString("author", author);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * RangehotTag is read back in BookRangeHolder. A value of 1 shows each row's follower count,
     * and any other value hides it.
     */
    public static BookLstFragment newInstanceByRange(String RangeId,int RangehotTag){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 4);
        bundle.putString("RangeId", RangeId);
        bundle.putInt("RangehotTag", RangehotTag);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static BookLstFragment newInstanceByTag(TagList.Tag tag){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 5);
        bundle.putSerializable("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * Uses the same bookId key as newInstanceByBookId. The two differ only in TYPE, 6 here against
     * 1 there.
     */
    public static BookLstFragment newInstanceByRelatedBook(String bookId){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 6);
        bundle.putString("bookId", bookId);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static BookLstFragment newInstanceBySearch(String query){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 7);
        bundle.putString("query", query);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * TYPE 8 has no case in BookViewHolderFactory, so these results fall to its default and use
     * the category layout and BookCatHolder, not the search row with the shelf checkbox.
     */
    public static BookLstFragment newInstanceBySearchResult(String query){
        BookLstFragment fragment = new BookLstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 8);
        bundle.putString("query", query);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the whole argument bundle, which drops any earlier keys, and switches TYPE to 7
     * before asking the presenter for page 0. Before a presenter is injected, only the arguments
     * change and nothing loads.
     */
    public void setQuery(String query) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 7);
        bundle.putString("query", query);
        setArguments(bundle);
        if (presenter != null) {
            presenter.loadPage2(0);
        }
    }
  

    /**
     * A ViewStub can inflate only once. Swapping the field for the inflated view makes the
     * instanceof check fail afterwards, so later calls skip the inflation.
     */
    private void inflateEmptyView() {
        if (emptyView instanceof ViewStub) {
            ((ViewStub) emptyView).setLayoutResource(R.layout.empty_search);
            emptyView = ((ViewStub) emptyView).inflate();
        }
    }
    
    /**
     * Shows the empty view in place of the list, inflating the stub's search-empty layout on the
     * first call.
     */
    public void canLoadMore() {
        if (emptyView instanceof ViewStub) {
            inflateEmptyView();
        }

        getRecyclerView().setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

 
    /**
     * Shows the list and hides the empty view. If the stub was never inflated, it is the stub that
     * is set to GONE.
     */
    public void checkLoadMore() {

        getRecyclerView().setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_verticalscroll;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rebinds every visible row on return to the screen. Search rows then re-read shelf
        // membership from BookListManager and show a checkbox that matches any change made
        // elsewhere.
        createAdapter().notifyDataSetChanged();
    }
   

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // The refresh request fires only when the fragment becomes visible and both the presenter
        // and the list exist. Visibility callbacks can arrive before injection or view creation.
        if ( isVisibleToUser  && presenter != null && getRecyclerView() != null){
            presenter.refreshIfIdle();
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A user pull always reloads through the presenter. The spinner is ended later by
        // refreshRunnable.
        presenter.reload();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
    
    /**
     * Returns false both when the adapter has no item list yet and when the list is empty.
     */
    public boolean hasBooks() {
        return createAdapter().getItems() != null
                && createAdapter().getItems().size() > 0;
    }

    /**
     * Hides the recommendation list with INVISIBLE, so it keeps its layout space while the main
     * list shows the books. A null or empty list switches to the empty view. For example, an empty
     * result hides the list and shows the empty view.
     */
    public void showBooks(List<BookListsBean> books) {
        rvRecommendBook.setVisibility(View.INVISIBLE);
        getRecyclerView().setVisibility(View.VISIBLE);
        createAdapter().setItems(books);
 
        if(books != null && books.size() != 0){
            checkLoadMore();
        }else{
            canLoadMore();
        }

    }
  
    /**
     * The books argument is ignored. Each call cancels any pending run and re-posts it 200 ms
     * later, so three calls 50 ms apart give a single redraw about 200 ms after the last call.
     */
    public void scheduleRefresh(List<BookRecommentBean> books) {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 200 );
    }
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            createAdapter().notifyDataSetChanged();
            getPtrFrame().refreshComplete();
        }
    };
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. refreshRunnable touches views and therefore needs that thread to be
     * the UI thread.
     */
    Handler handler = new Handler();

 
    /**
     * Works like showBooks, but leaves the recommendation list's visibility untouched.
     */
    public void showSearchResults(List<BookListsBean> books, String id) {
        createAdapter().setItems(books );
        
        if(books != null && books.size() != 0){
            checkLoadMore();
        }else{
            canLoadMore();
        }

    }

  
    /**
     * Adds the books after the current items without touching the empty view. It suits paging onto
     * a list that is already shown.
     */
    public void appendBooks(List<BookListsBean> books) {
        createAdapter().addItems(books);
    }

 
    @Override
    public boolean checkCanDoRefresh(
            PtrFrameLayout frame, View content, View header) {
        // A pull may start a refresh only when the visible list is scrolled to its top. While the
        // recommendation list is visible it decides, and otherwise the main list does.
        if (rvRecommendBook.getVisibility() == View.VISIBLE) {
            return !canChildScrollUp(rvRecommendBook);
        }
        return !canChildScrollUp(getRecyclerView());
    }

   

    /**
     * Lazily builds the single adapter on first use and needs getRecyclerView to already exist at
     * that point. Every later call, including those in onResume and hasBooks, returns the same
     * instance.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        if (adapter == null) {
            adapter = new BookListAdapter(getRecyclerView());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BookListsBean>() {
                @Override
                public void onItemClick(View view, BookListsBean book, int pos) {
                    onBookItemClick(view, book, pos);
                }
                // Ranking lists, content type 4, open the detail screen with a ranking label and
                // the RangeId argument. Every other type opens it with only the book id.
                public void onBookItemClick(View itemView, final BookListsBean book, int pos) {
                    // 排行榜列表打开详情时带上榜单 ID
                    if (presenter.getContentType() == 4) {
                        BookDetialActivity.startWithExtras(BookLstFragment.this.getContext(), book._id, "排行榜", presenter.getStringArgument("RangeId"));
                    } else {
                        BookDetialActivity.start(BookLstFragment.this.getContext(), book._id);
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    public void onDestroy() {
        // Drops a pending delayed refresh so it cannot run against a destroyed view after the
        // fragment goes away.
        handler.removeCallbacks(refreshRunnable);
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Reports one item type for every row. The layout and holder therefore come from holderFactory
     * for the whole list, not per item.
     */
    class BookListAdapter extends BaseRecyclerAdapter<BookListsBean, BaseViewHolder> {

        public BookListAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getItemType(int pos) {
            return 0;
        }

        @Override
        protected int getLayoutId(int itemType) {
            return holderFactory.getItemLayoutId();
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View convertView,int viewType) {
            return holderFactory.createViewHolder(convertView);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int pos, int type, boolean payload) {
            // Every holder receives the one-argument bindData. Only ranking rows also get the
            // position-aware call, which sets the rank icon and follower visibility. The other
            // holders' two-argument versions do nothing.
            holder.bindData(getItems().get(pos));

            if(holder instanceof BookLstFragment.BookRangeHolder){
                // 排行榜条目按位置显示名次图标
                ((BookLstFragment.BookRangeHolder)holder).bindData(getItems().get(pos),pos);
            }
            
        }
    }

    /**
     * Row used for content types 1, 2, 3 and 6, and as the fallback for any other type.
     */
    class BookCatHolder extends BaseViewHolder<BookListsBean> {

        @BindView(R.id.title)
       TextView title;

        @BindView(R.id.author)
        TextView author;

        @BindView(R.id.intro)
        TextView intro;

        @BindView(R.id.major)
        TextView major;

        @BindView(R.id.minor)
        TextView minor;

        @BindView(R.id.icon)
        ImageView icon;

        public BookCatHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(BookListsBean book) {
            title.setText(book.title);
            author.setText(book.author);
            intro.setText(book.shortIntro);

         Glide.with(BookLstFragment.this.getContext()).load(book.cover)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(icon);

            // Rows are recycled, so both visibility branches must be set on every bind. A book
            // with a category and subclasses shows both labels, one with a category but no
            // subclass hides minor, and one with no category hides both.
            if (book.cat != null) {

                major.setVisibility(View.VISIBLE);
                major.setText(book.cat.cat_name);
                if(book.cat.subclass!=null&&book.cat.subclass.size()>0){
                    minor.setText(book.cat.subclass.get(0).cat_name);
                    minor.setVisibility(View.VISIBLE); 
                }else{
                    minor.setVisibility(View.GONE); 
                }

            } else {
                minor.setVisibility(View.GONE);
                major.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindData(BookListsBean data, int pos) {

        }
    }

    /**
     * Row used only for content type 4, the ranking list.
     */
    class BookRangeHolder extends BaseViewHolder<BookListsBean> {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.author)
        TextView author;

        @BindView(R.id.updated)
        TextView updated;

        @BindView(R.id.follow)
        TextView follow;

        @BindView(R.id.tvBookDes)
        TextView tvBookDes;

        @BindView(R.id.major)
        TextView major;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.rangeIcon)
        ImageView rangeIcon;


        public BookRangeHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(BookListsBean book) {
            title.setText(book.title);
            author.setText(book.author);
            tvBookDes.setText(book.shortIntro);
            // The follower count is converted to a string and formatted with a unit by
            // TextFormatUtils before the popularity suffix is added. The chapter line embeds
            // chaptersCount unformatted.
            follow.setText(TextFormatUtils.formatCountWithUnit("" + book.latelyFollower) + "人气");
            updated.setText("更新到第" + book.chaptersCount + "章");

         // Loads the cover fit-centred with rounded corners of radius 5, decoded as RGB_565, which
         // uses half the memory of ARGB_8888 per pixel.
         Glide.with(BookLstFragment.this.getContext()).load(book.cover)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .fitCenter()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .transform(new RoundedCornerTransform(icon.getContext(), 5)))
                 .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(icon);

            if (book.cat != null) {
                major.setVisibility(View.VISIBLE);
                major.setText(book.cat.cat_name);
            } else {
                major.setVisibility(View.GONE);
            }
        }

        /**
         * Positions 0, 1 and 2 get the first, second and third place icons. Every later position
         * hides the icon, so a recycled row moved from position 1 to position 7 loses its medal.
         */
        @Override
        public void bindData(BookListsBean data, int pos) {
            if (pos < 3) {
                rangeIcon.setVisibility(View.VISIBLE);
                switch (pos) {
                    case 0:
                        rangeIcon.setImageResource(R.drawable.ic_no1);
                        break;
                    case 1:
                        rangeIcon.setImageResource(R.drawable.ic_no2);
                        break;
                    case 2:
                        rangeIcon.setImageResource(R.drawable.ic_no3);
                        break;
                }
            } else {

                rangeIcon.setVisibility(View.GONE);
            }
            // The follower line shows only when the ranking was opened with RangehotTag equal to
            // 1.
            if(presenter.getIntArgument("RangehotTag") == 1){
                follow.setVisibility(View.VISIBLE);
            }else{
                follow.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Row used only for content type 5, tag lists.
     */
    class BookTagHolder extends BaseViewHolder<BookListsBean> {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.author)
        TextView author;

        @BindView(R.id.intro)
        TextView intro;

        @BindView(R.id.wordCount)
        TextView wordCount;

        @BindView(R.id.major)
        TextView major;

        @BindView(R.id.icon)
        ImageView icon;

        public BookTagHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(BookListsBean book) {
            title.setText(book.title);
            author.setText(book.author);
            intro.setText(book.shortIntro);

         Glide.with(BookLstFragment.this.getContext()).load(book.cover)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(icon);

            if (book.cat != null) {
                major.setText(book.cat.cat_name);
                major.setVisibility(View.VISIBLE);
            } else {
                major.setVisibility(View.GONE);
            }

            // The word count passes through formatWan before the ten-thousand-character unit is
            // appended.
            wordCount.setText(TextFormatUtils.formatWan(book.wordcount) + "万字");
        }

        @Override
        public void bindData(BookListsBean book, int pos) {

        }
    }

    /**
     * Row used only for content type 7, search. Its checkbox adds the book to the shelf or removes
     * it.
     */
    class BookSearchHolder extends BaseViewHolder<BookListsBean> {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.author)
        TextView author;

        @BindView(R.id.intro)
        TextView intro;

        @BindView(R.id.add)
        CheckBox add;

        @BindView(R.id.wordCount)
        TextView wordCount;

        @BindView(R.id.major)
        TextView major;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.tvSearchBookstatus)
        TextView tvSearchBookstatus;

        public BookSearchHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(BookListsBean book) {
            title.setText(book.title);
            author.setText(book.author);
            intro.setText(book.shortIntro);
            // Only an isSerial value of "1" shows the serializing label, and any other value shows
            // the finished label.
            tvSearchBookstatus.setText(book.isSerial.equals("1") ? "连载中" : "已完结");

            wordCount.setText(TextFormatUtils.formatWan(book.wordcount) + "万字");

         Glide.with(BookLstFragment.this.getContext()).load(book.cover)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(icon);

            Boolean ishave=  BookListManager.getInstance().containsBook(book._id);
            // The old listener is removed before setChecked. A recycled row would otherwise fire
            // the previous book's listener and add or remove that book just because this row was
            // rebound.
            add.setOnCheckedChangeListener(null);
            add.setChecked(ishave);
            if(ishave){
                add.setText("移出书架");
            }else {
                add.setText("加入书架");
            }
            add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking records an addbookself flag of 1 in shared preferences and adds the
                    // book through the presenter. Unchecking removes it directly through
                    // BookListManager. Each branch updates the label to match.
                    if (add.isChecked()) {
                        // 加入到书架
                        SharedPrefsHelper.getInstance().putInt("addbookself", 1);
                        presenter.addBookToShelf(book);
                        add.setText("移出书架");
                    } else {
                        // 移除书架
                        BookListManager.getInstance().removeBook(book._id);
                        add.setText("加入书架");

                    }
                }
            });
            // Search rows take the category from the book's own cat_name field, not from a cat
            // object as the other holders do.
            if (book.cat_name != null) {
                major.setText(book.cat_name);
                major.setVisibility(View.VISIBLE);
            } else {
                major.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindData(BookListsBean book, int pos) {

        }
    }

    @Override
    protected int getRefreshMode() {
        return 1;
    }

    /**
     * Both methods switch on the presenter's content type, so the presenter must be injected
     * before the adapter inflates a row. They must also stay in step, because each holder's
     * binding requires ids that only its matching layout provides.
     */
    public class BookViewHolderFactory {

        public int getItemLayoutId() {
            switch (presenter.getContentType()) {
                case 1:
                    return R.layout.item_book_cat_lst;
                case 2:
                    return R.layout.item_book_cat_lst;
                case 3:
                    return R.layout.item_book_cat_lst;
                case 4:
                    return R.layout.item_book_range_lst;
                case 5:
                    return R.layout.item_book_tag_lst;
                case 6:
                    return R.layout.item_book_cat_lst;
                case 7:
                    return R.layout.item_book_search_lst;
            }

            // Reached by TYPE 8 and any other unlisted type, which use the category row layout.
            return R.layout.item_book_cat_lst;
        }

        public BaseViewHolder createViewHolder(View itemView) {
            BaseViewHolder holder;
            switch (presenter.getContentType()) {
                case 1:
                    holder = new BookCatHolder(itemView);
                    break;
                case 2:
                    holder = new BookCatHolder(itemView);
                    break;
                case 3:
                    holder = new BookCatHolder(itemView);
                    break;
                case 4:
                    holder = new BookRangeHolder(itemView);
                    break;
                case 5:
                    holder = new BookTagHolder(itemView);
                    break;
                case 6:
                    holder = new BookCatHolder(itemView);
                    break;
                case 7:
                    holder = new BookSearchHolder(itemView);
                    break;
                // Matches the default layout returned by getItemLayoutId, so the BookCatHolder
                // binding finds its ids.
                default:
                    holder = new BookCatHolder(itemView);
            }
            return holder;
        }
    }
}
