package com.xp.browser.controller;

/**
 * Told by ListenerRegistry that new hot words arrived.
 */
public interface HotWordsChangedListener {
    void onHotWordsChanged();
}
