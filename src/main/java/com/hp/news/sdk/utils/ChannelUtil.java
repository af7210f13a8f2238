package com.hp.news.sdk.utils;

/**
 * The host's distribution channel code, read as the news SDK reads it.
 */
public class ChannelUtil extends com.news.sdk.utils.ChannelUtil {
}
