package com.x.mvp.base.recycler;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.x.mvp.R;
import com.x.mvp.base.view.DataView;
import com.x.mvp.base.view.pulltorefresh.PullToRefreshFragment;
import com.x.mvp.widget.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Base class for Fragments that display data in a RecyclerView.
 * The RecyclerView is looked up by ID, to use a different one, override the {@link #getRecyclerViewId()} method.
 * <p/>
 * Supported layout managers (see getRecyclerView().getLayoutManager()):
 * - LinearLayoutManager
 * - GridLayoutManager
 * - StaggeredGridLayoutManager
 * <p/>
 * Override {@link #createLayoutManager()} to return the one to use.
 *
 * @param <P> type of the presenter
 */
public abstract class PullToRefreshRecyclerFragment<P extends RecyclerFragmentPresenter> extends PullToRefreshFragment<P> implements DataView {
  /**
   * These are the values layoutType can hold; only the switch in findLastVisiblePosition reads
   * them.
   */
  public static final int LAYOUT_LINEAR = 0;
  public static final int LAYOUT_GRID = 1;
  public static final int LAYOUT_STAGGERED_GRID = 2;
  /**
   * Example: 50 items with the last visible at 41 gives 9, which is at most 10, so the next page
   * is requested.
   */
  private static final int LOAD_MORE_THRESHOLD = 10;
  protected RecyclerView.OnScrollListener internalScrollListener;
  protected RecyclerView.OnScrollListener externalScrollListener;
  private RecyclerView recyclerView;
  private boolean loading;
  private ViewStub moreProgressStub;
  private View    moreProgressView;
  private int layoutType          = LAYOUT_LINEAR;
  private int moreProgressLayoutId;
  /**
   * Allocated on the first staggered-grid scroll and reused afterwards; reallocated when the
   * span count changes.
   */
  private int[] lastPositions;

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  /**
   * Override this method to return a different RecyclerView ID
   */
  protected int getRecyclerViewId() {
    return R.id.recycler_view;
  }

  /**
   * The layout to inflate into the {@link #moreProgressStub}
   */
  protected int getMoreProgressLayoutId() {
    return R.layout.mvp_more_progress;
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Guard so a repeated initViews call does not add listeners again or replace the adapter.
    if (recyclerView == null) {
      // Only mode 1 looks up the more_progress stub, so layouts for other modes need not contain
      // it.
      if (getRefreshMode() == 1) {
        moreProgressLayoutId = getMoreProgressLayoutId();
        moreProgressStub = (ViewStub) rootView.findViewById(R.id.more_progress);
        // The layout must be set before inflate(); with id 0 the stub is never inflated and
        // moreProgressView stays null.
        moreProgressStub.setLayoutResource(moreProgressLayoutId);
        if (moreProgressLayoutId != 0) {
          moreProgressView = moreProgressStub.inflate();
        }
        // Starts hidden; checkLoadMore shows it when a page request begins.
        hideMoreProgress();
      }
      initRecyclerView(rootView);
      if (recyclerView != null) {
        // Must be set before any scroll, because checkLoadMore reads the layout manager on every
        // scroll.
        recyclerView.setLayoutManager(createLayoutManager());
      }

      // Runs before createAdapter, so subclass setup on the RecyclerView happens first.
      onRecyclerViewReady();
      // getRecyclerView() is already non-null here, so createAdapter can pass it to the adapter
      // constructor.
      setAdapter(createAdapter());
    }
  }

  @Override
  protected void handleArguments(@Nullable Bundle savedInstanceState) {
    super.handleArguments(savedInstanceState);
    // The first load is triggered as soon as the arguments have been handled.
    loadData();
  }

  /**
   * Check whether possible to start a refresh action
   */
  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    // Passes the RecyclerView instead of the given content view, so the parent check inspects the
    // list.
    return super.checkCanDoRefresh(frame, recyclerView, header);
  }

  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    refresh();
  }

  /**
   * Override this method to use your custom {@link RecyclerView.LayoutManager}
   */
  protected abstract RecyclerView.LayoutManager createLayoutManager();

  /**
   * Override this method to perform actions after {@link #recyclerView} is initialized
   */
  protected void onRecyclerViewReady() {
    // override in subclass
  }

  /**
   * Initialize the {@link #recyclerView}
   */
  private void initRecyclerView(View rootView) {
    View view = rootView.findViewById(getRecyclerViewId());
    // instanceof also rejects null, so a missing view id fails here with a readable message.
    if (!(view instanceof RecyclerView)) {
      throw new IllegalArgumentException(getClass().getSimpleName() + " can't work without a RecyclerView!");
    }

    recyclerView = (RecyclerView) view;
    if (recyclerView != null) {
      internalScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // The load-more check only runs in mode 1; the external listener still gets every
          // callback.
          if (getRefreshMode() == 1) {
            checkLoadMore();
          }
          // Forwarded after the internal check; only one external listener is held at a time.
          if (externalScrollListener != null) {
            externalScrollListener.onScrolled(recyclerView, dx, dy);
          }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(recyclerView, newState);
          }
        }
      };
      recyclerView.addOnScrollListener(internalScrollListener);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
  }

  /**
   * Define the spacing between items in RecyclerView.
   *
   * @return RecyclerView.ItemDecoration
   */
  protected RecyclerView.ItemDecoration createItemDecoration() {
    // getDimension returns pixels as a float, and the cast truncates it.
    int spacing = (int) getContext().getResources().getDimension(R.dimen.padding_small);
    return new SpaceItemDecoration(spacing);
  }

  protected RecyclerView.ItemDecoration createDividerDecoration(int orientation) {
    return new DividerItemDecoration(getActivity(),orientation);
  }

  /**
   * Create your own adapter instance and return.
   * The {@link #recyclerView} is ready to use when you have to create in this method.
   */
  protected abstract BaseRecyclerAdapter createAdapter();

  /**
   * Checks if loading more data is possible
   *
   * @return True if loading is possible, otherwise false
   */
  private boolean canLoadMore() {
    return ((RecyclerFragmentPresenter) presenter).isLoadMoreEnabled();
  }

  /**
   * Checks if user should load more data or not depending on his current scroll position
   */
  private void checkLoadMore() {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int lastVisibleItem = findLastVisiblePosition(layoutManager);
    int visibleItemCount = layoutManager.getChildCount();
    int totalItemCount = layoutManager.getItemCount();
    // The !loading check blocks repeated requests while a page is pending; any adapter change or
    // finishLoading clears it.
    if (((totalItemCount - lastVisibleItem) <= LOAD_MORE_THRESHOLD
        || (totalItemCount - lastVisibleItem) == 0 && totalItemCount > visibleItemCount) && !loading) {
      if (canLoadMore()) {
        showMoreProgress();
        // Set before loadPage so that, if the adapter is updated synchronously, clearing the flag
        // is not overwritten afterwards.
        setLoading(true);
        loadPage(totalItemCount);
      } else {
        // With paging disabled the spinner is hidden and loading is cleared, so neither stays on.
        hideMoreProgress();
        setLoading(false);
      }
    }
  }

  /**
   * Let presenter load more data
   *
   * @param offset Specific offset to load from
   */
  protected void loadPage(int offset) {
    ((RecyclerFragmentPresenter) presenter).loadPage(offset);
  }

  /**
   * Tell the presenter to load data
   */
  @Override
  public void loadData() {
    ((RecyclerFragmentPresenter) presenter).loadData();
  }

  /**
   * Refresh all data
   */
  @Override
  public void refresh() {
    ((RecyclerFragmentPresenter) presenter).refreshData();
  }

  /**
   * Find the last visible position
   *
   * @param layoutManager Current layout manager used by view
   * @return Last visible position
   */
  private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
    // Only these managers are accepted; any other throws on the first scroll.
    if (layoutManager instanceof LinearLayoutManager) {
      layoutType = LAYOUT_LINEAR;
    } else if (layoutManager instanceof GridLayoutManager) {
      layoutType = LAYOUT_GRID;
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      layoutType = LAYOUT_STAGGERED_GRID;
    } else {
      throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
    }
    int lastVisibleItem;
    switch (layoutType) {
      case LAYOUT_LINEAR:
        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        break;
      case LAYOUT_GRID:
        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        break;
      case LAYOUT_STAGGERED_GRID:
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        if (lastPositions == null || lastPositions.length != staggeredGridLayoutManager.getSpanCount()) {
          lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
        }
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
        // The furthest position over all spans counts, e.g. per-span positions {17, 19, 18} give
        // 19.
        lastVisibleItem = findMaxValue(lastPositions);
        break;
      default:
        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        break;
    }
    return lastVisibleItem;
  }

  /**
   * Find the max value of given array
   *
   * @param lastPositions The data array
   * @return The max value
   */
  private int findMaxValue(int[] lastPositions) {
    // An empty array returns Integer.MIN_VALUE.
    int max = Integer.MIN_VALUE;
    for (int value : lastPositions) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  private void setAdapterInternal(RecyclerView.Adapter adapter, boolean replace, boolean removeAndRecycleViews) {
    if (recyclerView != null) {
      // swapAdapter can keep the existing views when removeAndRecycleViews is false; setAdapter
      // always recycles them.
      if (replace) {
        recyclerView.swapAdapter(adapter, removeAndRecycleViews);
      } else {
        recyclerView.setAdapter(adapter);
      }
      if (adapter != null) {
        // Each call registers a new observer; any later adapter change ends the pending page
        // request.
        if (getRefreshMode() == 1) {
          adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
              super.onItemRangeChanged(positionStart, itemCount);
              onDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
              super.onItemRangeInserted(positionStart, itemCount);
              onDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
              super.onItemRangeRemoved(positionStart, itemCount);
              onDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
              super.onItemRangeMoved(fromPosition, toPosition, itemCount);
              onDataSetChanged();
            }

            @Override
            public void onChanged() {
              super.onChanged();
              onDataSetChanged();
            }

            // Every callback above ends here, hiding the spinner and allowing the next page
            // request.
            private void onDataSetChanged() {
              hideMoreProgress();
              loading = false;
            }
          });
        }
      }
    }
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    setAdapterInternal(adapter, false, true);
  }

  public void setAdapterWithSwap(RecyclerView.Adapter adapter, boolean removeAndRecycleViews) {
    setAdapterInternal(adapter, true, removeAndRecycleViews);
  }

  public void setExternalScrollListener(RecyclerView.OnScrollListener externalScrollListener) {
    this.externalScrollListener = externalScrollListener;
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

  /**
   * Does nothing outside mode 1, since the stub is only looked up in that mode.
   */
  public void showMoreProgress() {
    if (moreProgressStub != null) {
      moreProgressStub.setVisibility(View.VISIBLE);
    }
  }

  public void hideMoreProgress() {
    if (moreProgressStub != null) {
      moreProgressStub.setVisibility(View.GONE);
    }
  }

  /**
   * Call this when a page request ends without changing the adapter, e.g. an empty or failed page;
   * otherwise loading stays true and no further pages load.
   */
  public void finishLoading() {
    hideMoreProgress();
    loading = false;
  }

  /**
   * 1 enables the more-progress view and loading more items while scrolling
   */
  @Override
  protected int getRefreshMode() {
    return 1;
  }

  /**
   * Custom {@link RecyclerView.ItemDecoration} with a margin around the children
   */
  private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * Create new instance of the decoration using the given spacing value
     *
     * @param spacing The spacing between children
     */
    public SpaceItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Left, right and bottom always get the spacing and only row 0 gets a top, so adjacent rows
      // are one spacing apart, not two.
      outRect.left = spacing;
      outRect.right = spacing;
      outRect.bottom = spacing;

      if (parent.getChildAdapterPosition(view) == 0) {
        outRect.top = spacing;
      }
    }
  }
}
