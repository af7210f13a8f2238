package com.xp.browser.controller;

/**
 * Told by ListenerRegistry that the network changed (e.g. a new location fix reset it); web views
 * use it to reload what depends on the network.
 */
public interface HotWordsListener {
    void onChanged();
}
