package com.peldetro.common.tool.utils;

import android.content.Context;

import com.zaltavik.analysis.utils.DeviceInfo;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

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
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable ignored) {
        }
    }
}
