package com.xp.browser.activity;

import android.net.Uri;

/**
 * What a start-page ad leaves for the screen behind it: the link the user followed (null when the
 * ad was not clicked or there was none) and how to open it, 1 = as an intent URI of another app
 * (deep link), otherwise in the browser.
 */
public class AdLoader {
    public static final int LINK_TYPE_BROWSER = 0;
    public static final int LINK_TYPE_INTENT = 1;

    public int linkType = LINK_TYPE_BROWSER;
    public Uri linkUri;
}
