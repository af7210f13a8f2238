/*
 * Activity base that shows an ExpandableStickyListHeadersListView under pull-to-refresh and pages
 * its data through a ListPresenter. initPullToRefresh finds the list, optionally inflates a
 * load-more progress view, installs the subclass adapter and then requests data. A pull calls
 * refresh, while scrolling to the last row calls loadPage with the current item count if the
 * presenter still reports more data. The loading flag blocks repeat requests until the adapter
 * reports a change or invalidation, finishLoading runs, or no more data is available.
 */
package com.x.mvp.base.exlist;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.x.mvp.R;
import com.x.mvp.base.view.pulltorefresh.PullToRefreshActivityView;
import com.x.mvp.widget.stickyexpandable.ExpandableStickyListHeadersListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PullToRefreshListViewAcivityView<P extends ListPresenter> extends PullToRefreshActivityView<P>{

    private static final int PAGE_SIZE = 20;

    private ExpandableStickyListHeadersListView listView;

    protected AbsListView.OnScrollListener internalScrollListener;
    protected AbsListView.OnScrollListener scrollListener;

    /**
     * Assigned only in refresh mode 1; the show and hide methods check it for null.
     */
    private ViewStub  moreProgressStub;
    private View moreProgressView;
    private int  moreProgressLayoutRes;

    /**
     * Guards against a second page request while one is pending and the adapter is unchanged.
     */
    private boolean loading;

    /**
     * Supplies the id of the list view looked up in initListView; override to use another id.
     */
    protected int saveBackgroundTime() {
        return R.id.list_view;
    }

    /**
     * Supplies the load-more layout; returning 0 leaves the stub uninflated and
     * getMoreProgressView null.
     */
    protected int getBackgroundDuration() {
        return R.layout.more_progress;
    }

    @Override
    protected int getRefreshMode() {
        // Mode 1 enables the progress view, scroll paging and the adapter observer together.
        return 1;
    }

    public ExpandableStickyListHeadersListView getListView() {
        return listView;
    }

    @Override
    protected void initPullToRefresh() {
        super.initPullToRefresh();

        // Setup happens once per activity; loadData below runs on every call.
        if (listView == null) {

            if (getRefreshMode() == 1) {
                moreProgressLayoutRes = getBackgroundDuration();
                moreProgressStub = (ViewStub) findViewById(R.id.more_progress);
                moreProgressStub.setLayoutResource(moreProgressLayoutRes);
                if (moreProgressLayoutRes != 0) {
                    moreProgressView = moreProgressStub.inflate();
                }
                // Progress starts hidden; after inflation the stub passes visibility changes on to
                // the inflated view.
                hideMoreProgress();
            }
            initListView();
            onInitialized();
            // onInitialized runs before createAdapter, so anything prepared there is ready for the
            // adapter.
            setAdapter(createAdapter());
        }
        loadData();
    }

    public void loadData() {
        presenter.loadData();
    }

    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        if (getPtrFrame() != null) {
            // Completes any running pull-to-refresh before the activity is destroyed.
            getPtrFrame().refreshComplete();
        }
        super.onDestroy();
    }


    private void initListView() {
        View innerView = findViewById(saveBackgroundTime());
        // A missing view fails this test too, so the exception covers an absent or wrong-typed
        // list.
        if (innerView instanceof ExpandableStickyListHeadersListView) {
            listView = (ExpandableStickyListHeadersListView) innerView;
        } else {
            throw new IllegalArgumentException(getClass().getSimpleName()
                    + " can't work without a ListView!");
        }

        if (listView != null) {
            // Paging runs before forwarding to the listener from setScrollListener, so an external
            // listener cannot disable paging.
            internalScrollListener = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (PullToRefreshListViewAcivityView.this.scrollListener != null) {
                        PullToRefreshListViewAcivityView.this.scrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (getRefreshMode() == 1) {
                        PullToRefreshListViewAcivityView.this.onListScrolled(firstVisibleItem, visibleItemCount,
                                totalItemCount);
                    }
                    if (PullToRefreshListViewAcivityView.this.scrollListener != null) {
                        PullToRefreshListViewAcivityView.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                                totalItemCount);
                    }
                }
            };
            listView.setOnScrollListener(internalScrollListener);
            listView.setDivider(null);
        }
    }

    public void clearSubscriptions() {
        if (getPtrFrame() != null) getPtrFrame().refreshComplete();
    }

    private boolean shouldLoadMore() {
        return presenter.isMoreAvailable();
    }

    // Requests the next page once the last item has become visible.
    private void onListScrolled(int firstVisibleItem, int visibleItemCount,
                                int totalItemCount) {
        // With 30 items, first visible 22 and 8 visible, 30 - (22 + 8) is 0 and 30 > 8, so a page
        // is requested; a list whose items all fit on screen never triggers paging.
        if (totalItemCount - (firstVisibleItem + visibleItemCount) == 0
                && totalItemCount > visibleItemCount && !loading) {

            if (shouldLoadMore()) {
                showMoreProgress();
                setLoading(true);
                // Passes the count of items already shown; if the response does not change the
                // adapter, loading stays true until finishLoading or setLoading(false).
                loadPage(totalItemCount);
            }else {
                hideMoreProgress();
                setLoading(false);
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Unlike the fragment, a pull goes through refresh(), so an override of refresh also
        // changes pull behaviour.
        refresh();
    }

    protected abstract com.x.mvp.widget.stickyexpandable.StickyHeadersAdapter createAdapter();

    private void bindAdapter(com.x.mvp.widget.stickyexpandable.StickyHeadersAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        if (adapter != null && getRefreshMode() == 1) {
            // Every adapter change or invalidation hides progress and clears loading, so paging
            // resumes after a page arrives.
            adapter.registerDataSetObserver(new DataSetObserver() {

                @Override
                public void onChanged() {
                    super.onChanged();
                    updateState();
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    updateState();
                }

                private void updateState() {
                    hideMoreProgress();
                    loading = false;
                }

            });
        }
    }

    protected void loadPage(int page) {
        presenter.loadPage(page);
    }

    public void setAdapter(com.x.mvp.widget.stickyexpandable.StickyHeadersAdapter adapter) {
        bindAdapter(adapter);
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public View getMoreProgressView() {
        return moreProgressView;
    }

    public void showMoreProgress() {
        if (moreProgressStub != null)
            moreProgressStub.setVisibility(View.VISIBLE);
    }

    public void hideMoreProgress() {
        if (moreProgressStub != null)
            moreProgressStub.setVisibility(View.GONE);
    }

    public void finishLoading() {
        hideMoreProgress();
        loading = false;
    }

    protected void onInitialized() {};

}
