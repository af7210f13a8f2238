/*
 * Both listener lists live in one lazily created singleton. Adding skips null and anything already
 * present. Each notify call walks a snapshot of its list on the calling thread, so a listener may
 * add or remove itself during its callback without breaking the loop.
 */
package com.xp.browser.controller;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners for two app-wide changes: new hot words (HotWordsChangedListener, notified by
 * HotWordsManager) and a network reset (HotWordsListener, notified by NetworkApi).
 */
public class ListenerRegistry {
    private static ListenerRegistry instance;

    private final CopyOnWriteArrayList<HotWordsChangedListener> hotWordsListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<HotWordsListener> networkListeners = new CopyOnWriteArrayList<>();

    /**
     * Synchronized so that two first callers cannot build two registries.
     */
    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void addListener(HotWordsChangedListener listener) {
        if (listener != null) {
            hotWordsListeners.addIfAbsent(listener);
        }
    }

    public void removeListener(HotWordsChangedListener listener) {
        hotWordsListeners.remove(listener);
    }

    public void register(HotWordsListener listener) {
        if (listener != null) {
            networkListeners.addIfAbsent(listener);
        }
    }

    public void unregister(HotWordsListener listener) {
        networkListeners.remove(listener);
    }

    /**
     * Callbacks run in the order they were added, and one that throws stops the rest.
     */
    public void notifyHotWordsChanged() {
        for (HotWordsChangedListener listener : hotWordsListeners) {
            listener.onHotWordsChanged();
        }
    }

    public void notifyNetworkChanged() {
        for (HotWordsListener listener : networkListeners) {
            listener.onChanged();
        }
    }
}
