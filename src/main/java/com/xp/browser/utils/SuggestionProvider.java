/*
 * fetchSuggestions trims the query and answers both callbacks synchronously on the calling thread.
 * buildList gathers rows in a fixed order: history, then recommended sites, then recommended
 * words. findApp scans the cached search apps for the item to pin. addOnce keeps one list of keys
 * used across all three kinds: history rows are keyed by title, sites by URL and words by name.
 * contains compares case-insensitively.
 */
package com.xp.browser.utils;

import android.text.TextUtils;

import com.xp.browser.model.SearchRecommendation;
import com.xp.browser.model.SearchUtils;
import com.xp.browser.model.data.CategoryModel;
import com.xp.browser.model.data.SuggestBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds address-bar suggestions from what {@link CacheManager} holds: search history starting
 * with the query, recommended sites whose name or URL contains it, and the search words the
 * server last suggested. The first suggested app whose name contains the query is offered as a
 * pinned item. An empty query only calls {@link SuggestionManager.ListCallback#onStart()}.
 */
public final class SuggestionProvider {

    /** At most this many history rows and this many keyword rows. */
    static final int MAX_PER_KIND = 5;

    private static final SuggestionProvider INSTANCE = new SuggestionProvider();

    private SuggestionProvider() {
    }

    public static SuggestionProvider getInstance() {
        return INSTANCE;
    }

    public void fetchSuggestions(String query, SuggestionManager.ListCallback listCallback,
                                 SuggestionManager.ItemCallback itemCallback) {
        // Null input and whitespace-only input such as "  " both become empty and take the onStart
        // path.
        String q = query == null ? "" : query.trim();
        if (TextUtils.isEmpty(q)) {
            if (listCallback != null) {
                listCallback.onStart();
            }
            // A non-null item callback gets exactly one of onItemSelected or onDismiss on every
            // call, including when the query is empty.
            if (itemCallback != null) {
                itemCallback.onDismiss();
            }
            return;
        }
        if (listCallback != null) {
            // With a null listCallback the list is not built at all.
            listCallback.onSuggestionsReady(buildList(q));
        }
        if (itemCallback != null) {
            SuggestBean app = findApp(q);
            if (app != null) {
                itemCallback.onItemSelected(app);
            } else {
                itemCallback.onDismiss();
            }
        }
    }

    /** The suggestion rows for a non-empty query, without duplicates. */
    public List<SuggestBean> buildList(String query) {
        CacheManager cache = CacheManager.getInstance();
        List<SuggestBean> result = new ArrayList<SuggestBean>();
        List<String> seen = new ArrayList<String>();

        // count grows only when addOnce really adds a row, so duplicates and empty titles do not
        // use up the five places.
        int count = 0;
        for (SuggestBean history : cache.getHistory(query)) {
            if (count >= MAX_PER_KIND) {
                break;
            }
            if (addOnce(result, seen, history, history.getTitle())) {
                count++;
            }
        }

        // Sites have no cap. Every site whose name or URL contains the query is added, once per
        // distinct URL.
        for (CategoryModel site : cache.getRecommendedSites()) {
            if (contains(site.getName(), query) || contains(site.getUrl(), query)) {
                SuggestBean bean = RecommendUrlSuggestHelper.getInstance().createSuggestBean(site);
                addOnce(result, seen, bean, bean.getUrl());
            }
        }

        // The count restarts at zero, so keywords get five places of their own.
        count = 0;
        for (SearchRecommendation word : cache.getRecommendations()) {
            if (count >= MAX_PER_KIND) {
                break;
            }
            SuggestBean bean = new SuggestBean();
            bean.setTitle(word.getName());
            bean.setUrl(word.getUrl());
            bean.setType(SuggestBean.SuggestType.TYPE_KEY_WORD);
            // Keywords share the seen list with history titles, so a word such as "news" that is
            // already a history title is dropped.
            if (addOnce(result, seen, bean, word.getName())) {
                count++;
            }
        }
        return result;
    }

    private SuggestBean findApp(String query) {
        // The first match in the cache's order wins, and later matching apps are not offered.
        for (SearchUtils app : CacheManager.getInstance().getSearchApps()) {
            if (contains(app.getAppName(), query)) {
                SuggestBean bean = new SuggestBean();
                bean.setTitle(app.getAppName());
                bean.setIcon(app.getAppIcon());
                bean.setPackageName(app.getPackageName());
                bean.setSizeText(app.getSize());
                bean.setTarget(app.getPackageName());
                bean.setType(SuggestBean.SuggestType.TYPE_KEY_APP);
                return bean;
            }
        }
        return null;
    }

    private static boolean addOnce(List<SuggestBean> result, List<String> seen, SuggestBean bean, String key) {
        // Null or empty keys are refused, so a row without the key for its kind is never added.
        if (TextUtils.isEmpty(key) || seen.contains(key)) {
            return false;
        }
        seen.add(key);
        result.add(bean);
        return true;
    }

    private static boolean contains(String text, String query) {
        // Lower-casing with Locale.ROOT keeps the match independent of the device language.
        // "INDEX" still matches "index" under a Turkish locale.
        return text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
