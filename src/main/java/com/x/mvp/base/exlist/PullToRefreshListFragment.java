/*
 * Fragment base that shows an ExpandableStickyListHeadersListView under pull-to-refresh and pages
 * its data through a LifecycleListPresenter. initViews finds the list, optionally inflates a
 * load-more progress view, installs the subclass adapter and then asks the presenter for data. A
 * pull calls presenter.refresh, while scrolling to the last row calls loadPage with the current
 * item count if the presenter still reports more data. The loading flag blocks repeat requests
 * until the adapter reports a change or invalidation, finishLoading runs, or no more data is
 * available.
 */
package com.x.mvp.base.exlist;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.x.mvp.R;
import com.x.mvp.base.view.pulltorefresh.PullToRefreshFragment;
import com.x.mvp.widget.stickyexpandable.ExpandableStickyListHeadersListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PullToRefreshListFragment<P extends LifecycleListPresenter> extends PullToRefreshFragment<P> {

    private static final int PAGE_SIZE = 20;

    private ExpandableStickyListHeadersListView listView;

    protected AbsListView.OnScrollListener internalScrollListener;
    protected AbsListView.OnScrollListener scrollListener;

    /**
     * Assigned only in refresh mode 1, so showMoreProgress and hideMoreProgress do nothing in
     * other modes.
     */
    private ViewStub moreProgressStub;
    private View moreProgressView;
    private int moreProgressLayoutRes;

    /**
     * Set true when a page request starts, so onListScrolled issues no second request while the
     * adapter is unchanged.
     */
    private boolean loading;

    protected int getListViewId() {
        return R.id.list_view;
    }


    protected int getMoreProgressLayoutId() {
        return R.layout.more_progress;
    }


    @Override
    protected int getRefreshMode() {
        // Mode 1 turns on the load-more progress view, scroll paging and the adapter observer; any
        // other value skips all three.
        return 1;
    }


    public ExpandableStickyListHeadersListView getListView() {
        return listView;
    }


    @Override
    protected void initViews() {
        super.initViews();

        // Only the first call sets up the list and adapter; loadData below runs on every call.
        if (listView == null) {
            if (getRefreshMode() == 1) {
                moreProgressLayoutRes = getMoreProgressLayoutId();
                moreProgressStub = (ViewStub) rootView.findViewById(R.id.more_progress);
                moreProgressStub.setLayoutResource(moreProgressLayoutRes);
                if (moreProgressLayoutRes != 0) {
                    moreProgressView = moreProgressStub.inflate();
                }
                // After inflation a ViewStub passes setVisibility on to the inflated view, so the
                // stub remains the handle for showing and hiding progress.
                hideMoreProgress();
            }
            initListView(rootView);
            onInitialized();
            // onInitialized runs before createAdapter, so state prepared there is ready when the
            // adapter is built.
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
    public void onDestroyView() {
        if (getPtrFrame() != null) getPtrFrame().refreshComplete();
        super.onDestroyView();
    }

    private void initListView(View rootView) {
        View innerView = rootView.findViewById(getListViewId());
        // A missing view also fails this test, so the exception covers both an absent and a
        // wrong-typed list.
        if (innerView instanceof ExpandableStickyListHeadersListView) {
            listView = (ExpandableStickyListHeadersListView) innerView;
        } else {
            throw new IllegalArgumentException(getClass().getSimpleName()
                    + " can't work without a ListView!");
        }

        if (listView != null) {
            // Paging runs first and the event is then passed to any listener from
            // setScrollListener, so an external listener adds to paging instead of replacing it.
            internalScrollListener = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (PullToRefreshListFragment.this.scrollListener != null) {
                        PullToRefreshListFragment.this.scrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (getRefreshMode() == 1) {
                        PullToRefreshListFragment.this.onListScrolled(firstVisibleItem, visibleItemCount,
                                totalItemCount);
                    }
                    if (PullToRefreshListFragment.this.scrollListener != null) {
                        PullToRefreshListFragment.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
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
        // Fires when the last row is visible and the list is longer than the screen: with 20
        // items, first visible 12 and 8 visible, 20 - (12 + 8) is 0 and 20 > 8, so a request
        // starts; with 5 items all visible, 5 > 5 fails and nothing loads.
        if (totalItemCount - (firstVisibleItem + visibleItemCount) == 0
                && totalItemCount > visibleItemCount && !loading) {

            if (shouldLoadMore()) {
                showMoreProgress();
                setLoading(true);
                // The argument is the number of items already shown, 20 in the example above. If
                // the result leaves the adapter unchanged, loading stays true until finishLoading
                // or setLoading(false) runs.
                loadPage(totalItemCount);
            } else {
                hideMoreProgress();
                setLoading(false);
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull goes straight to the presenter, not through this class's refresh().
        presenter.refresh();
    }

    protected abstract com.x.mvp.widget.stickyexpandable.StickyHeadersAdapter createAdapter();

    private void bindAdapter(com.x.mvp.widget.stickyexpandable.StickyHeadersAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        if (adapter != null && getRefreshMode() == 1) {
            // Any adapter change, such as a page arriving, hides the progress view and clears
            // loading, which re-enables scroll paging.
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

    protected void onInitialized() {
    }

    ;

}
