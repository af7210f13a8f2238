/*
 * Base fragment that drives a LifecyclePresenter from the fragment lifecycle. onAttach runs
 * initComponent and then attaches this view, so the presenter must be set by then. onCreate
 * restores saved state before forwarding creation. Arguments, activity creation, resume, pause,
 * view teardown, destruction and state saving are each passed on, and teardown reaches the
 * presenter before the parent class runs.
 */
package com.x.mvp.base.view.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.x.mvp.base.BaseFragment2;
import com.x.mvp.base.view.PresenterView;
import com.x.mvp.base.presenter.LifecyclePresenter;

import javax.inject.Inject;

public abstract class FragmentView<P extends LifecyclePresenter> extends BaseFragment2 implements PresenterView<P> {

    @Inject
    protected P presenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isViewActive() {
        // Active only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponent();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore runs before onCreate so the presenter starts from any saved state; the bundle is
        // null on a first creation.
        presenter.onRestoreState(savedInstanceState);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void handleArguments(@Nullable Bundle bundle) {
        super.handleArguments(bundle);
        presenter.handleArguments(bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.inflateTipsView();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before the parent releases the view hierarchy.
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveState(outState);
    }

    protected abstract void initComponent();
}
