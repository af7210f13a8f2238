/*
 * Contract for a list row delegate that creates, initialises, binds and recycles one row view.
 */
package novel.ui.book;

import android.view.View;
import android.view.ViewGroup;

public interface ItemView<T> {
    View createView(ViewGroup viewGroup);
    void initViews();
    void bindItem(T item, int pos);
    void recycle();
}
