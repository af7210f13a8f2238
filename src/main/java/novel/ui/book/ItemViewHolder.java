/*
 * Holder that pairs a row view with the ItemView delegate that inflated it, so onBindViewHolder
 * can find the delegate again.
 */
package novel.ui.book;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemView<T> delegate;

    public ItemViewHolder(View itemView, ItemView<T> delegated) {
        super(itemView);
        this.delegate = delegated;
        // initViews runs once per holder, after the delegate has already created the row.
        delegated.initViews();
    }
}
