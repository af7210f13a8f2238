package com.x.mvp.base.view.fragment;

import com.x.mvp.base.presenter.LifecyclePresenter;

/**
 * Fragment screen with an injected presenter of type P; subclasses inject themselves in
 * initComponent and lay out in getLayoutId/initViews.
 */
public abstract class BaseFragment2<P extends LifecyclePresenter> extends FragmentView<P> {
}
