package com.xp.browser.utils;

import com.xp.browser.model.data.SuggestBean;

/**
 * Turns one kind of stored data (search history, recommended sites) into suggestion rows.
 */
public abstract class SuggestFactory<T> {

    /** The suggestion row for the data. */
    public abstract SuggestBean createSuggestBean(T data);

    /** Whether the row shows this data already. */
    public abstract boolean isMatch(SuggestBean suggestBean, T data);
}
