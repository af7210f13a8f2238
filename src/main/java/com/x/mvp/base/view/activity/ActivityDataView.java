/*
 * Activity base that calls loadData on every resume, after the parent resume has told the
 * presenter, and treats refresh as one more loadData call.
 */
package com.x.mvp.base.view.activity;

import com.x.mvp.base.presenter.BasePresenter;
import com.x.mvp.base.view.DataView;

public abstract class ActivityDataView<P extends BasePresenter> extends ActivityView<P> implements DataView {
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void refresh() {
        loadData();
    }

}
