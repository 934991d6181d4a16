/*
 * Static logging on top of android.util.Log, all under one shared TAG. The v, d, i, w and e
 * methods write only while sDebuggable is true. The cpLog methods write whatever the switch says,
 * with a "cplog: " prefix. Debug mode is turned on either directly through enableDebugMode or when
 * a marker file is found.
 */
package com.peldetro.common.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peldetro.channel.Util;

import java.io.File;

public class LogHelper {
    /**
     * Shared switch for v, d, i, w and e. Nothing in this class turns it off unless a caller
     * passes false to enableDebugMode.
     */
    public static boolean sDebuggable;
    /**
     * Public and changeable through setTAG, so one change renames the tag for every later call.
     */
    public static String TAG = "AdsSdk_Base_";

    /**
     * Turns debug mode on only if Util.analysisCoreSdkExists() and a file named log.txt exists in
     * the app's external files root. If the directory or the file is missing, nothing changes, and
     * any exception is swallowed.
     */
    public static void enableLogModeByFile(Context context) {
        if (sDebuggable) { // 已经启用，无需再判断
            return;
        }
        if (context == null) {
            return;
        }
        try {
            if (Util.analysisCoreSdkExists()) {
                File filesExternalDir = context.getExternalFilesDir(""); // root directory
                if (filesExternalDir != null && filesExternalDir.exists()) {
                    String externalPath = filesExternalDir.getAbsolutePath();
                    if (!TextUtils.isEmpty(externalPath)) {
                        File fileExt = new File(externalPath);
                        if (fileExt.exists()) {
                            File testFile = new File(fileExt, "log.txt");
                            if (testFile.exists()) {
                                LogHelper.enableDebugMode(true);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static void enableDebugMode(boolean enable) {
        sDebuggable = enable;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }

    /**
     * cp日志用，不受打印开关限制
     */
    public static void cpLogI(String msg) {
        // A null message is skipped, while any other message gets the "cplog: " prefix. The cpLogW
        // and cpLogE methods below follow the same rule.
        if (msg == null) {
            return;
        }
        Log.i(TAG, "cplog: " + msg, null);
    }

    /**
     * cp日志用，不受打印开关限制
     */
    public static void cpLogW(String msg) {
        if (msg == null) {
            return;
        }
        Log.w(TAG, "cplog: " + msg, null);
    }

    /**
     * cp日志用，不受打印开关限制
     */
    public static void cpLogE(String msg) {
        if (msg == null) {
            return;
        }
        Log.e(TAG, "cplog: " + msg, null);
    }

    /**
     * Writes nothing unless sDebuggable is true, and d and i below follow the same rule.
     */
    public static void v(String msg) {
        if (sDebuggable) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (sDebuggable) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sDebuggable) {
            Log.i(TAG, msg);
        }
    }

    /**
     * The one-argument forms pass null for the part not given and go through w(String, Throwable),
     * so the debug switch is checked in one place.
     */
    public static void w(String msg) {
        w(msg, null);
    }

    public static void w(Throwable t) {
        w(null, t);
    }

    public static void w(String msg, Throwable t) {
        if (sDebuggable) {
            Log.w(TAG, msg, t);
        }
    }

    /**
     * Passes a null throwable to e(String, Throwable), which checks the debug switch.
     */
    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(Throwable t) {
        e(null, t);
    }

    public static void e(String msg, Throwable t) {
        if (sDebuggable) {
            Log.e(TAG, msg, t);
        }
    }
}
