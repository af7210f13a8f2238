/*
 * Binds BillActivity's viewPager and tablayout fields and its back-icon click to views in the
 * layout, and clears them on unbind. The one-argument constructor searches the activity's decor
 * view. Clicks pass through a DebouncingOnClickListener to BillActivity.onClick. unbind may run
 * only once.
 */
package novel.ui.bookstack;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.x.mvp.R;

public class BillActivity_ViewBinding implements Unbinder {
    private BillActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View backIconView;

    @UiThread
    public BillActivity_ViewBinding(BillActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillActivity_ViewBinding(final BillActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.tabpager, "field 'viewPager'", ViewPager.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", CommonTabLayout.class);
        // Throws when R.id.rlBackIcon is missing, naming method onClick in the message.
        view = Utils.findRequiredView(source, R.id.rlBackIcon, "method 'onClick'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BillActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tablayout = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
