package com.hp.news.sdk.utils;

/**
 * Folders under external storage: ROOT_PATH is this SDK's folder, DOWNLOAD_PATH sits inside it.
 */
public class PathConstant {
    public static final String ROOT_PATH = "ucnews";
    public static final String DOWNLOAD_PATH = "download";
}
