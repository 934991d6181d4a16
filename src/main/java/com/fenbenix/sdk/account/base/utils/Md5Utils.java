/*
 * Hashes text with MD5 and returns it as lower-case hex.
 */
package com.fenbenix.sdk.account.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Lower-case hex MD5 of the UTF-8 text; passwords only ever leave the device this way.
     */
    public static String textOfMd5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x turns each byte into two hex digits, so 10 becomes "0a" and -1 becomes
                // "ff". The result is therefore always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null text fails in getBytes inside the try block, so it also comes out as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
