/*
 * Holds SDK-wide version values and mutable static switches read by other classes.
 */
package com.zaltavik.analysis.sdk.api;

public class ALYSDKConstant {

    public static final int SDK_VERSION_CODE = 4116;
    public static final String SDK_VERSION = "4.1.1.6";

    public final static String CHARSET = "UTF-8";

    public final static int DEFAULT_FLAG = 1;

    public final static boolean DEBUG = false;

    public static boolean sDebugMode = false;
    public static boolean sDebugLog = false;
    public static boolean sSdkEnabled = true;

    /**
     * Debug switches like sDebugLog; DEBUG_ENABLED is set by the debug marker file.
     */
    public static boolean DEBUG_ENABLED = false;
    public static boolean INIT_FLAG = false;
    public static boolean isSDKDebug = false;
    public static boolean sAdIdDebugLog = false;
    public static boolean sDebugNet = false;
    public static boolean sHttpDebugLog = false;
    public static boolean sLogEnabled = false;
    public static boolean sVerboseLog = false;

    /**
     * Entry types set by ALYSDKApi: 3 for logEvent, 4 for value events and session start, 5 for
     * map lists, 6 for count.
     */
    final static int EVENT_TYPE_LOG = 3;
    final static int EVENT_TYPE_VALUE = 4;
    final static int EVENT_TYPE_MAP_LIST = 5;

    final static int EVENT_TYPE_COUNT = 6;
}
