/*
 * Codes NewsManager compares with the stored news type to choose a tab view.
 */
package com.xp.browser.controller.news;

public class NewsTabType {
    public static final int TYPE_BROWSER = 0;
    public static final int TYPE_SDK = 1;
    public static final int TYPE_SDK_ALIAS = TYPE_SDK;
}
