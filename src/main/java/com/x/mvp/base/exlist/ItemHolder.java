/*
 * Base row holder: construction inflates getLayoutRes without a parent, binds ButterKnife fields
 * and tags the root view with the holder for reuse; bind does nothing by default.
 */
package com.x.mvp.base.exlist;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

public abstract class ItemHolder<D> {

    View rootView;

    public ItemHolder(LayoutInflater inflater) {
        rootView = inflater.inflate(getLayoutRes(), null);
        ButterKnife.bind(this, rootView);
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public abstract int getLayoutRes();

    public void bind(D data) {

    }
}
