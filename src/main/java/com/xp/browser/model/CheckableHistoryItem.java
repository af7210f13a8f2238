package com.xp.browser.model;

import com.xp.browser.model.data.HistoryItem2;

/**
 * One row of the offline-page list with its check-box state and its position in the list.
 */
public class CheckableHistoryItem {
    public HistoryItem2 history;
    public boolean checked;
    public int position;
}
