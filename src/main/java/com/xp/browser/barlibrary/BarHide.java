package com.xp.browser.barlibrary;

/**
 * Which system bars ImmersionBar2.hideBar hides.
 */
public enum BarHide {
    /** hide the status bar only */
    FLAG_HIDE_STATUS_BAR,
    /** hide the navigation bar only */
    FLAG_HIDE_NAVIGATION_BAR,
    /** hide both bars (full screen) */
    FLAG_HIDE_BAR,
    /** show both bars again */
    FLAG_SHOW_BAR
}
