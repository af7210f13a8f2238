package com.x.mvp.base.recycler;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.x.mvp.R;
import com.x.mvp.base.view.DataView;
import com.x.mvp.base.view.pulltorefresh.PullToRefreshActivityView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Activity counterpart of {@link PullToRefreshRecyclerFragment}: a pull-to-refresh RecyclerView
 * (looked up by {@link #getRecyclerViewId()}) whose data comes from a
 * {@link RecyclerActivityPresenter}. After the activity is created and injected it sets up the
 * list (initViews), reads the intent (handleIntent) and asks the presenter for the first load;
 * scrolling near the end asks for the next page while the presenter allows it.
 *
 * @param <P> type of the presenter
 */
public abstract class PullToRefreshRecyclerActivityView<P extends RecyclerActivityPresenter>
        extends PullToRefreshActivityView<P> implements DataView {
    public static final int LAYOUT_LINEAR = 0;
    public static final int LAYOUT_GRID = 1;
    public static final int LAYOUT_STAGGERED_GRID = 2;
    private static final int LOAD_MORE_THRESHOLD = 10;

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private boolean loading;
    private int[] lastPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        handleIntent();
        loadData();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    /**
     * The pull-to-refresh frame, null when the layout has none or refresh is disabled.
     */
    public PtrFrameLayout getRefreshView() {
        return getPtrFrame();
    }

    /**
     * Looks up the RecyclerView, gives it its layout manager and adapter and hooks the load-more
     * check to its scrolling. Subclasses add their own views after calling super.
     */
    protected void initViews() {
        if (recyclerView != null) return;
        View view = findViewById(getRecyclerViewId());
        if (!(view instanceof RecyclerView)) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " can't work without a RecyclerView!");
        }
        recyclerView = (RecyclerView) view;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getRefreshMode() == MODE_AUTO) {
                    checkLoadMore();
                }
            }
        });
        BaseRecyclerAdapter recyclerAdapter = getAdapter();
        if (recyclerAdapter != null) {
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    loading = false;
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    loading = false;
                }
            });
        }
    }

    /**
     * Reads what the starting intent carries; empty by default.
     */
    protected void handleIntent() {
    }

    /**
     * The list's layout manager; by default {@link #createDefaultLayoutManager()}.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return createDefaultLayoutManager();
    }

    /**
     * A linear list, a grid or a staggered grid of {@link #getColumnCount()} columns, as
     * {@link #getLayoutType()} says.
     */
    protected RecyclerView.LayoutManager createDefaultLayoutManager() {
        switch (getLayoutType()) {
            case LAYOUT_GRID:
                return new GridLayoutManager(this, getColumnCount());
            case LAYOUT_STAGGERED_GRID:
                return new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL);
            default:
                return new LinearLayoutManager(this);
        }
    }

    protected int getLayoutType() {
        return LAYOUT_LINEAR;
    }

    protected int getColumnCount() {
        return 1;
    }

    /**
     * The list's adapter, made once by {@link #createAdapter()}.
     */
    protected BaseRecyclerAdapter getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    /**
     * Makes the list's adapter; subclasses override this or {@link #getAdapter()}.
     */
    protected BaseRecyclerAdapter createAdapter() {
        return null;
    }

    public boolean isLoadMoreEnabled() {
        return presenter.isLoadMoreEnabled();
    }

    private void checkLoadMore() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItem = findLastVisiblePosition(layoutManager);
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount - lastVisibleItem <= LOAD_MORE_THRESHOLD && !loading && totalItemCount > 0) {
            if (isLoadMoreEnabled()) {
                loading = true;
                presenter.loadPage(totalItemCount);
            }
        }
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            if (lastPositions == null) {
                lastPositions = new int[staggered.getSpanCount()];
            }
            staggered.findLastVisibleItemPositions(lastPositions);
            int max = Integer.MIN_VALUE;
            for (int value : lastPositions) {
                max = Math.max(max, value);
            }
            return max;
        }
        throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
    }

    @Override
    public void loadData() {
        presenter.loadData();
    }

    @Override
    public void refresh() {
        presenter.refreshData();
    }

    /**
     * Whether a pull may start: only when the list is at its top.
     */
    public boolean checkPullEnabled(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkPullEnabled(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh(frame);
    }

    /**
     * A pull reloads the data from the presenter.
     */
    public void onRefresh(PtrFrameLayout frame) {
        refresh();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Ends every loading state: the dialog, the pull header and a pending page request.
     */
    public void dismissLoading() {
        dismissLoadingDialog();
        stopRefreshing();
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Auto mode: the list asks for the next page when scrolled near its end.
     */
    @Override
    protected int getRefreshMode() {
        return MODE_AUTO;
    }
}
