/*
 * Base for paged list screens. It builds the list with a retry footer, lays a full-screen loading,
 * retry and empty layer over it, and drives both from the load state of a DataLoader that
 * subclasses create. Loads start on resume or when the page becomes visible, on either retry
 * button, on reaching the list end while more data is available, and when the network returns
 * after a failure. Each start is followed by updateUi, which shows the overlay when the loader is
 * empty and the list with its footer otherwise. The loader lives across view recreation, while
 * onDestroyView drops the views.
 */
package com.dalvavex.video.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalvavex.net.NetworkStateMonitor;
import com.dalvavex.utils.thread.TaskExecutor;
import com.dalvavex.video.R;
import com.dalvavex.video.base.network.NetworkRequestManager;
import com.dalvavex.video.image.FrescoScrollListener;
import com.dalvavex.video.video.BaseVideoListFragment;
import com.dalvavex.video.widget.GridViewWithHeader;
import com.dalvavex.video.widget.NoSaveStateFrameLayout;

public abstract class BaseListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, NetworkStateMonitor.OnNetworkStatusChangedListener {
    protected com.dalvavex.video.base.dataloader.DataLoader dataLoader;

    protected View refreshLayout;
    protected View refreshRoot;
    protected View footerView;
    protected AbsListView listView;
    protected ViewGroup customContainer;
    protected ViewGroup contentContainer;
    /**
     * Scroll position saved in onPause and restored in onResume, so a returning page keeps its
     * place.
     */
    private Parcelable listState;

    /**
     * Last scroll state passed to onScrollStateChanged, starting at idle.
     */
    protected int scrollState = SCROLL_STATE_IDLE;

    private boolean useDefaultLoading = true;

    protected abstract void bindListView(AbsListView listView);

    protected abstract void clearViews();

    protected AbsListView createListView() {
        return (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_view, null, false);
    }

    protected void addFooter(AbsListView listView, View footerView) {
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(footerView);
        } else if (listView instanceof GridViewWithHeader) {
            ((GridViewWithHeader) listView).addFooterView(footerView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onDestroyView nulls the views, so a recreated view builds a new list, footer and scroll
        // listener here.
        if (listView == null) {
            listView = createListView();

            FrescoScrollListener fListener = new FrescoScrollListener(Fresco.getImagePipeline(),
                    false, true, this);
            listView.setOnScrollListener(fListener);

            footerView = inflater.inflate(R.layout.common_list_foot, null);
            addFooter(listView, footerView);

            footerView.findViewById(R.id.footer_refresh_retry).setOnClickListener(this);
            // The footer stays hidden until updateUi sees a non-empty loader.
            footerView.setVisibility(View.GONE);
            bindListView(listView);
        }

        contentContainer = createContainer();

        // Subclasses may return their own container from createContainer; otherwise
        // customContainer, if set, or else the bare list is wrapped.
        if (contentContainer == null) {
            contentContainer = NoSaveStateFrameLayout
                    .wrap(customContainer == null ? listView
                            : customContainer);
        }

        // Paired with unregister in onDestroyView; network changes arrive in
        // onNetworkStatusChanged.
        NetworkStateMonitor.getInstance().register(this);
        return contentContainer;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The overlay is inflated once per view and starts with its loading indicator hidden.
        if (refreshRoot == null) {
            refreshRoot = LayoutInflater.from(getActivity()).inflate(R.layout.common_refresh_root, null);
            refreshLayout = refreshRoot.findViewById(R.id.refresh_layout);
            setupNoContentView((ViewGroup) refreshRoot.findViewById(R.id.common_no_content));
            refreshRoot.findViewById(R.id.common_retry_btn).setOnClickListener(this);

            if (refreshLayout != null) {
                View loadingView;
                if (useDefaultLoading) {
                    loadingView = refreshLayout.findViewById(this instanceof BaseVideoListFragment ? R.id.common_loading : R.id.common_loading_home);
                } else {
                    loadingView = refreshLayout.findViewById(R.id.common_loading_home);
                }

                setViewVisible(loadingView, false);
            }
        }

        View contentView = getContentView();
        // The overlay is stacked over the content at full size only when the content view is a
        // ViewGroup; otherwise it is not added.
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(refreshRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void setupNoContentView(ViewGroup noContentView) {

    }

    protected abstract com.dalvavex.video.base.dataloader.DataLoader createDataLoader();

    protected abstract void onBeforeLoad();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only once; onDestroyView cancels the loader but keeps it, so its data survives a
        // rebuilt view.
        if (dataLoader == null) {
            dataLoader = createDataLoader();
        }
    }

    protected void autoLoad() {
        // Starts a load when the loader is empty and not already loading; a non-empty or missing
        // loader only redraws, with onBeforeLoad. An empty loader in state 3 is left alone.
        if (dataLoader != null && dataLoader.isEmpty() && dataLoader.getLoadState()
                != 3) {
            loadData();
        } else if (dataLoader == null || !dataLoader.isEmpty()) {
            refreshUi(true);
        }
    }

    private void retryOnNetworkRestored() {
        // Only a failed load (state 2) is retried, so a reconnect does not reload data that
        // already succeeded or is in flight.
        if (dataLoader != null
                && dataLoader.getLoadState() == 2) {
            loadData();
        }
    }

    protected void forceRefresh() {
        // Skipped while a load is in flight; otherwise the hooks run and the state is reset to 1
        // before loading.
        if (dataLoader != null && dataLoader.getLoadState() != 3) {
            onPreRefresh();
            onPostRefresh();
            dataLoader.setLoadState(1);
            loadData();
        }
    }

    protected boolean shouldForceRefresh() {
        return false;
    }

    protected void onPreRefresh() {

    }

    protected void onPostRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (listState != null && listView != null) {
            listView.onRestoreInstanceState(listState);
        }
        // Hidden pager pages restore their scroll position but do not load until
        // setUserVisibleHint makes them visible.
        if (getUserVisibleHint()) {
            if (shouldForceRefresh()) {
                forceRefresh();
            } else {
                autoLoad();
            }
        }
    }

    @Override
    public void onPause() {
        if (listView != null) {
            listState = listView.onSaveInstanceState();
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });

        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the view and loader exist, loading is left to onResume.
        if (isVisibleToUser && dataLoader != null && getView() != null) {
            autoLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (dataLoader != null) {
            // The order matters: stop the loader and pending requests tagged with this fragment,
            // let the subclass release its views, then drop the view references so onCreateView
            // and onViewCreated build them again.
            dataLoader.cancel();
        }

        NetworkRequestManager.cancelRequests(this);

        clearViews();

        refreshRoot = null;
        listView = null;
        refreshLayout = null;
        footerView = null;

        NetworkStateMonitor.getInstance().unregister(this);
        super.onDestroyView();
    }

    protected void refreshUi(boolean setPrevy) {
        updateUi(setPrevy, dataLoader);
    }

    protected void updateUi(boolean beforLoad, com.dalvavex.video.base.dataloader.DataLoader anim) {
        // onBeforeLoad runs even when there is no loader; loadData passes false, so it is skipped
        // right after a load starts.
        if (beforLoad) {
            onBeforeLoad();
        }

        if (anim == null) {
            return;
        }

        int state = anim.getLoadState();
        final boolean isEmpty = anim.isEmpty();

        // load states: 1 ready for more, 2 failed, 3 loading, 4 everything loaded
        final boolean loading = state == 3;
        final boolean error = state == 2;
        final boolean loadMore = state == 4;

        if (refreshLayout != null && footerView != null) {
            // An empty loader shows the overlay: loading for state 3, retry for state 2, and the
            // no-content view for any other state.
            if (isEmpty) {
                View loadingView;
                if (useDefaultLoading) {
                    loadingView = refreshLayout.findViewById(this instanceof BaseVideoListFragment ? R.id.common_loading_home : R.id.common_loading);
                } else {
                    setViewVisible(refreshLayout.findViewById(R.id.common_loading_home), false);
                    loadingView = refreshLayout.findViewById(R.id.common_loading);
                }

                setViewVisible(loadingView, loading);
                setViewVisible(refreshLayout.findViewById(R.id.common_retry), error);
                setViewVisible(refreshLayout.findViewById(R.id.common_no_content),
                        !loading && !error);
                setNoContentVisible(!loading && !error);

            } else {

                setViewVisible(refreshLayout.findViewById(R.id.common_loading_home), false);
                setViewVisible(refreshLayout.findViewById(R.id.common_loading), false);
                setViewVisible(refreshLayout.findViewById(R.id.common_retry), false);
                setViewVisible(refreshLayout.findViewById(R.id.common_no_content), false);

                // With data on screen the footer shows progress for states 1 and 3 and the retry
                // button for state 2. In state 4 the progress is hidden, and the end text shows
                // only if shouldShowFooterEnd allows it. For example, state 2 hides the progress
                // and shows the footer retry.
                setViewVisible(footerView.findViewById(R.id.RefreshProgress), !loadMore && !error);
                TextView tvFooterEnd = (TextView) footerView
                        .findViewById(R.id.footer_end);

                if (loadMore && shouldShowFooterEnd()) {
                    setViewVisible(tvFooterEnd, true);
                    tvFooterEnd.setText(getResources().getString(R.string.footer_end_1));
                } else {
                    setViewVisible(tvFooterEnd, false);
                }

                setViewVisible(footerView.findViewById(R.id.footer_refresh_retry), error);
            }
        }
        // These run even without the overlay or footer views; setViewVisible ignores null, so the
        // list alone still switches with emptiness.
        setViewVisible(refreshLayout, isEmpty);
        setViewVisible(getListView(), !isEmpty);
        setViewVisible(footerView, isEmpty ? false : true);
    }

    protected boolean shouldShowFooterEnd() {
        return false;
    }

    protected void setNoContentVisible(boolean visible) {
    }

    protected View getListView() {
        return listView;
    }

    protected void setViewVisible(View v, boolean value) {
        // Hidden views use GONE so they take no layout space.
        if (v != null) {
            v.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The footer button goes through retry so subclasses can change it, while the overlay
        // button loads directly.
        if (id == R.id.footer_refresh_retry) {
            retry();

        } else if (id == R.id.common_retry_btn) {
            loadData();
        }
    }

    protected void loadData() {
        if (dataLoader != null) {
            dataLoader.loadData();
        }

        // Redraws right after starting so the new load state shows, without calling onBeforeLoad.
        refreshUi(false);
    }

    protected void retry() {
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row comes into view and the loader is ready for more.
        // For example, rows 10 to 14 visible out of 15 gives 10 + 5 = 15, which triggers a load; a
        // list of one row or fewer never does.
        if (totalItemCount > 1 && dataLoader != null
                && dataLoader.getLoadState() == 1
                && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            loadData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    protected ViewGroup createContainer() {
        return null;
    }

    protected View getContentView() {
        return getView();
    }

    @Override
    public void onNetworkStatusChanged(boolean connected) {
        // Losing the connection does nothing; only a restored connection can trigger a retry.
        if (connected) {
            retryOnNetworkRestored();
        }
    }

    public void smoothScrollBy(int offset) {
        if (listView != null) {
            // Scrolls by offset pixels over 200 milliseconds.
            listView.smoothScrollBy(offset, 200);
        }
    }
}
