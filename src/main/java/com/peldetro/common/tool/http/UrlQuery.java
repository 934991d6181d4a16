/*
 * Collects key=value pairs across addParams calls in one builder, joined with '&', and toString
 * returns the text built so far. Keys and values are URL-encoded with the charset named by
 * Base_Param_NAME_UTF8.
 */
package com.peldetro.common.tool.http;

import android.text.TextUtils;

import com.peldetro.common.base.string.BaseStrTable;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a form-encoded query (key=value&...) from maps; empty keys and null values are skipped.
 */
public class UrlQuery {
    private final StringBuilder query = new StringBuilder();

    public UrlQuery addParams(Map<String, String> params) {
        if (params != null) {
            // Pair order follows the map's iteration order, which a HashMap does not fix.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                    continue;
                }
                try {
                    // The separator is added only once something is already there, so the first
                    // pair has none: pairs a=1 and b=2 give a=1&b=2.
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(entry.getKey(), BaseStrTable.Base_Param_NAME_UTF8)).append('=')
                            .append(URLEncoder.encode(entry.getValue(), BaseStrTable.Base_Param_NAME_UTF8));
                } catch (Throwable ignored) {
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
