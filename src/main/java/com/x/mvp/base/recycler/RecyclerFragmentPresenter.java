package com.x.mvp.base.recycler;

import com.x.mvp.base.presenter.LifecyclePresenter;

/**
 * Base class of presenters that are responsible to load data for {@link PullToRefreshRecyclerFragment}
 */
public abstract class RecyclerFragmentPresenter<V extends PullToRefreshRecyclerFragment> extends LifecyclePresenter<V> {
    /**
     * Read by the fragment on each scroll near the end; set it to false to stop further page
     * requests.
     */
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
