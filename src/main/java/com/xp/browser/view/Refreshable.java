/*
 * Single-method callback contract whose implementers react to onDataChanged, which takes no
 * arguments.
 */
package com.xp.browser.view;

public interface Refreshable {
    void onDataChanged();
}
