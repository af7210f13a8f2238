/*
 * Binds the toolbar and the three slot layouts of a TransAppBarFragment by id from the inflated
 * view, and unbind clears all four fields and the target. The same binding runs for either layout
 * chosen by getLayoutId, so both layouts must contain all four ids.
 */
package com.x.mvp.appbar;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class TransAppBarFragment_ViewBinding implements Unbinder {
    private TransAppBarFragment target;

    @UiThread
    public TransAppBarFragment_ViewBinding(TransAppBarFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
        target.centerSpace = Utils.findRequiredViewAsType(source, R.id.center_space, "field 'centerSpace'", LinearLayout.class);
        target.rightSpace = Utils.findRequiredViewAsType(source, R.id.right_space, "field 'rightSpace'", LinearLayout.class);
        target.leftSpace = Utils.findRequiredViewAsType(source, R.id.left_space, "field 'leftSpace'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransAppBarFragment target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // With the toolbar cleared, the fragment's setNavigationIcon only stores its value.
        target.toolbar = null;
        target.centerSpace = null;
        target.rightSpace = null;
        target.leftSpace = null;
    }
}
