package com.zaldavan.sdk.cservice.request;

import android.text.TextUtils;

import com.zaldavan.sdk.cservice.base.http.HttpClientHelper;
import com.zaldavan.sdk.cservice.base.http.HttpResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fallback name lookup: the DNS server registered for a domain answers with the domain's IPs, one
 * a line or comma-separated.
 */
public class HttpDnsManager {
    private static String urlDomain;
    private static String dnsServer;
    private static final Map<String, Collection> dnsMap = new HashMap<>();

    public static String getUrlDomain() {
        return urlDomain;
    }

    public static void addDnsMappingServers(String domain, String server) {
        urlDomain = domain;
        dnsServer = server;
    }

    public static Map<String, Collection> getDnsMap() {
        return dnsMap;
    }

    /** Asks the registered DNS server for the domain's IPs; with no server the map stays as it is. */
    public static void callForClientDnsIp(HttpCallback<String> callback) {
        if (TextUtils.isEmpty(dnsServer) || TextUtils.isEmpty(urlDomain)) {
            callback.onResponseSuccess("");
            return;
        }
        try {
            HttpResponse response = HttpClientHelper.httpPost(dnsServer, null, null);
            int code = response.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onResponedFail(new Exception("dns server answered " + code), code);
                return;
            }
            String body = response.getBody();
            List<String> ips = new ArrayList<>();
            for (String ip : body.split("[,\\s]+")) {
                if (!ip.isEmpty()) ips.add(ip);
            }
            dnsMap.put(urlDomain, ips);
            callback.onResponseSuccess(body);
        } catch (Throwable t) {
            callback.onResponedFail(t, -1);
        }
    }
}
