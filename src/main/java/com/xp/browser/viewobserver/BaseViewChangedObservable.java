package com.xp.browser.viewobserver;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the observers of one view's changes; ViewChangedObservableManager holds one instance per
 * subclass.
 */
public class BaseViewChangedObservable<T> {
    protected final CopyOnWriteArrayList<T> mObservers = new CopyOnWriteArrayList<>();

    public void addObserver(T observer) {
        if (observer != null) {
            mObservers.addIfAbsent(observer);
        }
    }

    public void removeObserver(T observer) {
        mObservers.remove(observer);
    }

    public void clearObservers() {
        mObservers.clear();
    }
}
