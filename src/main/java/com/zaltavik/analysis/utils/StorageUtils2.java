/*
 * Returns the absolute path of the app-specific external files directory, or "" when it is
 * unavailable or the lookup throws.
 */
package com.zaltavik.analysis.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils2 {

    public static String getExternalSDPath(Context context) {
        String path = "";
        try {
            File file = context.getExternalFilesDir("");
            if (file != null) {
                path = file.getAbsolutePath();
            }
        } catch (Throwable e) {
        }
        return path;
    }
}
