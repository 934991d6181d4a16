package com.fenbenix.sdk.account.unity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.fenbenix.sdk.account.unity";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2009;
  public static final String VERSION_NAME = "2.0.0.9";
  // Field from the project's BuildConfig [generated from the values of property "buildConfigField"]:
  public static final boolean DEV_UNITY_LOG = false;
}
