/*
 * Binds and unbinds the toolbar and title views of an LAppBarFragment. The constructor looks up
 * both views by id in the source view and assigns them to the fragment's fields, and unbind sets
 * those fields back to null.
 */
package com.x.mvp.appbar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.x.mvp.R;

public class LAppBarFragment_ViewBinding implements Unbinder {
    private LAppBarFragment target;

    @UiThread
    public LAppBarFragment_ViewBinding(LAppBarFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type, so the layout must contain both
        // views.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LAppBarFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because target was already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these fields are null, the fragment's setters go back to storing values instead of
        // applying them.
        target.toolbar = null;
        target.titleView = null;
    }
}
