/*
 * Keeps one domain and its mapping-server URL in static fields, fetches that URL on the calling
 * thread, and stores the parsed address list in a shared map under the domain.
 * addDnsMappingServers must run before callForClientDnsIp, because the URL to fetch and the map
 * key both come from it; a later call replaces both.
 */
package com.fenbenix.sdk.account.request;

import com.fenbenix.sdk.account.base.http.HttpClientHelper;
import com.fenbenix.sdk.account.base.http.HttpResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP DNS fallback: asks a mapping server for the addresses of a domain the device could not
 * resolve. The server answers with the addresses separated by ';', ',' or white space.
 */
public class HttpDnsManager {
    /**
     * Returned by getUrlDomain, and also the map key that callForClientDnsIp stores its result
     * under.
     */
    private static String sDomain;
    private static String sDnsUrl;
    /**
     * Entries stay when addDnsMappingServers switches domains, and each fetch replaces only the
     * current domain's entry. getDnsMap hands out this same map, so callers see later fetches.
     */
    private static final Map<String, Collection<String>> sDnsMap = new HashMap<>();

    public static String getUrlDomain() {
        return sDomain;
    }

    public static void addDnsMappingServers(String domain, String dnsUrl) {
        sDomain = domain;
        sDnsUrl = dnsUrl;
    }

    public static Map<String, Collection<String>> getDnsMap() {
        return sDnsMap;
    }

    public static void callForClientDnsIp(HttpCallback<String> callback) {
        try {
            // Any exception, here or while parsing below, lands in the catch and reaches the
            // callback with code -1.
            HttpResponse response = HttpClientHelper.httpGet(sDnsUrl, null);
            int code = response.getResponseCode();
            if (code != 200) {
                callback.onResponedFail(new Exception("dns server answered " + code), code);
                return;
            }
            String body = response.getBody();
            Collection<String> ips = new ArrayList<>();
            // Example: body " a; b,,c " trims to "a; b,,c" and splits into a, b, c. An empty body
            // splits into one empty string, which the check drops, so an empty list is stored.
            for (String ip : body.trim().split("[;,\\s]+")) {
                if (!ip.isEmpty()) ips.add(ip);
            }
            sDnsMap.put(sDomain, ips);
            // The callback gets the raw body, not the parsed list.
            callback.onResponseSuccess(body);
        } catch (Throwable t) {
            callback.onResponedFail(t, -1);
        }
    }
}
