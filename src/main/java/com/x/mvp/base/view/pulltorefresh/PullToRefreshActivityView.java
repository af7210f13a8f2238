/*
 * Activity base that adds pull-to-refresh through a PtrFrameLayout. After the parent onCreate, the
 * frame is found by id; when the header is enabled it gets a MaterialHeader and this class as its
 * PtrHandler, which allows a pull only when the content is at its top. Each resume auto-refreshes
 * once more than REFRESH_INTERVAL has passed since the recorded refresh time. Subclasses end the
 * spinner with stopRefreshing, and MODE_DISABLED skips both setup and auto refresh.
 */
package com.x.mvp.base.view.pulltorefresh;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

import com.x.mvp.R;
import com.x.mvp.base.presenter.BasePresenter;
import com.x.mvp.base.view.activity.ActivityView;
import com.x.mvp.utils.DensityUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public abstract class PullToRefreshActivityView<P extends BasePresenter> extends ActivityView<P> implements PtrHandler {

    /**
     * Milliseconds, about 33 minutes, measured against the time since lastRefreshTime.
     */
    public static final long REFRESH_INTERVAL = 2000000;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_AUTO = 1;
    public static final int MODE_DISABLED = 2;

    protected PtrFrameLayout pullFrame;
    /**
     * Starts at construction time, so a resume within the interval after creation does not
     * auto-refresh.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPullToRefresh();
    }

    protected void initPullToRefresh() {
        if (getRefreshMode() == MODE_DISABLED) return;
        // Setup runs once: a frame already assigned or an id of 0 skips the lookup and all header
        // wiring.
        if (pullFrame == null && getPtrFrameId() != 0) {
            pullFrame = findViewById(getPtrFrameId());

            // header
            MaterialHeader header = new MaterialHeader(this);
            int[] colors = getResources().getIntArray(R.array.material_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.setPadding(0, DensityUtils.dip2px(this, 15), 0, DensityUtils.dip2px(this, 10));
            header.setPtrFrameLayout(pullFrame);


            // With the header disabled, the frame is found here but receives no header and no
            // handler.
            if (isHeaderEnabled()) {
                // A refresh stays in its loading state at least 1000 ms and the header takes 1500
                // ms to close; setPullToRefresh(false) starts a refresh on release, not during the
                // pull.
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
    public void onResume() {
        super.onResume();

        if (System.currentTimeMillis() - getLastRefreshTime() > REFRESH_INTERVAL && getRefreshMode() != MODE_DISABLED) {
            if (pullFrame != null) {
                // The time is stamped before autoRefresh, so later resumes within the interval do
                // not start another refresh.
                setLastRefreshTime(System.currentTimeMillis());
                pullFrame.autoRefresh();
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    public void stopRefreshing() {
        if (getPtrFrame() != null) getPtrFrame().refreshComplete();
    }

    public static boolean canChildScrollUp(View target) {
        // Before API 14 a list counts as scrolled when a later item is first visible or the first
        // child's top is above the top padding (top 0 with padding 8 counts); other views also
        // count scrollY. Later versions only ask canScrollVertically with -1, meaning upward.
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
