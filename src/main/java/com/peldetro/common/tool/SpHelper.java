/*
 * Static wrappers for preference storage. Every method passes its arguments unchanged to the
 * BaseSpHelper method of the same name and returns its result. Storage location, defaults and
 * error handling all come from BaseSpHelper.
 */
package com.peldetro.common.tool;

import android.content.Context;

import com.peldetro.common.base.utils.BaseSpHelper;

public class SpHelper {
    public static void putString(Context context, String key, String value) {
        BaseSpHelper.putString(context, key, value);
    }

    /**
     * Returns whatever BaseSpHelper.getString gives for a missing key; no default is added here.
     */
    public static String getString(Context context, String key) {
        return BaseSpHelper.getString(context, key);
    }

    public static boolean contains(Context context, String key) {
        return BaseSpHelper.contains(context, key);
    }

    public static void remove(Context context, String key) {
        BaseSpHelper.remove(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        BaseSpHelper.putBoolean(context, key, value);
    }

    /**
     * With no default argument, the value for a missing key is decided by BaseSpHelper.getBoolean.
     * Use getBooleanWithDefault below to choose that value yourself.
     */
    public static boolean getBoolean(Context context, String key) {
        return BaseSpHelper.getBoolean(context, key);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        return BaseSpHelper.getBooleanWithDefault(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        BaseSpHelper.putInt(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return BaseSpHelper.getInt(context, key);
    }

    /**
     * Passes defaultValue through, so BaseSpHelper decides when it is used.
     */
    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        return BaseSpHelper.getIntWithDefault(context, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        BaseSpHelper.putLong(context, key, value);
    }

    public static long getLong(Context context, String key) {
        return BaseSpHelper.getLong(context, key);
    }

    public static long getLongWithDefault(Context context, String key, long defaultValue) {
        return BaseSpHelper.getLongWithDefault(context, key, defaultValue);
    }

    // 到上次记录超过一天返回true
    public static boolean millsOverOneDay(Context context, String key) {
        // The stored time under key is read and compared inside BaseSpHelper.millsOverOneDay, not
        // here.
        return BaseSpHelper.millsOverOneDay(context, key);
    }

}
