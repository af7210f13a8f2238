package com.lorlenix.browser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorlenix.browser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "website";
  public static final int VERSION_CODE = 300400;
  public static final String VERSION_NAME = "3.0.4";
}
