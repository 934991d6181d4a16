/*
 * Reads a stored string by key through SpHelper, passing the context and key straight on.
 */
package com.up.ads.uff3f.uff3f;

import android.content.Context;

import com.peldetro.common.tool.SpHelper;

/**
 * Stored values of the older ad SDK (the privacy notice's text), read from the SDK's preferences.
 */
public class ___2 {
    public static String ___5(Context context, String key) {
        return SpHelper.getString(context, key);
    }
}
