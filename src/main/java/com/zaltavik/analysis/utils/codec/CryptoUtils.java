/*
 * Turns a text into Base64 of its UTF-8 bytes before the user id request sends it.
 */
package com.zaltavik.analysis.utils.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the device data that the user id request sends (Base64 of its UTF-8 bytes).
 */
public class CryptoUtils {

    public static String encrypt(String text) {
        // Null input gives an empty string, not an error.
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line, with no line breaks added.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
