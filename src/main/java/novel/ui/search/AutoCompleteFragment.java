/*
 * Shows a vertical list of query suggestions and records the one the user taps. updateSuggestions
 * removes duplicate strings and hands them to the single, lazily built AutoCompleteAdapter that
 * initViews installs on the recycler view. Each row is a QueryHolder showing one string. A tap
 * posts the text through BusEvents and moves that query to the front of the query history saved in
 * CacheManager.
 */
package novel.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import novel.component.FragmentComponent;
import novel.data.BusEvents;
import novel.data.CacheManager;

/**
 * 下拉自动补全Fragment
 *
 */
public class AutoCompleteFragment extends PullToRefreshRecyclerFragment<AutoCompletePresenter> {
    /**
     * Argument key under which newInstance and setQuery store the current query.
     */
    public static final String QUERY_KEY = "query";
    AutoCompleteAdapter adapter;

    public static AutoCompleteFragment newInstance(String query) {
        AutoCompleteFragment fragment = new AutoCompleteFragment();
        Bundle args = new Bundle();
        args.putString(QUERY_KEY, query);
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
    protected void initViews() {
        super.initViews();
        getRecyclerView().setAdapter(createAdapter());
    }

    /**
     * Writes into the existing arguments Bundle, so the fragment must have been created through
     * newInstance; without it getArguments has no bundle to write into.
     */
    public void setQuery(String query) {
        getArguments().putString(QUERY_KEY, query);
    }

    void updateSuggestions(List<String> results) {
        // Duplicates collapse through a HashSet and the caller's list is refilled in place, so its
        // order then follows the set's iteration rather than the input; for [a, b, a] two entries
        // remain.
        HashSet set = new HashSet(results);
        results.clear();
        results.addAll(set);
        // An empty result leaves the adapter's previous items on screen.
        if (results != null && results.size() > 0) {
            ((AutoCompleteAdapter) createAdapter()).setItems(results);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Built once and reused, so initViews and updateSuggestions share one adapter and the
        // click listener is attached only once.
        if (adapter == null) {
            adapter = new AutoCompleteAdapter(getRecyclerView(), new ArrayList<String>());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    onQueryClick(view, (String) item, position);
                }

                public void onQueryClick(View view, String query, int position) {
                    BusEvents.postText(query);
                    List<String> list = CacheManager.getInstance().getQueryHistory();
                    if (list==null) {
                        list = new ArrayList<String>();
                    } else {
                        // Removing any earlier copy before inserting at the front keeps each query
                        // once, most recent first: history [a, b, c] with b tapped becomes [b, a,
                        // c].
                        list.remove(query); //去重
                    }
                    list.add(0, query);
                    CacheManager.getInstance().saveQueryHistory(list);
                }

            });
        }
        return adapter;
    }

    @Override
    protected int getRefreshMode() {
        return 2;
    }

    class AutoCompleteAdapter extends BaseRecyclerAdapter {

        public AutoCompleteAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        public AutoCompleteAdapter(RecyclerView recyclerView, List<String> items) {
            super(recyclerView, items);
        }

        @Override
        protected int getItemType(int position) {
            // Every row uses the same view type, so one layout serves the whole list.
            return 0;
        }

        @Override
        protected int getLayoutId(int viewType) {
            return R.layout.item_seach_text;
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
            // Rows are read by adapter position, so each row shows the string at the same index of
            // getItems.
            holder.bind((String) getItems().get(position));
        }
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
}
