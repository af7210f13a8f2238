/*
 * Binds CatTabActivity's viewPager and tablayout to views by id, and nulls them on unbind; it
 * binds no click handlers. The one-argument constructor searches the activity's decor view, so the
 * content view must already be set.
 */
package novel.ui.bookstack;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.x.mvp.R;

public class CatTabActivity_ViewBinding implements Unbinder {
    private CatTabActivity target;

    @UiThread
    public CatTabActivity_ViewBinding(CatTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CatTabActivity_ViewBinding(CatTabActivity target, View source) {
        this.target = target;

        // Throws if a view id is absent or the view has the wrong type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabpager, "field 'viewPager'", ViewPager.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CatTabActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tablayout = null;
    }
}
