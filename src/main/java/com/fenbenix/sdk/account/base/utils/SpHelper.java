/*
 * Reads and writes strings in a private SharedPreferences file named by the caller.
 */
package com.fenbenix.sdk.account.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings in one named SharedPreferences file; a missing key reads as null.
 */
public class SpHelper {
    private final SharedPreferences sp;

    public SpHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // returns the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }
}
