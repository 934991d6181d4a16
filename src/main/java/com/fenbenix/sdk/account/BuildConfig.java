package com.fenbenix.sdk.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.fenbenix.sdk.account";
    public static final String BUILD_TYPE = "release";
    public static final String ACCOUNT_API = "https://ul.accounts.example/api/v1";
    public static final String ACCOUNT_DOMAIN = "ul.accounts.example";
    public static final boolean LOG_DEBUG = false;
    public static final int VERSION_CODE = 2010;
    public static final String VERSION_NAME = "2.0.1.0";
    public static final String FLAVOR = "normal";
    public static final boolean XF_DISABLE = false;
}
