/*
 * Shows a pull-to-refresh vertical list of categories, each row with a name and a book count.
 * showCats passes items to the single CatsAdapter; createAdapter builds it on the first call and
 * returns the same instance afterwards. Each row is filled by CatsHolder. Starting a pull calls
 * the presenter's logLoadStart.
 */
package novel.ui.bookstack;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;
import com.x.mvp.base.recycler.PullToRefreshRecyclerFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import novel.component.FragmentComponent;
import service.entity.CatsList;

public class CatsFragment extends PullToRefreshRecyclerFragment<CatsPresenter> {

    /**
     * Null until the first createAdapter call; after that, showCats and the base class share this
     * instance.
     */
    CatsAdapter adapter;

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
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passes the pull to presenter.logLoadStart.
        presenter.logLoadStart();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public void showCats(List<CatsList.Cat> cats) {
        // Going through createAdapter means showCats works even before the base class has asked
        // for the adapter.
        createAdapter().setItems(cats);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Lazy creation keeps one adapter, with one click listener, however often this is called.
        if (adapter == null) {
            adapter = new CatsAdapter(getRecyclerView());
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    onCatClick(view, (CatsList.Cat) data, position);
                }

                public void onCatClick(View view, CatsList.Cat data, int position) {
                }
            });
        }
        return adapter;
    }

    @Override
    protected int getRefreshMode() {
        return 0;
    }

    class CatsAdapter extends BaseRecyclerAdapter {

        public CatsAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getLayoutId(int type) {
            return R.layout.item_cat;
        }

        @Override
        protected BaseViewHolder inflateViewHolder(View view, int type) {
            return createCatHolder(view, type);
        }

        @Override
        protected void bindViewHolder(BaseViewHolder viewHolder, int position, int type, boolean payloaded) {
            bindCatHolder((CatsHolder) viewHolder, position, type, payloaded);
        }

        @Override
        protected int getItemType(int position) {
            // There is one view type, so every row inflates item_cat.
            return 0;
        }

        protected CatsHolder createCatHolder(View view, int type) {
            return new CatsHolder(view);
        }

        protected void bindCatHolder(CatsHolder holder, int position, int type, boolean payloaded) {
            // The cast requires every item to be a CatsList.Cat.
            CatsList.Cat cat = (CatsList.Cat) getItems().get(position);
            holder.bind(cat);
        }
    }

    class CatsHolder extends BaseViewHolder<CatsList.Cat> {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.book_count)
        TextView bookCount;

        public CatsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CatsList.Cat data) {
            name.setText(data.name);
            // Concatenating with "" turns the count into text; for example, 42 becomes "42".
            bookCount.setText(data.bookCount + "");
        }
    }
}
