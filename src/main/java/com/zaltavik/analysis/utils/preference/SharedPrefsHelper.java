/*
 * Static wrapper around one SharedPreferences store that init opens. Every getter and putter first
 * checks isReady, so before init the reads return defaults (false, 0, 0L, an empty string, or the
 * caller's default) and the writes are dropped without error. The store's file name joins a prefix
 * constant with DeviceInfo's per-process hash, so processes with different hashes keep separate
 * files. Writes use apply, which updates the in-memory values at once and saves to disk
 * asynchronously.
 */
package com.zaltavik.analysis.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavik.analysis.utils.DeviceInfo;

import app.strings.StringTable;

public class SharedPrefsHelper {
    /**
     * Null until init runs; isReady only tests this field.
     */
    private static SharedPreferences prefs;

    /**
     * sharedPrefs setString
     *
     * @param key
     * @param value
     */
    public static  void setString(String key, String value) {
        // Goes through putString, so it is dropped the same way before init.
        putString(key, value);
    }

    //  提供判断读取函数，减少未初始化带来的错误
    public static boolean contains(String key) {
        if (!isReady()) return false;
        return prefs.contains(key);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static int getInt(String key) {
        if (!isReady()) return 0;
        return prefs.getInt(key, 0);
    }

    public static long getLong(String key) {
        if (!isReady()) return 0L;
        return prefs.getLong(key, 0L);
    }

    public static String getString(String key) {
        if (!isReady()) return "";
        return prefs.getString(key, "");
    }

    public static void putBoolean(String key, boolean vaule) {
        if (!isReady()) return;
        SharedPreferences.Editor sPref = prefs.edit();
        sPref.putBoolean(key, vaule);
        sPref.apply();
    }

    public static void putInt(String key, int vaule) {
        if (!isReady()) return;
        SharedPreferences.Editor sPref = prefs.edit();
        sPref.putInt(key, vaule);
        sPref.apply();
    }

    public static void putLong(String key, long vaule) {
        if (!isReady()) return;
        SharedPreferences.Editor sPref = prefs.edit();
        sPref.putLong(key, vaule);
        sPref.apply();
    }

    public static void putString(String key, String vaule) {
        if (!isReady()) return;
        SharedPreferences.Editor sPref = prefs.edit();
        sPref.putString(key, vaule);
        sPref.apply();
    }

    public static boolean isReady() {
        return prefs != null;
    }

    public static void init(Context context) {
        // A second init swaps in the store for the newly computed name, and later calls use that
        // store.
        prefs = context.getSharedPreferences(StringTable.FILE_NAME_PREFIX + DeviceInfo.getSubProcessHash(context), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean deafaultValue) {
        if (!isReady()) return deafaultValue;
        return prefs.getBoolean(key, deafaultValue);
    }
}
