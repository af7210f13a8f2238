/*
 * Callback reporting whether a bar is shown, and its height.
 */
package com.xp.browser.barlibrary;

public interface BarVisibilityListener {

    void onBarVisibilityChanged(boolean visible, int barHeight);
}
