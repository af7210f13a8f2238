/*
 * Common base for the online-app panels. It keeps a LayoutInflater built from the given context
 * for subclasses to inflate their views and holds a plain title string. It declares the view,
 * edit-mode, empty-state, configuration and release hooks that each panel implements.
 */
package com.xp.browser.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BasePanel {
    protected LayoutInflater inflater;
    protected String title;

    public BasePanel(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract View getView();

    public abstract void setEditMode(boolean edit);

    public abstract void updateEmptyState();

    public abstract void onConfigurationChanged(Configuration config);

    public abstract void onRelease();
}
