package com.xp.browser.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.BrowserApplication;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Decides what a page's link to another address does: web addresses load in the web view; links
 * for other apps (tel:, mailto:, market:, intent:, app schemes) are handed to the system when the
 * user tapped them, and are never loaded as pages.
 */
public class UrlOverrideHandler {
    private static UrlOverrideHandler instance;

    public static synchronized UrlOverrideHandler getInstance() {
        if (instance == null) {
            instance = new UrlOverrideHandler();
        }
        return instance;
    }

    /**
     * @param currentUrl the page's address
     * @param url        the address it wants to open
     * @param userGesture whether the user tapped the link
     * @return true when the web view must not load the address itself
     */
    public boolean handleUrl(String currentUrl, String url, boolean userGesture) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("file://") || lower.startsWith("data:")) {
            return false;
        }
        if (userGesture) {
            startExternal(url);
        }
        return true;
    }

    private void startExternal(String url) {
        Intent intent;
        try {
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return;
        }
        // Like a link clicked in any browser: the link may not name a component of this app.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        Activity activity = MainController.getInstance().getActivity();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BrowserApplication.getInstance().startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // no app takes the link; the page stays as it is
        }
    }
}
