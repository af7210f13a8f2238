/*
 * Contract for a view that receives its presenter and reports whether it can still be updated.
 */
package com.x.mvp.base.view;

import com.x.mvp.base.presenter.Presenter;

public interface PresenterView<P extends Presenter> {
    void setPresenter(P presenter);

    boolean isViewActive();
}
