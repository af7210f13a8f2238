/*
 * Lets a view reapply its colors; LYBaseDialog calls changeTheme on show.
 */
package com.news.sdk.dialog;

public interface INightModeView {
    public void changeTheme();
}
