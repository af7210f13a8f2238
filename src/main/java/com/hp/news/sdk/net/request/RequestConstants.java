package com.hp.news.sdk.net.request;

/**
 * Values the host hands to the feed requests. oaidValue is the device's OAID once the host has
 * read it (BrowserApplication sets it); null until then.
 */
public class RequestConstants {
    public static String oaidValue;
}
