/*
 * Binds CatTabFragment's viewPager from the given root view and nulls it on unbind. There is only
 * a two-argument constructor, so the caller passes in the fragment's inflated view.
 */
package novel.ui.bookstack;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class CatTabFragment_ViewBinding implements Unbinder {
    private CatTabFragment target;

    @UiThread
    public CatTabFragment_ViewBinding(CatTabFragment target, View source) {
        this.target = target;

        // Throws when R.id.tabpager is missing or is not a ViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CatTabFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
