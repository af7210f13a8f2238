/*
 * RecyclerView adapter over an in-memory list, where each row's work goes to an ItemView delegate
 * that subclasses make per view type. onCreateViewHolder asks createDelegate for a delegate, lets
 * it inflate the row and wraps both in an ItemViewHolder. onBindViewHolder binds the item and
 * attaches click and long-click handlers; these call the registered listeners and then the
 * subclass hooks. The list is the shared state: the mutators change it and then notify the
 * RecyclerView, so getItemCount and getItem stay in step with what is drawn.
 */
package novel.ui.book;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseListAdapter";
    /**
     * Backing list read by getItemCount and getItem. Subclasses may read it directly; outside
     * callers get a read-only view from getItems.
     */
    protected final List<T> items = new ArrayList<>();

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    protected abstract ItemView<T> createDelegate(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView<T> delegate = createDelegate(viewType);
        // The delegate inflates the row before the holder is built, because ItemViewHolder's
        // constructor lets the delegate set up its child views at once.
        View itemView = delegate.createView(parent);
        return new ItemViewHolder<T>(itemView, delegate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only ItemViewHolder carries a delegate, so any other holder type is rejected here before
        // the cast below.
        if (!(holder instanceof ItemViewHolder)) {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }
        final ItemView<T> delegate = ((ItemViewHolder<T>) holder).delegate;
        final T item = getItem(position);
        delegate.bindItem(item, position);
        // The handlers capture the position this row was bound at. They are replaced on every
        // bind, so a reused row reports the position of its latest bind.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, delegate, view));
        holder.itemView.setOnLongClickListener(view -> dispatchItemLongClick(position, view));
    }

    /**
     * Click order is listener first, then the delegate's recycle, then the onItemBound hook; with
     * no listener set, the last two still run.
     */
    private void dispatchItemClick(final int position, final ItemView<T> delegate, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
        delegate.recycle();
        onItemBound(view, position);
    }

    /**
     * Returns what the long-click listener returns, or false when none is set, and that value
     * tells Android whether the long press was consumed. afterItemLongClick runs in both cases.
     */
    private boolean dispatchItemLongClick(final int position, View view) {
        boolean consumed = false;
        if (onItemLongClickListener != null) {
            consumed = onItemLongClickListener.onItemLongClick(view, position);
        }
        afterItemLongClick(view, position);
        return consumed;
    }

    // Hook called after an item click has been dispatched.
    protected void onItemBound(View itemView, int position) {

    }

    /**
     * Hook run after every long click, whatever the listener returned; empty by default.
     */
    protected void afterItemLongClick(View itemView, int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int index, T item) {
        this.items.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * The list grows at once, but the notify is posted through a Handler on the calling thread's
     * Looper and so runs on a later pass of that loop. new Handler() needs a Looper on the calling
     * thread.
     */
    public void addAllItems(List<T> items) {
        this.items.addAll(items);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes the first element equal to item by equals. If none matches, the list is unchanged
     * but the notify still happens.
     */
    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public void removeAllItems(List<T> items) {
        this.items.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
     */
    public T getItem(int position) {
        return this.items.get(position);
    }

    public List<T> getItems() {
        // Read-only view backed by the live list, so it reflects later changes; writing through it
        // throws UnsupportedOperationException.
        return Collections.unmodifiableList(this.items);
    }

    public int size() {
        return this.items.size();
    }

    /**
     * Clears before adding. So replaceItems(getItems()) empties the list, and the view, which
     * tracks it, then adds nothing back.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
