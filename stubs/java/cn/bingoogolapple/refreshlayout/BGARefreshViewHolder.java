/* Stand-in for bga-refreshlayout (not served by any registry): only the members this app calls.
 * It holds a plain header view and footer view, which BGARefreshLayout does not show. */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

public abstract class BGARefreshViewHolder {

    private final Context context;
    private View refreshHeaderView;
    private View loadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
    }

    public View getRefreshHeaderView() {
        if (refreshHeaderView == null) {
            refreshHeaderView = new View(context);
        }
        return refreshHeaderView;
    }

    public View getLoadMoreFooterView() {
        if (loadMoreFooterView == null) {
            loadMoreFooterView = new View(context);
        }
        return loadMoreFooterView;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        getRefreshHeaderView().setBackgroundResource(colorRes);
    }

    public void setLoadMoreBackgroundColorRes(int colorRes) {
        getLoadMoreFooterView().setBackgroundResource(colorRes);
    }
}
