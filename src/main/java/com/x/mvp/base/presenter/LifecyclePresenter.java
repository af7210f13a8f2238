package com.x.mvp.base.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.x.mvp.base.view.PresenterView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Same contract as BasePresenter, plus empty handleArguments, onActivityCreated and onDestroyView hooks for
 * subclasses.
 */
public abstract class LifecyclePresenter<V extends PresenterView> implements Presenter<V> {

    protected V view;

    /**
     * Unsubscribed by onDestroy. In RxJava 1 a composite stays unsubscribed and cancels later
     * additions immediately.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void attachView(V v) {
        this.view = v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // do noting.
    }

    @Override
    public void onResume() {
        // do noting.
    }

    @Override
    public void onSaveState(Bundle outState) {
        // do noting.
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // do noting.
    }

    @Override
    public void inflateTipsView() {
        // do noting.
    }

    @Override
    public void onDestroy() {
        clearSubscriptions();
        // view is null from here on, and isViewAttached reports false.
        view = null;
    }


    public void handleArguments(@Nullable Bundle savedInstanceState) {

    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    public void onDestroyView() {

    }
}
