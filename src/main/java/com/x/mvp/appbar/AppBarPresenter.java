/*
 * An app bar presenter that adds nothing to LifecyclePresenter; Dagger builds it through its
 * injectable constructor.
 */
package com.x.mvp.appbar;

import com.x.mvp.base.presenter.LifecyclePresenter;
import com.x.mvp.di.scope.FragmentScope;

import javax.inject.Inject;

@FragmentScope
public class AppBarPresenter extends LifecyclePresenter {
    @Inject
    public AppBarPresenter() {

    }
}
