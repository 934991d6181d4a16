/*
 * Static shortcuts that build a one-shot HttpClient request from a URL, an optional body, user
 * agent, content type and extra headers, then send it and return its HttpResponse. Each public
 * method only fixes the method string and forwards to one of two private httpSend overloads. The
 * two overloads differ only in that the second copies a header map onto the client. Nothing is
 * shared between calls, so every call builds a fresh client.
 */
package com.fenbenix.sdk.account.base.http;

import android.text.TextUtils;

import java.util.Map;

public class HttpClientHelper {
    public static HttpResponse httpGet(String url, String agent) throws Exception {
        return httpSend("get", url, null, agent, null);
    }

    public static HttpResponse httpPost(String url, String body, String agent) throws Exception {
        return httpSend("post", url, body, agent, null);
    }

    /**
     * Only the exact, case-sensitive string "post" changes the method, so "get" relies on whatever
     * default the client has. A null or empty body, agent or ency is skipped rather than set, so
     * an empty string never reaches the client.
     */
    private static HttpResponse httpSend(String method, String url, String body, String agent, String ency) throws Exception {
        HttpClient client = HttpClient.builder().setUrl(url);
        if (method.equals("post")) {
            client.setRequestMethod(HttpClient.METHOD_POST);
        }
        if (!TextUtils.isEmpty(body)) {
            client.setRequestBody(body);
        }
        if (!TextUtils.isEmpty(agent)) {
            client.setUserAgent(agent);
        }
        if (!TextUtils.isEmpty(ency)) {
            client.setEnctyType(ency);
        }
        return client.request();
    }

    public static HttpResponse httpPost(String url, String body, String agent, String ency) throws Exception {
        return httpSend("post", url, body, agent, ency);
    }

    public static HttpResponse httpPost(String url, String body, Map<String, String> heads, String agent, String ency) throws Exception {
        return httpSend("post", url, body, heads, agent, ency);
    }

    private static HttpResponse httpSend(String method, String url, String body, Map<String, String> heads, String agent, String ency) throws Exception {
        HttpClient client = HttpClient.builder().setUrl(url);
        if (method.equals("post")) {
            client.setRequestMethod(HttpClient.METHOD_POST);
        }
        if (!TextUtils.isEmpty(body)) {
            client.setRequestBody(body);
        }
        if (!TextUtils.isEmpty(agent)) {
            client.setUserAgent(agent);
        }
        if (!TextUtils.isEmpty(ency)) {
            client.setEnctyType(ency);
        }
        if (!TextUtils.isEmpty(ency)) {
            client.setEnctyType(ency);
        }
        // A null or empty map adds no headers; otherwise every entry is handed to setRequestHeader
        // in the map's iteration order.
        if (heads != null && heads.size() != 0) {
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                client.setRequestHeader(entry.getKey(), entry.getValue());
            }
        }
        return client.request();
    }

}
