/*
 * Declares a single no-argument action that dispatchers and listeners invoke.
 */
package com.xp.browser.activity;

public interface Callback {

    void onAction();
}
