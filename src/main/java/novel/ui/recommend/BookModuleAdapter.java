/*
 * Lists HomeBookCity.BookModules entries in a single row layout, item_bookcity_lst. It builds a
 * BookHolder for each row and hands it the item at its position through bindData.
 */
package novel.ui.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;

import java.util.List;

import service.entity.HomeBookCity;

public class BookModuleAdapter extends BaseRecyclerAdapter {
    public BookModuleAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public BookModuleAdapter(RecyclerView recyclerView, List<HomeBookCity.BookModules> items) {
        super(recyclerView, items);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bookcity_lst;
    }

    @Override
    protected BaseViewHolder inflateViewHolder(View view, int viewType) {
        return new BookHolder(view);
    }

    @Override
    public int getItemCount() {
        // When no item list is set, the count falls back to the base adapter's own count instead
        // of failing on null.
        return getItems() != null ? getItems().size() : super.getItemCount();
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, int viewType, boolean enable) {
        holder.bindData(getItems().get(position), position);
    }

    @Override
    protected int getItemType(int position) {
        // Every position reports view type 0, so all rows share one layout and one holder type.
        return 0;
    }
}
