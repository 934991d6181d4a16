/*
 * Sends info and warning lines to the Android log under one fixed tag.
 */
package com.zaldavan.sdk.cservice.base.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "cssdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
