/*
 * Builds a single HTTP request through chained setters, and request() then sends it.
 * makeConnection applies the timeouts, the headers and the method, and writes any body as UTF-8. A
 * 3xx reply with a Location header is followed once by resetting the URL and connecting again; any
 * later 3xx is returned as it stands. Every failure inside the connection is rethrown wrapped in a
 * plain Exception.
 */
package com.fenbenix.sdk.account.base.http;

import android.text.TextUtils;

import com.fenbenix.sdk.account.request.URLConstant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;


/**
 * HTTP(S) request builder on the platform's own HttpURLConnection and its certificate checks.
 */
public class HttpClient {
    private URL url;
    /**
     * The connect timeout is 10 s and the read timeout is 15 s; no setter changes either.
     */
    private int connectTimeout = 10*1000;
    private int readTimeout = 15*1000;
    private boolean useCaches = false;
    /**
     * Set after the first redirect is followed. From then on, setUrl uses locations unchanged and
     * no further redirect is followed.
     */
    private boolean redirected = false;

    public static String METHOD_GET = "GET";
    public static String METHOD_POST = "POST";
    public static String METHOD_HEAD = "HEAD";

    private String requestMethod = METHOD_GET;
    private String requestBody = null;
    private String userAgent = null;
    private String enctyType = null;

    /**
     * Only non-empty keys with non-null values are stored, and setting the same key again replaces
     * its value.
     */
    private Map<String, String> headerMap = new ConcurrentHashMap<String, String>();

    private HttpURLConnection conn;

    private String webUrl;

    /**
     * The constructor is private, so instances come only from builder().
     */
    private HttpClient() {
    }

    public static HttpClient builder() {
        return new HttpClient();
    }

    public HttpClient setEnctyType(String enctyType) {
        this.enctyType = enctyType;
        return this;
    }

    public HttpClient setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public HttpClient setRequestHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            headerMap.put(key, value);
        }
        return this;
    }

    public HttpClient setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public HttpClient setUrl(String url) throws MalformedURLException {
        // the setting points the account servers at this machine; a redirect's location is used as given
        webUrl = redirected ? url : URLConstant.localServer(url);
        this.url = new URL(webUrl);
        return this;
    }

    public HttpClient setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    private void makeConnection() throws Exception {
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(useCaches);
            conn.setRequestMethod(requestMethod);
            conn.setInstanceFollowRedirects(true);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (headerMap != null && !headerMap.isEmpty()) {
                Set<String> keys = headerMap.keySet();
                for (String key : keys) {
                    conn.setRequestProperty(key, headerMap.get(key));
                }
            }
            // Any method other than GET, HEAD or POST leaves doOutput at the connection's default.
            if (METHOD_GET.equals(requestMethod) || METHOD_HEAD.equals(requestMethod)) {
                conn.setDoOutput(false);
            } else if (METHOD_POST.equals(requestMethod)) {
                conn.setDoOutput(true);
            }

            // A body is written whatever the method is. Without setEnctyType, it is sent as JSON
            // in UTF-8.
            if (requestBody != null) {
                if (enctyType != null) {
                    conn.setRequestProperty("Content-type", enctyType);
                } else {
                    conn.setRequestProperty("Content-type", "application/json;charset=UTF-8");
                }
                OutputStream out = conn.getOutputStream();
                out.write(requestBody.getBytes("UTF-8"));
                out.close();
            }
            // deal with redirection
            if (conn.getResponseCode()  < 400 && conn.getResponseCode() >= 300) {
                String location = conn.getHeaderField("Location");
                if (TextUtils.isEmpty(location)) {
                    location = conn.getHeaderField("location");
                }
                if (!redirected) {
                    if (!TextUtils.isEmpty(location)) {
                        redirected = true;
                        // The follow-up request reuses the same method, headers and body, so a
                        // POST sends its body to the new location as well.
                        setUrl(location);
                        makeConnection();
                    }
                }
            }
        } catch (Throwable t) {
            // Wraps every Throwable, including errors, so a caller sees a single exception type.
            throw new Exception(t);
        }
    }

    /**
     * Throws IOException when setUrl was never called. Otherwise it returns a response built on
     * the last connection made, which is the redirected one if a redirect was followed.
     */
    public HttpResponse request() throws Exception {
        if (url == null) {
            throw new IOException("URL is empty");
        }

        makeConnection();

        return new HttpResponse(conn);
    }



}
