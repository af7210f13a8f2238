/*
 * Fragment base that adds pull-to-refresh around a PtrFrameLayout found in the root view during
 * initViews. When the header is enabled and the frame exists, it installs a MaterialHeader and
 * makes this class the PtrHandler, which lets a pull start only at the content's top. Becoming
 * visible auto-refreshes once more than REFRESH_INTERVAL has passed since the recorded time.
 * startRefresh and stopRefreshing drive the spinner by hand, view teardown completes any running
 * refresh, and MODE_DISABLED skips setup and auto refresh.
 */
package com.x.mvp.base.view.pulltorefresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

import com.x.mvp.R;
import com.x.mvp.base.presenter.LifecyclePresenter;
import com.x.mvp.base.view.fragment.FragmentView;
import com.x.mvp.utils.DensityUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public abstract class PullToRefreshFragment<P extends LifecyclePresenter> extends FragmentView<P> implements PtrHandler {
    /**
     * Milliseconds, about 33 minutes, measured against the time since lastRefreshTime.
     */
    public static final long REFRESH_INTERVAL = 2000000;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_AUTO = 1;
    public static final int MODE_DISABLED = 2;

    protected PtrFrameLayout pullFrame;
    /**
     * Set at construction and stamped again at each auto refresh, so becoming visible within the
     * interval after one does not refresh.
     */
    private long lastRefreshTime = System.currentTimeMillis();

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    protected int getPtrFrameId() {
        return R.id.ptr_frame;
    }
    protected PtrFrameLayout getPtrFrame(){
        return pullFrame;
    }

    /**
     * Shows the pull header refreshing, as if the user had pulled; nothing without a frame.
     */
    public void startRefresh() {
        if (getPtrFrame() != null) getPtrFrame().autoRefresh();
    }

    public void stopRefreshing() {
        // Disabled mode or a missing id leaves the frame null here, so nothing is done then.
        if (getPtrFrame() != null) getPtrFrame().refreshComplete();
    }

    @Override
    protected void initViews() {
        if (getRefreshMode() == MODE_DISABLED) return;
        if (pullFrame == null && getPtrFrameId() != 0) {
            // Needs rootView to be set before initViews runs; a missing id leaves the frame null,
            // and the check below then skips all header wiring.
            pullFrame = rootView.findViewById(getPtrFrameId());

            if (isHeaderEnabled() && pullFrame != null) {
                MaterialHeader header = new MaterialHeader(getContext());
                int[] colors = getResources().getIntArray(R.array.material_colors);
                header.setColorSchemeColors(colors);
                header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
                header.setPadding(0, DensityUtils.dip2px(getContext(), 15), 0, DensityUtils.dip2px(getContext(), 10));
                header.setPtrFrameLayout(pullFrame);

                // Keeps the loading state at least 1000 ms, closes the header over 1500 ms, and
                // starts a refresh on release rather than during the pull.
                pullFrame.setLoadingMinTime(1000);
                pullFrame.setDurationToCloseHeader(1500);
                pullFrame.setHeaderView(header);
                pullFrame.addPtrUIHandler(header);
                pullFrame.setPullToRefresh(false);
                pullFrame.disableWhenHorizontalMove(false);
                pullFrame.setPtrHandler(this);
            }
        }
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);

        // For example, a fragment created at t=0 that becomes visible at t=2,100,000 ms has passed
        // 2,000,000, so it stamps the time and refreshes; a hide (visible false) never triggers
        // one.
        if (visible && System.currentTimeMillis() - getLastRefreshTime() > REFRESH_INTERVAL && getRefreshMode() != MODE_DISABLED) {
            if (pullFrame != null) {
                setLastRefreshTime(System.currentTimeMillis());
                pullFrame.autoRefresh();
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public void onDestroyView() {
        // Ends any running refresh before the parent releases the views, so the header does not
        // stay in its loading state.
        if(getPtrFrame()!=null) getPtrFrame().refreshComplete();
        super.onDestroyView();
    }

    public static boolean canChildScrollUp(View target) {
        // Before API 14 a list counts as scrolled when a later item is first visible or the first
        // child's top is above the top padding; later versions ask canScrollVertically upward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(target, -1) || target.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(target, -1);
        }
    }
    public boolean isHeaderEnabled(){
        return true;
    }
    protected int getRefreshMode() {
        return MODE_DEFAULT;
    }
}
