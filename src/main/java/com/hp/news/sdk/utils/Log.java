package com.hp.news.sdk.utils;

/**
 * The news SDK's Log, under this SDK's package.
 */
public class Log extends com.news.sdk.utils.Log {
}
