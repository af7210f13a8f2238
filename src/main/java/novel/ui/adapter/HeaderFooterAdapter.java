/*
 * Presents header views, a data list and footer views as one RecyclerView list, in that order:
 * positions below the header count are headers, the next block maps to the data list, and the rest
 * are footers. Headers and footers take their view types from SparseArrayCompat keys starting at
 * 10000 and 20000, while data rows use the default type, so createHolder can tell them apart by
 * type alone. Binding sends data rows to the subclass's convert, and click listeners are wired
 * when each holder is created. Grid and staggered grid layouts are made to give headers and
 * footers a whole row.
 */
package novel.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 封装了头部和底部的 Adapter，子类继承该 Adapter 并且重写 {@link #convert(CommonViewHolder, int, Object)} 方法来处理显示逻辑。
 * 继承的子类会自动根据 item 的类型来决定是显示头部还是底部还是显示 item。
 * <p>
 * 你可以使用 {@link #getEmptyView()} 来设置在没有数据源的时候显示的空视图布局。
 * <p>
 * 如果你想自定义某个 item 的显示样式，你可以在 {@link #onBindItemView(CommonViewHolder, int)} 中进行。
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

  /**
   * Header view types start here and grow by one per added header, and footers use 20000 onward,
   * so the two ranges stay apart for fewer than 10000 headers.
   */
  private final int headerTypeBase = 10000;
  private final int footerTypeBase = 20000;
  /**
   * Keys are view types and values are the views themselves. Because keys only grow on add and
   * SparseArrayCompat keeps keys sorted, keyAt order matches position order.
   */
  protected SparseArrayCompat<View> headerViews;
  protected SparseArrayCompat<View> footerViews;

  // 头部的事件监听
  protected OnHeaderClickListener headerClickListener;
  protected OnHeaderLongClickListener headerLongClickListener;
  // 底部的事件监听
  protected OnFooterClickListener footerClickListener;
  protected OnFooterLongClickListener footerLongClickListener;
  // 具体子项的事件监听
  protected OnItemClickListener itemClickListener;
  protected OnItemThrottleClickListener throttleClickListener;
  /**
   * Time of the last accepted throttled click, shared by all rows of this adapter, so a click on
   * one row also blocks a quick click on another.
   */
  private long lastClickTime;
  private long throttleInterval = 900L;
  protected OnItemLongClickListener itemLongClickListener;

  // item 的 layout id
  protected int itemLayoutId;
  // 数据源
  protected List<T> items;

  /**
   * Created lazily from the parent's context on the first createHolder call and reused afterwards.
   */
  protected LayoutInflater inflater;

  @Override
  public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  @NonNull
  @Override
  public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull CommonViewHolder holder) {
    // Staggered grid spans are set here because they depend on each holder's layout params, unlike
    // the grid lookup that is set once on attach.
    setFullSpanIfHeaderOrFooter(holder);
  }

  /**
   * 构造一个带有 item layout id 的 Adapter。
   *
   * @param itemLayoutId item layout id，用于构造 body 的布局。
   */
  public HeaderFooterAdapter(int itemLayoutId) {
    this.itemLayoutId = itemLayoutId;
  }

  @Override
  public int getItemViewType(int position) {
    if (isHeaderPosition(position)) {
      // Headers occupy the first positions, so the position is directly the index into
      // headerViews.
      return headerViews.keyAt(position);
    } else if (isFooterPosition(position)) {
      // The footer index is counted from the end of the data. For example, with 2 headers and 5
      // items, position 8 is footer index 1, which is type 20001 if no footer was removed.
      return footerViews.keyAt(position - getHeaderCount() - getDataCount());
    } else {
      // The default type 0 is shared by every data row and does not collide with the header or
      // footer keys.
      return super.getItemViewType(position);
    }
  }

  /**
   * Listeners are attached only here, so a listener set after a holder exists reaches only holders
   * created later.
   */
  public CommonViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
    if (inflater == null) {
      inflater = LayoutInflater.from(parent.getContext());
    }

    // A view type found in headerViews reuses the stored header view as the holder's item view
    // instead of inflating a layout.
    if (headerViews != null) {
      View headerView = headerViews.get(viewType);
      if (headerView != null) {
        CommonViewHolder headerViewHolder = new CommonViewHolder(headerView);
        headerViewHolder.isHeader = true;
        bindHeaderClick(headerViewHolder);
        bindHeaderLongClick(headerViewHolder);
        return headerViewHolder;
      }
    }

    if (footerViews != null) {
      View footerView = footerViews.get(viewType);
      if (footerView != null) {
        CommonViewHolder headerViewHolder = new CommonViewHolder(footerView);
        headerViewHolder.isFooter = true;
        bindFooterClick(headerViewHolder);
        bindFooterLongClick(headerViewHolder);
        return headerViewHolder;
      }
    }

    // Any other type is a data row, and a subclass's empty view replaces the item layout when
    // getEmptyView returns one.
    CommonViewHolder viewHolder;
    View emptyView = getEmptyView();
    if (emptyView != null) {
      viewHolder = new CommonViewHolder(emptyView);
    } else {
      // 构造 ViewHolder
      View itemView = inflater.inflate(itemLayoutId, parent, false);
      viewHolder = new CommonViewHolder(itemView);
    }
    viewHolder.isItem = true;

    // 设置具体 item 的点击事件
    bindItemClick(viewHolder);
    // The throttled click listener is set after the plain one, so if both listeners exist it
    // replaces the plain one on the same view.
    bindThrottleClick(viewHolder);

    // 设置具体 item 的长按事件
    bindItemLongClick(viewHolder);
    return viewHolder;
  }

  public void bindHolder(@NonNull CommonViewHolder holder, int position) {
    // 如果是头部或者底部，不处理。
    if (isHeaderPosition(position) || isFooterPosition(position)) {
      return;
    }
    // convert receives the data index, not the adapter position. A null items list, or an index
    // past the end of the list, goes to onBindItemView instead.
    if (items != null && getDataPosition(position) < items.size()) {
      // convert 显示
      convert(holder, getDataPosition(position), items.get(getDataPosition(position)));
    } else {
      // 这个方法表示空数据 或者需要显示其他 item 的时候。
      onBindItemView(holder, getDataPosition(position));
    }
  }

  /**
   * 获取数据的位置
   *
   * @param position 位置
   * @return 实际的数据的位置
   */
  public int getDataPosition(int position) {
    // For example, with 2 headers, adapter position 2 is data index 0, and header positions give
    // negative results.
    return position - getHeaderCount();
  }

  /**
   * 获取 Adapter 中 Item 的总数目，包括数据和头部和底部。
   *
   * @return Adapter 中 Item 的总数目
   */
  @Override
  public int getItemCount() {
    // The three parts are ordered headers, data, footers, and every position check in this class
    // relies on that order.
    return getDataCount() + getHeaderCount() + getFooterCount();
  }

  /**
   * 获取数据的数目。
   *
   * @return 数据的数目
   */
  public int getDataCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * 往头部添加 item
   *
   * @param headerView item
   */
  public void addHeaderView(View headerView) {
    addHeaderView(headerView, false);
  }

  /**
   * With notifyDataSetChanged false, nothing is refreshed here, so the caller has to notify the
   * adapter before the new header shows.
   */
  public void addHeaderView(View headerView, boolean notifyDataSetChanged) {
    if (headerViews == null) {
      headerViews = new SparseArrayCompat<>();
    }
    // The key follows the largest key in use, so the first header gets 10000 and the second 10001.
    int key = headerViews.size() == 0 ? headerTypeBase : headerViews.keyAt(headerViews.size() - 1) + 1;
    headerViews.put(key, headerView);
    if (notifyDataSetChanged) {
      notifyDataSetChanged();
    }
  }

  /**
   * 移除指定位置的头部 item
   *
   * @param index 位置
   */
  public void removeHeaderViewAt(int index) {
    removeHeaderViewAt(index, false);
  }

  public void removeHeaderViewAt(int index, boolean notifyDataSetChanged) {
    if (headerViews != null) {
      // The index is a position within headerViews, not a view type. Removing one leaves a gap in
      // the keys, but the keyAt indices stay contiguous.
      headerViews.removeAt(index);

      if (notifyDataSetChanged) {
        notifyDataSetChanged();
      }
    }
  }

  public void removeHeaderView(View headerView) {
    removeHeaderView(headerView, false);
  }

  public void removeHeaderView(View headerView, boolean notifyDataSetChanged) {
    if (headerViews != null && headerViews.indexOfValue(headerView) >= 0) {
      // Removes by value, looking up the header's index first; a view that is not in headerViews
      // does nothing.
      removeHeaderViewAt(headerViews.indexOfValue(headerView), notifyDataSetChanged);
    }
  }

  public boolean isHeaderPosition(int position) {
    // Any negative position, such as -1 from getAdapterPosition, also counts as a header here.
    return position < getHeaderCount();
  }

  public int getHeaderCount() {
    return headerViews == null ? 0 : headerViews.size();
  }

  /**
   * Creates the map on first access so callers can edit it directly. Because createHolder checks
   * headers first, a key of 0 put here would turn data rows into that header.
   */
  public SparseArrayCompat<View> getHeaderViews() {
    if (headerViews == null) {
      headerViews = new SparseArrayCompat<>();
    }
    return headerViews;
  }

  /**
   * Replaces the map by reference, and its keys become the header view types.
   */
  public void setHeaderViews(SparseArrayCompat<View> headerViews) {
    this.headerViews = headerViews;
  }

  /**
   * 添加尾部的 item
   *
   * @param footerView 尾部的 item
   */
  public void addFooterView(View footerView) {
    addFooterView(footerView, false);
  }

  /**
   * 添加尾部的 item
   *
   * @param footerView 尾部的 item
   */
  public void addFooterView(View footerView, boolean notifyDataSetChanged) {
    if (footerViews == null) {
      footerViews = new SparseArrayCompat<>();
    }
    // Footer keys follow the largest key in use, as for headers. After removing key 20001 from
    // {20000, 20001}, the next footer reuses 20001.
    int key = footerViews.size() == 0 ? footerTypeBase : footerViews.keyAt(footerViews.size() - 1) + 1;
    footerViews.put(key, footerView);
    if (notifyDataSetChanged) {
      notifyDataSetChanged();
    }
  }

  public void removeFooterViewAt(int index) {
    removeFooterViewAt(index, false);
  }

  public void removeFooterViewAt(int index, boolean notifyDataSetChanged) {
    if (footerViews != null) {
      footerViews.removeAt(index);
      if (notifyDataSetChanged) {
        notifyDataSetChanged();
      }
    }
  }

  public void removeFooterView(View footerView) {
    removeFooterView(footerView, false);
  }

  public void removeFooterView(View footerView, boolean notifyDataSetChanged) {
    if (footerViews != null && footerViews.indexOfValue(footerView) >= 0) {
      removeFooterViewAt(footerViews.indexOfValue(footerView), notifyDataSetChanged);
    }
  }

  public boolean isFooterPosition(int position) {
    // True only for the block right after the data. For example, 2 headers, 5 items and 2 footers
    // give footer positions 7 and 8.
    return position >= getDataCount() + getHeaderCount()
        && position < getDataCount() + getHeaderCount() + getFooterCount();
  }

  public int getFooterCount() {
    return footerViews == null ? 0 : footerViews.size();
  }

  public SparseArrayCompat<View> getFooterViews() {
    if (footerViews == null) {
      footerViews = new SparseArrayCompat<>();
    }
    return footerViews;
  }

  public void setFooterViews(SparseArrayCompat<View> footerViews) {
    this.footerViews = footerViews;
  }

  public void setData(List<T> items) {
    setData(items, false);
  }

  /**
   * Call this to replace all data.
   */
  public void setData(List<T> items, boolean notifyDataSetChanged) {
    // A null list becomes a new empty ArrayList. Any other list is kept by reference, not copied,
    // so later addData calls add into the caller's list.
    if (items == null) {
      this.items = new ArrayList<>();
    } else {
      this.items = items;
    }
    if (notifyDataSetChanged) {
      notifyDataSetChanged();
    }
  }

  /**
   * 添加数据
   *
   * @param items 数据
   */
  public void addData(List<T> items) {
    addData(items, false);
  }

  /**
   * 添加 items，并且根据 notifyDataSetChanged 来确定是否刷新 item
   *
   * @param items               添加的 items 集合
   * @param notifyDataSetChanged 是否刷新 Adapter
   */
  public void addData(List<T> items, boolean notifyDataSetChanged) {
    // Creates a list when none is set yet; a null argument adds nothing but still refreshes when
    // asked.
    if (this.items == null) {
      this.items = new ArrayList<>();
    }
    if (items != null) {
      this.items.addAll(items);
    }
    if (notifyDataSetChanged) {
      notifyDataSetChanged();
    }
  }

  /**
   * 获取数据 items，一旦获取到 items 对 item 进行修改，那么就会导致 Adapter 中的数据也会发生了变化。
   *
   * @return Adapter 中的 items 数据
   */
  public List<T> getData() {
    return items;
  }

  public void removeItem(int position) {
    // position is a data index, and the notification shifts it past the headers. For example, data
    // index 3 with 1 header notifies adapter position 4.
    items.remove(position);
    notifyItemRemoved(position + getHeaderCount());
  }

  public void removeItem(int position, boolean notifyDataSetChanged) {
    // Unlike the single-argument form, this refreshes only when asked, and then it refreshes the
    // whole list.
    items.remove(position);

    if (notifyDataSetChanged) {
      notifyDataSetChanged();
    }
  }

  public void setItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setThrottleClickListener(OnItemThrottleClickListener listener) {
    this.throttleClickListener = listener;
  }

  public void setItemLongClickListener(OnItemLongClickListener listener) {
    this.itemLongClickListener = listener;
  }

  public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
    this.headerClickListener = headerClickListener;
  }

  public void setHeaderLongClickListener(OnHeaderLongClickListener headerLongClickListener) {
    this.headerLongClickListener = headerLongClickListener;
  }

  public void setFooterClickListener(OnFooterClickListener footerClickListener) {
    this.footerClickListener = footerClickListener;
  }

  public void setFooterLongClickListener(OnFooterLongClickListener footerLongClickListener) {
    this.footerLongClickListener = footerLongClickListener;
  }

  private void bindHeaderClick(CommonViewHolder headerViewHolder) {
    if (headerClickListener != null && headerViewHolder.itemView != null) {
      headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition is read at click time, so the reported position follows later
          // inserts and removals.
          headerClickListener.onItemClick(headerViewHolder.itemView, headerViewHolder.getAdapterPosition());
        }
      });
    }
  }

  private void bindHeaderLongClick(CommonViewHolder headerViewHolder) {
    if (headerLongClickListener != null && headerViewHolder.itemView != null) {
      headerViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          // Returning true consumes the long press, so it does not also trigger a click.
          headerLongClickListener.onItemLongClick(headerViewHolder.itemView, headerViewHolder.getAdapterPosition());
          return true;
        }
      });
    }
  }

  private void bindFooterLongClick(CommonViewHolder footerViewHolder) {
    if (footerLongClickListener != null && footerViewHolder.itemView != null) {
      footerViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          footerLongClickListener.onItemLongClick(footerViewHolder.itemView, footerViewHolder.getAdapterPosition());
          return true;
        }
      });
    }
  }

  private void bindFooterClick(CommonViewHolder footerViewHolder) {
    if (footerClickListener != null && footerViewHolder.itemView != null) {
      footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          footerClickListener.onItemClick(footerViewHolder.itemView, footerViewHolder.getAdapterPosition());
        }
      });
    }
  }

  private void bindItemClick(CommonViewHolder viewHolder) {
    if (itemClickListener != null && viewHolder.itemView != null) {
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The reported position is the adapter position with the header count included;
          // getDataPosition converts it to the data index.
          itemClickListener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
        }
      });
    }
  }

  private void bindThrottleClick(CommonViewHolder viewHolder) {
    if (throttleClickListener != null && viewHolder.itemView != null) {
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Calendar calendar = Calendar.getInstance();
          long time = calendar.getTimeInMillis();
          // Clicks less than throttleInterval (900 ms) after the last accepted one are dropped, so
          // clicks at 1000, 1500 and 1900 ms fire at 1000 and 1900 only. lastClickTime starts at
          // 0, so the first click fires.
          if (time - lastClickTime >= throttleInterval) {
            throttleClickListener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
            lastClickTime = time;
          }
        }
      });
    }
  }

  private void bindItemLongClick(CommonViewHolder viewHolder) {
    if (itemLongClickListener != null && viewHolder.itemView != null) {
      viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          itemLongClickListener.onItemLongClick(viewHolder.itemView,
              viewHolder.getAdapterPosition());
          return true;
        }
      });
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);

    // The lookup is set only if a GridLayoutManager is already present when the adapter is
    // attached.
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      // The existing lookup is kept so data rows keep their own span sizes, while headers and
      // footers override it.
      final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          if (isHeaderPosition(position) || isFooterPosition(position)) {
            // 让头部或者底部占一行
            return gridLayoutManager.getSpanCount();
          }
          if (originalSpanSizeLookup != null) {
            return originalSpanSizeLookup.getSpanSize(position);
          } else {
            // Without a previous lookup, each data row takes one span.
            return 1;
          }
        }
      });
    }
  }

  public void setFullSpanIfHeaderOrFooter(@NonNull CommonViewHolder holder) {
    // onViewAttachedToWindow delegates here, so the superclass call is made in this method.
    super.onViewAttachedToWindow(holder);
    if (isHeaderPosition(holder.getAdapterPosition()) || isFooterPosition(holder.getAdapterPosition())) {
      ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
      // Only staggered grid params support full span; grid layouts are handled by the span lookup
      // instead.
      if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
        StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
        p.setFullSpan(true);
      }
    }
  }

  /**
   * convert方法不调用的时候会调用该方法
   *
   * @param holder   ViewHolder
   * @param position 数据的位置
   */
  public void onBindItemView(CommonViewHolder holder, int position) {

  }

  /**
   * Called for each data row with its data index and item, and the subclass fills the holder here.
   */
  public abstract void convert(CommonViewHolder holder, int position, T t);

  /**
   * 获取无数据时的视图布局，比如显示一个用户界面，表明现在没有数据。
   *
   * @return 空视图布局
   */
  public View getEmptyView() {
    // Returning a non-null view makes createHolder use it for data rows in place of inflating
    // itemLayoutId.
    return null;
  }

  /**
   * 设置某个 body item 的点击事件。
   */
  public interface OnItemClickListener {
    /**
     * 当点击了 body 中某个 item 的时候回调。
     *
     * @param itemView view
     * @param position 位置
     */
    public void onItemClick(View itemView, int position);
  }

  /**
   * 设置某个 body item 的点击事件，短时间内的重复点击会被忽略。
   */
  public interface OnItemThrottleClickListener {
    /**
     * 当点击了 body 中某个 item 的时候回调。
     *
     * @param itemView view
     * @param position 位置
     */
    public void onItemClick(View itemView, int position);
  }

  /**
   * 设置某个 body item 的长按事件。
   */
  public interface OnItemLongClickListener {
    /**
     * 当长按了 body 中某个 item 的时候回调。
     *
     * @param itemView view
     * @param position 位置
     */
    public void onItemLongClick(View itemView, int position);
  }

  /**
   * 设置某个 头部 item 的点击事件。
   */
  public interface OnHeaderClickListener {
    /**
     * 当点击了 头部 中某个 item 的时候回调。
     *
     * @param itemView view
     * @param position 位置
     */
    public void onItemClick(View itemView, int position);
  }

  /**
   * 设置某个 头部 item 的长按事件。
   */
  public interface OnHeaderLongClickListener {
    /**
     * 当长按了 头部 中某个 item 的时候回调。
     *
     * @param itemView view
     * @param position 位置
     */
    public void onItemLongClick(View itemView, int position);
  }

  /**
   * 设置某个 底部 item 的点击事件。
   */
  public interface OnFooterClickListener {
    /**
     * 当点击了 底部 中某个 item 的时候回调。
     *
     * @param itemView view
     * @param position 位置
     */
    public void onItemClick(View itemView, int position);
  }

  /**
   * 设置某个 底部 item 的长按事件。
   */
  public interface OnFooterLongClickListener {
    /**
     * 当长按了 底部 中某个 item 的时候回调。
     *
     * @param itemView view
     * @param position 位置
     */
    public void onItemLongClick(View itemView, int position);
  }
}
