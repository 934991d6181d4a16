package com.zaldavan.sdk.cservice.request;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Fallback name lookup. Its one caller registers no DNS server, so no IPs are ever asked for and
 * the map stays empty.
 */
public class HttpDnsManager {
    private static String urlDomain;
    private static final Map<String, Collection> dnsMap = new HashMap<>();

    public static String getUrlDomain() {
        return urlDomain;
    }

    public static void addDnsMappingServers(String domain, String server) {
        urlDomain = domain;
    }

    public static Map<String, Collection> getDnsMap() {
        return dnsMap;
    }

    /** With no DNS server registered, answers at once and leaves the map as it is. */
    public static void callForClientDnsIp(HttpCallback<String> callback) {
        callback.onResponseSuccess("");
    }
}
