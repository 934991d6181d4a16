package com.zaltavik.analysis.utils.codec;

import java.net.URLEncoder;

/**
 * Makes event text safe for a record: UTF-8 URL-encoding, so no separator of the record format
 * (';', '\u0001') stays in it.
 */
public class TextCodec {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
