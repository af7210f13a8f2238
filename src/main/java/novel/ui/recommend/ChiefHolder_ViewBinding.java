/*
 * Fills the chief holder's annotated fields from its row view and later releases them. The holder
 * can only use those fields after the constructor has run, and unbind may run only once.
 */
package novel.ui.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

/**
 * Binds author, title, info, icon, the top card and the grid into the holder's fields.
 */
public class ChiefHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as released.
     */
    private ChiefHolder target;

    @UiThread
    public ChiefHolder_ViewBinding(ChiefHolder target,
                                   View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the row
        // layout must contain all six ids.
        target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.topView = Utils.findRequiredView(source, R.id.top, "field 'topView'");
        target.booklst = Utils.findRequiredViewAsType(source, R.id.booklst, "field 'booklst'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChiefHolder target = this.target;
        // Clearing target before the fields makes a repeated call throw rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.author = null;
        target.title = null;
        target.info = null;
        target.icon = null;
        target.topView = null;
        target.booklst = null;
    }
}
