/*
 * Connects the five view fields of a shelf item holder to views found by id inside its item view,
 * and unbind() nulls them again. The constructor does all the lookups at once; unbind() may run
 * only once per binding.
 */
package novel.ui.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class BookshelfFragment$BookHolder_ViewBinding implements Unbinder {
    private BookshelfFragment.BookHolder target;

    @UiThread
    public BookshelfFragment$BookHolder_ViewBinding(BookshelfFragment.BookHolder target, View source) {
        this.target = target;
        // The required lookups throw when the id is absent from the layout, or when the view does
        // not match the requested class.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.iconBg = Utils.findRequiredViewAsType(source, R.id.iconBg, "field 'iconBg'", ImageView.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
        target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookshelfFragment.BookHolder target = this.target;
        // A second unbind() is rejected, because the first one already cleared the target
        // reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are nulled, so this binding keeps no reference
        // to the holder afterwards.
        this.target = null;

        target.title = null;
        target.icon = null;
        target.iconBg = null;
        target.add = null;
        target.item = null;
    }
}
