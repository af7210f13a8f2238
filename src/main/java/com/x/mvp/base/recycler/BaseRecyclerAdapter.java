package com.x.mvp.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for implementing adapters for RecyclerView.
 * <p/>
 * It defines a list to store data items, provides APIs for manipulating items in that list and passes most of the
 * {@link RecyclerView.Adapter} APIs through.
 * <p/>
 * To finish a concrete implementation, override, at least, {@link #inflateViewHolder(android.view.View, int)} and
 * {@link #bindItem(BaseViewHolder, int, int, boolean)}.
 * There is also the possibility of adding a Header above all items, see {@link #setHeader(BaseViewHolder)}.
 *
 * @param <D> type of items
 * @param <V> type of the view holder. It have to extend {@link BaseViewHolder} class
 */
public abstract class BaseRecyclerAdapter<D, V extends BaseViewHolder> extends RecyclerView.Adapter {
  /**
   * Subclass view types must not use -1, or those items would be created as the header.
   */
  public static final int TYPE_HEADER = -1;
  /**
   * True while the list settles after a fling; passed to every bindItem call.
   */
  protected boolean isFlinging;
  private                 Context         context;
  private                 List<D>         items;
  private                 BaseViewHolder  headerHolder;
  private                 boolean         bindVisibleItemsOnScroll = false;
  private                 OnItemClickListener<D> onItemClickListener;

  /**
   * Create new instance of the adapter and initialize the {@link #items} list.
   */
  public BaseRecyclerAdapter(RecyclerView recyclerView) {
    this(recyclerView, null);
  }

  public void setBindVisibleItemsOnScroll(boolean enabled) {
    this.bindVisibleItemsOnScroll = enabled;
  }

  /**
   * Create new instance of the adapter and set data to the {@link #items} list.
   */
  public BaseRecyclerAdapter(RecyclerView recyclerView, List<D> items) {
    this.context = recyclerView.getContext();
    // The given list is used directly, not copied, so outside changes to it send no notifications.
    this.items = items == null ? new ArrayList<D>() : items;
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // the list is settling after a fling
        isFlinging = newState == RecyclerView.SCROLL_STATE_SETTLING;
        // When a fling ends, visible rows are rebound with isFlinging false, so rows bound during
        // the fling get a full bind.
        if (!isFlinging && bindVisibleItemsOnScroll) {
          // rebind the visible items once the fling is over
          for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            // Rows with no adapter position, such as those being removed (-1), are skipped.
            if (view != null && recyclerView.getChildAdapterPosition(view) >= 0) {
              bindViewHolder((V) recyclerView.getChildViewHolder(view), recyclerView.getChildAdapterPosition(view));
            }
          }
        }
      }
    });
  }

  public List<D> getItems() {
    return items;
  }

  /**
   * Judge the position in adapter is the header position
   *
   * @param position the position in adapter
   * @return is position a header
   */
  private boolean isHeaderPosition(int position) {
    return hasHeader() && position == 0;
  }

  /**
   * If now the adapter has a header
   */
  public boolean hasHeader() {
    return getHeader() != null;
  }

  /**
   * The adapter position of the item at this index in {@link #items}: one further down below a header.
   */
  private int toAdapterPosition(int dataPos) {
    return hasHeader() ? dataPos + 1 : dataPos;
  }

  /**
   * Create viewHolder using a layout and return, or the header for {@link #TYPE_HEADER}.
   */
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    // Every header request returns the same header holder instance.
    return viewType != TYPE_HEADER
        ? inflateViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false), viewType)
        : getHeader();
  }

  /**
   * Get count of items in the {@link #items} list, plus one if a header is set.
   */
  @Override
  public int getItemCount() {
    return hasHeader() ? items.size() + 1 : items.size();
  }

  /**
   * Get type of the item in given position.
   *
   * @param position of specific item in the adapterlist.
   * @return type of specific item in the adapter list.
   */
  @Override
  public int getItemViewType(int position) {
    // A header shifts items down by one, e.g. adapter position 3 maps to getItemType(2).
    return hasHeader() ? (isHeaderPosition(position) ? TYPE_HEADER : getItemType(position - 1)) : getItemType(position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((V) holder, position);
  }

  public void bindViewHolder(BaseViewHolder holder, int position) {
    if (hasHeader()) {
      // The header row gets no click listener and no bindItem call.
      if (!isHeaderPosition(position)) {
        int pos = position - 1;
        holder.itemView.setOnClickListener(createClickListener(pos));
        // bindItem receives both the adapter position and the data index, e.g. 5 and 4 with a
        // header.
        bindItem((V) holder, position, pos, isFlinging);
      }
    } else {
      holder.itemView.setOnClickListener(createClickListener(position));
      bindItem((V) holder, position, position, isFlinging);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * Get the layout id.
   */
  protected abstract int getLayoutId(int viewType);

  /**
   * Get view type of the item.
   */
  protected abstract int getItemType(int position);

  public void setHeader(BaseViewHolder header) {
    this.headerHolder = header;
  }

  /**
   * Get the header holder, or null if none is set.
   *
   * @return the header holder
   */
  protected <H extends BaseViewHolder> H getHeader() {
    return (H) headerHolder;
  }

  /**
   * Create the view holder for an inflated item view.
   */
  protected abstract V inflateViewHolder(View view, int viewType);

  /**
   * Bind viewHolder with data; adapters written against
   * {@link #bindViewHolder(BaseViewHolder, int, int, boolean)} get it there.
   */
  protected void bindItem(V holder, int position, int dataPos, boolean isFlinging) {
    bindViewHolder(holder, position, dataPos, isFlinging);
  }

  /**
   * Same as {@link #bindItem(BaseViewHolder, int, int, boolean)} under the name some adapters
   * override; binds nothing by default.
   */
  protected void bindViewHolder(V holder, int position, int dataPos, boolean isFlinging) {
  }

  /**
   * Add new item to the {@link #items} list and notify observer of the data set changed.
   */
  public void addItem(D item) {
    items.add(item);
    notifyItemInserted(toAdapterPosition(items.size() - 1));
  }

  /**
   * Add items to the {@link #items} list and notify observer of the data set changed.
   */
  public void addItems(List<D> itemList) {
    int size = items.size();
    items.addAll(itemList);
    // Notifies from the old size, e.g. 20 existing plus 10 new notifies positions 20 to 29 (21 to
    // 30 below a header); a null itemList throws at addAll.
    notifyItemRangeInserted(toAdapterPosition(size), itemList.size());
  }

  /**
   * Replace specific item in the {@link #items} with a given one and notify observer of the data set changed.
   */
  public void replaceItem(D oldItem, D newItem) {
    // indexOf uses equals(); an absent oldItem gives -1, which setItem ignores.
    setItem(items.indexOf(oldItem), newItem);
  }

  /**
   * Replace the item in given position with given object
   *
   * @param position index of the item which need to be replaced
   * @param item     item to replace with
   */
  public void setItem(int position, D item) {
    if (position < 0 || position >= items.size()) {
      return;
    }
    items.set(position, item);
    notifyItemChanged(toAdapterPosition(position));
  }

  /**
   * Remove the specific item from {@link #items} list and notify observer of the data set changed.
   */
  public void removeItem(D item) {
    // An absent item gives -1, which removeItemAt ignores.
    removeItemAt(items.indexOf(item));
  }

  /**
   * Remove the specific item from {@link #items} list and notify observer of the data set changed.
   * The rows below it are announced changed, so they bind again and click with their new index.
   */
  public void removeItemAt(int position) {
    if (position >= 0 && position < items.size()) {
      items.remove(position);
      notifyItemRemoved(toAdapterPosition(position));
      notifyItemRangeChanged(toAdapterPosition(position), items.size() - position);
    }
  }

  /**
   * Clear all data from the {@link #items} list and add new data if needing
   */
  public void setItems(List<D> items) {
    // The list is cleared before copying, so passing getItems() itself leaves it empty.
    this.items.clear();
    if (items != null) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener<D> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public View.OnClickListener createClickListener(final int pos) {
    return view -> notifyItemClick(pos, view);
  }

  private void notifyItemClick(int pos, View v) {
    // The position is captured at bind time; the size check drops clicks whose index is now past
    // the end.
    if (onItemClickListener != null && v != null && getItems().size() > pos) {
      onItemClickListener.onItemClick(v, getItems().get(pos), pos);
    }
  }

  public interface OnItemClickListener<D> {

    void onItemClick(View v, D data, int pos);
  }
}
