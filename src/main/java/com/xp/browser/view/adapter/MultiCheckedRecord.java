/*
 * Holds a three-value checked state of all, part or none, and the listener interface that receives
 * it.
 */
package com.xp.browser.view.adapter;

public class MultiCheckedRecord {

    public enum MultiCheckedState {
        CHECKED_ALL, CHECKED_PART, CHECKED_NONE
    }

    public interface OnCheckedStateListener {
        public void onCheckedStateChanged(MultiCheckedState state);
    }

}
