/*
 * Small wrappers over the analytics SDK's DeviceInfo helpers for hashing text and writing a
 * private file.
 */
package com.peldetro.common.tool.utils;

import android.content.Context;

import com.zaltavik.analysis.utils.DeviceInfo;

import java.io.File;

public class StringUtils {

    /** The lower-case hex MD5 of the text, "" when it can't be made. */
    public static String getMd5Value(String text) {
        try {
            return DeviceInfo.md5Hex(text);
        } catch (Throwable e) {
            return "";
        }
    }

    /** Writes the text to the app's private file of that name, replacing it. */
    public static void saveStringToFile(Context context, String fileName, String text) {
        // getFilesDir is the app's internal storage directory, which is removed when the app is
        // uninstalled.
        DeviceInfo.writeStringToFile(text, new File(context.getFilesDir(), fileName));
    }
}
