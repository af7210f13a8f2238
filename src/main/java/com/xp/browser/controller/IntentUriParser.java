package com.xp.browser.controller;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.utils.UrlUtils;

/**
 * Finds the address an intent asks the browser to open: its data, or else the search query it
 * carries ("query", as web searches and the clipboard search send it), or else shared text.
 */
public final class IntentUriParser {
    private IntentUriParser() {
    }

    /**
     * The address to open, or null when the intent names none. A query that is not an address
     * becomes a search URL.
     */
    public static Uri parse(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            return data;
        }
        String text = intent.getStringExtra(SearchManager.QUERY);
        if (TextUtils.isEmpty(text) && Intent.ACTION_SEND.equals(intent.getAction())) {
            text = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (UrlUtils.checkInput(text)) {
            return null;
        }
        String url = UrlUtils.buildUrl(text.trim());
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
