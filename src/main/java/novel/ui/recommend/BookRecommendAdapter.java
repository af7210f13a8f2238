/*
 * Adapter for HomeBookCity.BookModules rows in the item_book_recommend layout, where each row's
 * holder receives its item through bindData. It also stores a book type string and two callbacks:
 * one for a module click, and one for a sub-item click that carries the book type, a name and an
 * id.
 */
package novel.ui.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;

import java.util.List;

import service.entity.HomeBookCity;

public class BookRecommendAdapter extends BaseRecyclerAdapter {

    public BookRecommendAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public BookRecommendAdapter(RecyclerView recyclerView, List<HomeBookCity.BookModules> items, String type) {
        super(recyclerView, items);
        this.bookType = type;
    }

    /**
     * Stays empty when the adapter is built with the constructor that takes only the RecyclerView.
     */
    String bookType = "";

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_book_recommend;
    }

    @Override
    public int getItemCount() {
        // Falls back to the base adapter's count when no item list is set.
        return getItems() != null ? getItems().size() : super.getItemCount();
    }
    @Override
    protected void bindItem(BaseViewHolder holder, int position, int viewType, boolean enable) {
        holder.bindData(getItems().get(position), position);
    }

    /**
     * Each setter replaces the listener stored before it.
     */
    public void setOnItemClickListener(OnModuleClickListener listener) {
        moduleListener = listener;
    }

    public void setSubItemListener(OnSubItemClickListener listener) {
        this.subItemListener = listener;
    }

    OnModuleClickListener moduleListener;
    OnSubItemClickListener subItemListener;

    interface OnModuleClickListener {
        void onModuleClick(HomeBookCity.BookModules book, int type);
    }

    interface OnSubItemClickListener {
        void onSubItemClick(String bookType, String name, String id);
    }


    @Override
    protected BaseViewHolder inflateViewHolder(View view, int viewType) {
        return null;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }
}
