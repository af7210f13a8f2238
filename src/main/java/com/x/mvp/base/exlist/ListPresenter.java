/*
 * Same paging contract for PullToRefreshListViewAcivityView: refresh calls loadData, and clearing
 * moreAvailable stops further loadPage requests.
 */
package com.x.mvp.base.exlist;

import com.x.mvp.base.presenter.BasePresenter;

public abstract class ListPresenter<V extends  PullToRefreshListViewAcivityView> extends BasePresenter<V> {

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
