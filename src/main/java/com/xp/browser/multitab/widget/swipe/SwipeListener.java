package com.xp.browser.multitab.widget.swipe;

/**
 * The adapter side of the tab switcher's gestures: a card moved, or swiped away.
 */
public interface SwipeListener {
    boolean onItemMove(int fromPos, int toPos);

    void onItemRemoved(int position);
}
