/*
 * Base activity that drives an injected presenter from the Android lifecycle. onCreate runs
 * initHook, then attaches this view and forwards creation, so the presenter must be non-null once
 * initHook returns or the next calls fail. Resume, pause, destroy, save and restore are each
 * forwarded to the presenter.
 */
package com.x.mvp.base.view.activity;

import android.os.Bundle;

import com.x.mvp.base.BaseActivity;
import com.x.mvp.base.presenter.BasePresenter;
import com.x.mvp.base.view.PresenterView;

import javax.inject.Inject;

public abstract class ActivityView<P extends BasePresenter> extends BaseActivity implements PresenterView<P> {

    @Inject
    protected P presenter;
    boolean mPaused = false;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isViewActive() {
        // The view counts as active until the activity starts finishing.
        return !isFinishing();
    }

    public void onEventReceived(String type, String data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHook();
        presenter.attachView(this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Cleared after onResume, so after a pause isPaused() still reads true while the presenter
        // starts.
        mPaused = false;

    }

    @Override
    public void onPause() {
        // Set before the presenter and the platform see the pause, so isPaused already reads true
        // while they run.
        mPaused = true;

        presenter.inflateTipsView();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void onDestroy() {
        // The presenter is told before the platform teardown, while the activity is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.onRestoreState(savedInstanceState);
    }

    protected abstract void initHook();
}
