package com.hp.news.sdk.utils;

/**
 * Network state checks, the same as the news SDK's.
 */
public class NetWorkUtils extends com.news.sdk.utils.NetWorkUtils {
    private static NetWorkUtils sInstance = new NetWorkUtils();

    public static NetWorkUtils getInstance() {
        return sInstance;
    }
}
