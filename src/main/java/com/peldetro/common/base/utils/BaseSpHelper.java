/*
 * Wraps SharedPreferences access to one private preferences file named by
 * BaseStrTable.SP_FILE_NAME, so every getter and setter here reads and writes the same store. Each
 * method first checks the context for null: writers then do nothing and readers return a fallback.
 * Writes go through apply, so the in-memory map changes at once and a read right after a write in
 * this process sees the new value. millsOverOneDay builds on getLong to test whether a stored
 * millisecond timestamp is more than a day old.
 */
package com.peldetro.common.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldetro.common.base.string.BaseStrTable;

/**
 * Holds no state of its own; the preferences object is fetched again on every call.
 */
public class BaseSpHelper {
    //SP----------------------------------------------------------------------------------------------------------------------------------------
    /**
     * 保存string
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        // A null context makes the write a silent no-op rather than a NullPointerException.
        if (null == context) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply queues the disk write and returns at once without reporting whether it succeeded.
        editor.apply();
    }

    /**
     * 获取string
     *
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context, String key) {
        if (null == context) {
            // A null context gives an empty string, but a missing key gives null from the line
            // below, so callers must handle both.
            return "";
        }
        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type;
        // the typed getters below behave the same way.
        return settings.getString(key, null);
    }

    /**
     * 是否存在可以
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        if (null == context) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        // True whenever the key exists, whatever type its stored value has.
        return settings.contains(key);
    }

    /**
     * 移除某个Key
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        if (null == context) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        // Removing a key that is absent leaves the file unchanged.
        settings.edit().remove(key).apply();
    }

    /**
     * 保存Boolean
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (null == context) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获得Boolean
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean getBoolean(Context context, String key) {
        // A missing key and a null context both read as false, the same as a stored false.
        return getBooleanWithDefault(context, key, false);
    }

    public static boolean getBooleanWithDefault(Context context,
                                                String key, boolean defaultValue) {
        if (null == context) {
            return defaultValue;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        // defaultValue is returned only when the key is absent; a stored false wins over a true
        // default.
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 保存int
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putInt(Context context, String key, int value) {
        if (null == context) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 获得int
     *
     * @param context
     * @param key
     * @return
     */
    public static int getInt(Context context, String key) {
        // A missing key reads as 0 and cannot be told apart from a stored 0 without contains.
        return getIntWithDefault(context, key, 0);
    }

    /**
     * 获得int
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        if (null == context) {
            return defaultValue;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    /**
     * 保存Long
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putLong(Context context, String key, long value) {
        if (null == context) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 获得Long
     *
     * @param context
     * @param key
     * @return
     */
    public static long getLong(Context context, String key) {
        // A missing key reads as 0, which millsOverOneDay treats as a timestamp at the epoch, so
        // it reports true.
        return getLongWithDefault(context, key, 0);
    }

    /**
     * 获得Long
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static long getLongWithDefault(Context context, String key, long defaultValue) {
        if (null == context) {
            return defaultValue;
        }

        SharedPreferences settings = context.getSharedPreferences(
                BaseStrTable.SP_FILE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------

    public static boolean millsOverOneDay(Context context, String key) {
        final int unit = 1000;
        final int minute = 60;
        final int hour = 60;
        final int day = 24;
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, computed in int arithmetic; it stays below
        // Integer.MAX_VALUE (2,147,483,647) before widening to long.
        final long oneDay = (unit * minute * hour * day);
        // The comparison is strict, so a difference of exactly 86,400,000 returns false. For
        // example, stored 1,000 with now 86,401,001 gives 86,400,001 > 86,400,000, which is true.
        // A stored time in the future gives a negative difference and returns false.
        return System.currentTimeMillis() - getLong(context, key) > oneDay;
    }
}
