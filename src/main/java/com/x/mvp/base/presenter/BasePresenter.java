package com.x.mvp.base.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.x.mvp.base.view.PresenterView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V extends PresenterView> implements Presenter<V> {

    protected V view;

    /**
     * onDestroy unsubscribes this composite. In RxJava 1 it then stays unsubscribed and cancels
     * anything added later at once, so it is not reusable.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    /**
     * True only while a view is attached, that is, before onDestroy.
     */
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
        // view is null from here on, so subclasses must check it before use.
        view = null;
    }
}
