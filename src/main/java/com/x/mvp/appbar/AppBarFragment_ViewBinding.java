/*
 * Binds AppBarFragment's toolbar, title and back views from an inflated layout by their ids, and
 * releases them in unbind.
 */
package com.x.mvp.appbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class AppBarFragment_ViewBinding implements Unbinder {
    private AppBarFragment target;

    @UiThread
    public AppBarFragment_ViewBinding(AppBarFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and type. The quoted field name is used in the
        // failure message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppBarFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        // The fields are set to null so the fragment no longer holds the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.titleView = null;
        target.ivBack = null;
    }
}
