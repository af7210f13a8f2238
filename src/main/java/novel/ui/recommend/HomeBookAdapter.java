/*
 * Lists HomeBookCity.BookModules entries in item_bookcity_lst rows. Each row's holder is a
 * BookHolderHome that carries the adapter's sourceTag, and the item at each position reaches it
 * through bindData.
 */
package novel.ui.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;

import java.util.List;

import service.entity.HomeBookCity;

public class HomeBookAdapter extends BaseRecyclerAdapter {

    /**
     * This field is read when each holder is inflated, so a later change affects only holders
     * created afterwards; it stays empty with the one-argument constructor.
     */
    public String sourceTag = "";

    public HomeBookAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public HomeBookAdapter(RecyclerView recyclerView, List<HomeBookCity.BookModules> items, String sourceTag) {
        super(recyclerView, items);
        this.sourceTag = sourceTag;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bookcity_lst;
    }

    @Override
    protected BaseViewHolder inflateViewHolder(View view, int viewType) {
        return new BookHolderHome(view, sourceTag);
    }

    @Override
    public int getItemCount() {
        // Falls back to the base adapter's count when there is no item list.
        return getItems() != null ? getItems().size() : super.getItemCount();
    }

    @Override
    protected void bindItem(BaseViewHolder holder, int position, int viewType, boolean enable) {
        holder.bindData(getItems().get(position), position);
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }
}
