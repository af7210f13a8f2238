/*
 * Connects the shelf header holder's nested recommendation list and its "more" container to views
 * found by id, and unbind() releases both. The constructor must run before the holder uses either
 * field.
 */
package novel.ui.bookshelf;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookshelfFragment$HeaderViewHolder_ViewBinding implements Unbinder {
    private BookshelfFragment.HeaderViewHolder target;

    @UiThread
    public BookshelfFragment$HeaderViewHolder_ViewBinding(BookshelfFragment.HeaderViewHolder target, View source) {
        this.target = target;
        // The required lookups throw if an id is missing or if the view is not a RecyclerView or
        // ViewGroup.
        target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.shelf_recommend, "field 'rvRecommend'", RecyclerView.class);
        target.vgMoreRecommend = Utils.findRequiredViewAsType(source, R.id.shelf_more_recommend, "field 'vgMoreRecommend'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookshelfFragment.HeaderViewHolder target = this.target;
        // Unbinding twice is an error, because the target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvRecommend = null;
        target.vgMoreRecommend = null;
    }
}
