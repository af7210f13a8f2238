package com.xp.browser.utils;

import com.xp.browser.model.data.SuggestBean;

import java.util.List;

/**
 * Callbacks through which {@link SuggestionProvider} delivers address-bar suggestions.
 * They may be called on any thread.
 */
public final class SuggestionManager {

    private SuggestionManager() {
    }

    /** The list of suggestions for a query. */
    public interface ListCallback {
        /** The query is empty: the caller shows its own default list (the search history). */
        void onStart();

        /** The suggestions for a non-empty query, best first. */
        void onSuggestionsReady(List<SuggestBean> list);
    }

    /** A single item to pin above the list (an app matching the query). */
    public interface ItemCallback {
        void onItemSelected(SuggestBean suggest);

        /** There is no such item for this query. */
        void onDismiss();
    }
}
