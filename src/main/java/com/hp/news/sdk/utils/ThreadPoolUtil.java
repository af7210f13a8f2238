package com.hp.news.sdk.utils;

/**
 * Background work runs on the news SDK's shared pool.
 */
public class ThreadPoolUtil extends com.news.sdk.utils.ThreadPoolUtil {
}
