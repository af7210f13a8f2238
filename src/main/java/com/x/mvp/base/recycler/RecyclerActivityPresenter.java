/*
 * Presenter base for recycler activity views that keeps a load-more flag, true until a subclass
 * clears it, and refreshes by calling loadData again.
 */
package com.x.mvp.base.recycler;

import com.x.mvp.base.presenter.BasePresenter;

public abstract class RecyclerActivityPresenter<V extends PullToRefreshRecyclerActivityView> extends BasePresenter<V> {
    protected boolean loadMoreEnabled = true;

    public abstract void loadData();

    public abstract void loadPage(int page);

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void refreshData() {
        loadData();
    }
}
