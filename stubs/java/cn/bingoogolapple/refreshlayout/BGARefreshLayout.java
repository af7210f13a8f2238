/* Stand-in for bga-refreshlayout (not served by any registry): only the members this app calls.
 * A vertical LinearLayout that holds its children and shows no header or footer. A drag that ends
 * past the top of the first child begins a refresh, and one that ends past its bottom asks the
 * delegate to load more. */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    private final int touchSlop;
    private BGARefreshLayoutDelegate delegate;
    private boolean pullDownRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /** The holder's views are not shown. */
    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
    }

    public void beginRefreshing() {
        if (refreshing || delegate == null) {
            return;
        }
        refreshing = true;
        delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        refreshing = false;
    }

    public void endLoadingMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            onDragEnd(ev.getY() - downY);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onDragEnd(float dy) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null || delegate == null) {
            return;
        }
        if (dy > touchSlop && pullDownRefreshEnable && !content.canScrollVertically(-1)) {
            beginRefreshing();
        } else if (dy < -touchSlop && !loadingMore && !refreshing
                && !content.canScrollVertically(1)) {
            loadingMore = delegate.onBGARefreshLayoutBeginLoadingMore(this);
        }
    }

    public interface BGARefreshLayoutDelegate {

        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true while more is loading, until endLoadingMore. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
