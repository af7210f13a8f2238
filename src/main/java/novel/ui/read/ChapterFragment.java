/*
 * Shows the chapter list of one book, read from the local cache, and reports which row was tapped.
 * The book is stored as a fragment argument by newInstance and read back in initViews, which loads
 * that book's chapters and hands them to the adapter. A single lazily built adapter is shared by
 * showChapters and the base class. Tapping a row passes only its position to the presenter.
 */
package novel.ui.read;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerFragment;

import java.util.List;

import novel.XApplication;
import novel.component.FragmentComponent;
import novel.data.CacheManager;

import service.entity.BookListsBean;
import service.entity.ChapterList;

/**
 * The chapters of a book (its kept chapter list) as a list; choosing one is told over the event
 * bus. The book comes as the INTENT_BOOKID argument.
 */
public class ChapterFragment extends PullToRefreshRecyclerFragment<ChapterPresenter> {
    /**
     * Built once by createAdapter and reused afterwards, so the base class and showChapters fill
     * the same adapter.
     */
    private ChapterAdapter adapter;

    /**
     * The whole book object is stored, not only its id, under the presenter's key; initViews casts
     * it back to BookListsBean.
     */
    public static ChapterFragment newInstance(BookListsBean book) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putSerializable(ChapterPresenter.BOOK_ID_EXTRA, book);
        fragment.setArguments(args);
        return fragment;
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
    protected int getRefreshMode() {
        return MODE_DISABLED;
    }

    @Override
    protected void initViews() {
        // Runs before the chapters are loaded, so the base setup comes before createAdapter uses
        // getRecyclerView().
        super.initViews();
        // With no arguments or no book under the key, nothing is loaded and the list stays empty.
        BookListsBean book = getArguments() != null
                ? (BookListsBean) getArguments().getSerializable(ChapterPresenter.BOOK_ID_EXTRA) : null;
        if (book != null) {
            // Chapters come from the cache by the book's _id, read directly in this call with no
            // network request.
            showChapters(CacheManager.getInstance().getChapterList(XApplication.getContext(), book._id));
        }
    }

    /**
     * Works even before the base class asks for an adapter, because createAdapter builds it on
     * first use.
     */
    public void showChapters(List<ChapterList.BookChapter> chapters) {
        createAdapter().setItems(chapters);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        if (adapter == null) {
            adapter = new ChapterAdapter(getRecyclerView());
            // The tapped chapter object is ignored; only its position reaches the presenter.
            adapter.setOnItemClickListener((view, chapter, position) -> presenter.notifyChapterSelected(position));
        }
        return adapter;
    }

    /**
     * Every row has the same type and uses the platform's one-line list item.
     */
    class ChapterAdapter extends BaseRecyclerAdapter<ChapterList.BookChapter, ChapterHolder> {
        ChapterAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getLayoutId(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected ChapterHolder inflateViewHolder(View view, int viewType) {
            return new ChapterHolder(view);
        }

        @Override
        protected void bindItem(ChapterHolder holder, int position, int dataPos, boolean isFlinging) {
            // Indexes the items by dataPos rather than by the adapter position.
            holder.bindData(getItems().get(dataPos));
        }
    }

    static class ChapterHolder extends BaseViewHolder<ChapterList.BookChapter> {
        ChapterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(ChapterList.BookChapter chapter) {
            ((TextView) itemView.findViewById(android.R.id.text1)).setText(chapter.title);
        }
    }
}
