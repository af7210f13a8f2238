package com.news.sdk.utils;

/**
 * Folders under external storage: ROOT_PATH is the SDK's folder, DOWNLOAD_PATH sits inside it.
 */
public class PathConstant {
    public static final String ROOT_PATH = "newsdk";
    public static final String DOWNLOAD_PATH = "download";
}
