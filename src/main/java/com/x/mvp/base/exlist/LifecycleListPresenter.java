/*
 * Paging presenter for PullToRefreshListFragment: refresh reloads through loadData, and clearing
 * moreAvailable, true initially, stops scroll-triggered page loads.
 */
package com.x.mvp.base.exlist;

import com.x.mvp.base.presenter.LifecyclePresenter;

public abstract class LifecycleListPresenter<V extends PullToRefreshListFragment> extends LifecyclePresenter<V> {

    protected boolean moreAvailable = true;

    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    public void refresh() {
        loadData();
    }

    public abstract void loadPage(int page);

    public abstract void loadData();

}
