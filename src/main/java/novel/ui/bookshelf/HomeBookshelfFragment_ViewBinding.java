/*
 * Connects the host fragment's pager field to the view with id tabpager, and unbind() clears it.
 * The binding must exist before initViews() touches the pager.
 */
package novel.ui.bookshelf;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class HomeBookshelfFragment_ViewBinding implements Unbinder {
    private HomeBookshelfFragment target;

    @UiThread
    public HomeBookshelfFragment_ViewBinding(HomeBookshelfFragment target, View source) {
        this.target = target;
        // Throws if the layout has no tabpager view, or if that view is not a ViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeBookshelfFragment target = this.target;
        // A second unbind() throws, because the target was already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
    }
}
