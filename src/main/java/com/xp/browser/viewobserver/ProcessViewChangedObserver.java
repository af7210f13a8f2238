package com.xp.browser.viewobserver;

/**
 * Follows a view's progress between two states, from 0 to 1 (e.g. the home pager moving to its
 * next page, or the news stream opening over the home page).
 */
public interface ProcessViewChangedObserver {

    /** What the observer does at the given progress. */
    void doProcess(float process);

    /** The observable's call: hands the progress on to doProcess. */
    default void onProcess(float process) {
        doProcess(process);
    }
}
