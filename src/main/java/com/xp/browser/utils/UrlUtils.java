package com.xp.browser.utils;

import android.util.Patterns;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.search.SearchEngineFactory;

import java.util.regex.Pattern;

/**
 * Turns what the user typed into an address: a URL is completed with a scheme, anything else
 * becomes a search with the chosen search engine.
 */
public final class UrlUtils {
    /** schemes that already make a complete address */
    private static final Pattern SCHEME = Pattern.compile(
            "^(https?|ftp|file|about|javascript|data|content|bsbrowser)://.*|^(about|javascript|data):.*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private UrlUtils() {
    }

    /**
     * True for null or blank input.
     */
    public static boolean checkInput(String input) {
        return input == null || input.trim().length() == 0;
    }

    /**
     * Whether the text is an address rather than search words: it has a known scheme, or it is a
     * host name or web address without spaces (e.g. "example.com/a").
     */
    public static boolean isUrl(String text) {
        if (checkInput(text)) {
            return false;
        }
        String s = text.trim();
        if (SCHEME.matcher(s).matches()) {
            return true;
        }
        if (s.contains(" ")) {
            return false;
        }
        return Patterns.WEB_URL.matcher(s).matches();
    }

    /**
     * An address made complete: text with a scheme as it is, a bare web address with "http://"
     * in front. Search words give "".
     */
    public static String formatUrl(String text) {
        if (!isUrl(text)) {
            return "";
        }
        String s = text.trim();
        if (SCHEME.matcher(s).matches()) {
            return s;
        }
        return "http://" + s;
    }

    /**
     * The search URL for the words with the chosen search engine.
     */
    public static String getSearchUrl(String words) {
        if (checkInput(words)) {
            return null;
        }
        return SearchEngineFactory.create(DaoManager.getInstance(BrowserApplication.getInstance())
                .getHotSiteDao()).getSearchUrl(words.trim());
    }

    /**
     * What typed text opens: the address when it is one, otherwise the search for it.
     */
    public static String buildUrl(String text) {
        if (checkInput(text)) {
            return null;
        }
        return isUrl(text) ? formatUrl(text) : getSearchUrl(text);
    }

    /**
     * The same as buildUrl; the clipboard search uses it to make the "query" it sends.
     */
    public static String formatQuery(String text) {
        return buildUrl(text);
    }
}
