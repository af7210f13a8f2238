package com.x.mvp.base.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.x.mvp.base.view.PresenterView;

/**
 * View-bound presenter; BasePresenter and LifecyclePresenter leave every hook empty except
 * attachView and onDestroy.
 */
public interface Presenter<V extends PresenterView> {

    void onCreate(@Nullable Bundle savedInstanceState);
    void attachView(V view);
    void onSaveState(Bundle outState);
    void onRestoreState(Bundle savedInstanceState);
    void onResume();
    void inflateTipsView();
    void onDestroy();
}
