package com.ms.sdk.adapter.admob;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ms.sdk.adapter.admob";
  public static final String BUILD_TYPE = "release";
  public static final String affName = "admob";
  public static final boolean ADS_DEV_LOG = false;

  // Fields from default config.
  public static final String VERSION_NAME = "23.6.0.1";
  public static final int VERSION_CODE = 23601;
}
