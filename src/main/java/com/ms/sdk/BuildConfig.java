package com.ms.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 * 该配置文件只适用于该项目
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean ADS_RELEASE_LOG = true;

  public static final boolean ADS_AUTO_LOAD = true;

  public static final int VERSION_CODE = 4111;

  public static final String VERSION_NAME = "4.1.1.1";

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "com.ms.sdk";

public static final boolean ADS_DEV_LOG = false;

public static final int ADS_LOG_TAG_VER = 0;

}
