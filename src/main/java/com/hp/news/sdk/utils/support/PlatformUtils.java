package com.hp.news.sdk.utils.support;

/**
 * Device and app facts (IMEI, version, model, channel, storage), read as the news SDK reads them.
 */
public class PlatformUtils extends com.news.sdk.utils.support.PlatformUtils {
}
