/*
 * HMAC-SHA256 of a text under a key, both taken as UTF-8, returned as lower-case hex.
 */
package com.zaltavik.analysis.utils.codec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import java.nio.charset.StandardCharsets;

/**
 * Signs a text with a key (HMAC-SHA256, lower-case hex), as the install report signs its channel.
 */
public class StringCodec {

    public static String encode(String key, String text) {
        // Any failure, a null key or text among them, gives an empty string rather than an
        // exception.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each signed byte as two unsigned hex digits, -1 as "ff", so the
                // 32-byte digest always gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
