/*
 * Builds and sends a single HTTPS request. Chained setters fill the fields, then request opens an
 * HttpsURLConnection and applies timeouts, method, headers, an optional Host override and a TLS
 * setup that checks certificates against the platform trust store. It then writes any body and
 * follows one 3xx redirect itself. The connection is kept in a field and handed to HttpResponse.
 * Each instance holds mutable state for one request, including the one-redirect flag, so builder
 * should supply a fresh instance per call.
 */
package com.fenbenix.sdk.account.base.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsClient {
    private URL url;
    /**
     * Timeouts are in milliseconds: 10 seconds to connect and 15 seconds to read.
     */
    private int connectTimeout = 10*1000;
    private int readTimeout = 15*1000;
    private boolean useCaches = false;
    /**
     * Set once makeConnection follows a Location header, so each instance takes at most one manual
     * redirect.
     */
    private boolean redirected = false;

    /**
     * Compared with equals in makeConnection to decide whether the connection gets output enabled.
     */
    public static String METHOD_GET = "GET";
    public static String METHOD_POST = "POST";
    public static String METHOD_HEAD = "HEAD";

    private String requestMethod = METHOD_GET;
    private String requestBody = null;
    private String userAgent = null;
    private String enctyType = null;

    /**
     * setRequestHeader stores only non-empty keys with non-null values here, and a repeated key
     * keeps its last value.
     */
    private Map<String, String> headerMap = new ConcurrentHashMap<String, String>();

    private HttpsURLConnection conn;

    private String webUrl;

    private HttpsClient() {
    }

    public static HttpsClient builder() {
        return new HttpsClient();
    }

    public HttpsClient setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpsClient setEnctyType(String enctyType) {
        this.enctyType = enctyType;
        return this;
    }

    public HttpsClient setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpsClient setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public HttpsClient setRequestHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            headerMap.put(key, value);
        }
        return this;
    }

    public HttpsClient setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /**
     * An unparseable string throws MalformedURLException before any connection exists. The
     * redirect path also calls this to swap in the Location value.
     */
    public HttpsClient setUrl(String url) throws MalformedURLException {
        this.url = new URL(url);
        webUrl = url;
        return this;
    }

    public HttpsClient setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
        return this;
    }

    public HttpsClient setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Steps run in a fixed order: open the connection, set every property, then write the body and
     * read the status. Properties must be set before the connection is used. Every failure,
     * checked or not, is rethrown wrapped in a plain Exception.
     */
    private void makeConnection() throws Exception {
        try {
            conn = (HttpsURLConnection) url.openConnection();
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
            // Methods other than GET, HEAD and POST leave doOutput untouched.
            if (METHOD_GET.equals(requestMethod) || METHOD_HEAD.equals(requestMethod)) {
                conn.setDoOutput(false);
            } else if (METHOD_POST.equals(requestMethod)) {
                conn.setDoOutput(true);
            }
            // A set host name overrides the Host header and is also the name the hostname verifier
            // checks against.
            if (mHostName != null) {
                conn.setRequestProperty("Host", mHostName);
            }
            // TLS setup has to come before getOutputStream or getResponseCode, because either of
            // them opens the connection.
            trustAllCertificate(conn);

            // The body is sent as UTF-8 bytes, and the content type defaults to JSON with UTF-8
            // when none was given.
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
                // getResponseCode above sends the request and waits for the status. For a 3xx
                // status, both spellings of the Location header are tried. If a location is found
                // and no redirect has happened yet, the URL is replaced and makeConnection runs
                // again with the same method, headers and body. For example, a 302 leads to
                // exactly one more request, and a second 3xx from that request becomes the final
                // response.
                String location = conn.getHeaderField("Location");
                if (TextUtils.isEmpty(location)) {
                    location = conn.getHeaderField("location");
                }
                if (!redirected) {
                    if (!TextUtils.isEmpty(location)) {
                        redirected = true;
                        setUrl(location);
                        // The repeat call overwrites conn, so request returns the redirected
                        // response.
                        makeConnection();
                    }
                }
            }
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    /**
     * Fails fast with IOException when setUrl was never called. Otherwise the response wraps
     * whatever connection makeConnection left in conn.
     */
    public HttpResponse request() throws Exception {
        if (url == null) {
            throw new IOException("URL is empty");
        }

        makeConnection();

        return new HttpResponse(conn);
    }



    /**
     * Delegates all three checks to the first X509TrustManager from the default
     * TrustManagerFactory, initialised with a null KeyStore so the platform trust store is used.
     * Certificates are therefore validated as the system would. Construction fails with
     * KeyStoreException when no X509TrustManager is offered.
     */
    private static class MyX509TrustManager implements X509TrustManager {

        private final X509TrustManager defaultTm;

        MyX509TrustManager() throws GeneralSecurityException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    defaultTm = (X509TrustManager) tm;
                    return;
                }
            }
            throw new KeyStoreException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType)
                throws CertificateException {
            defaultTm.checkClientTrusted(certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType)
                throws CertificateException {
            defaultTm.checkServerTrusted(certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTm.getAcceptedIssuers();
        }
    }


    /**
     * Runs the platform default hostname check against expectedHost when one was given, not
     * against the host actually reached. With a null expectedHost it checks the real host name.
     */
    private static class TrustAnyHostnameVerifier implements HostnameVerifier {
        private final String expectedHost;

        TrustAnyHostnameVerifier(String expectedHost) {
            this.expectedHost = expectedHost;
        }

        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(
                    expectedHost != null ? expectedHost : hostname, session);
        }
    }

    /**
     * Installs a new SSLContext, built on the delegating trust manager, plus the hostname verifier
     * on this connection only. Errors are printed and swallowed, leaving whatever TLS settings the
     * connection already had.
     */
    public void trustAllCertificate(HttpsURLConnection conn) throws  Exception{
        try{
            // Create a trust manager that validates certificate chains against the system trust store
            TrustManager[] trustAllCerts = new TrustManager[] {new MyX509TrustManager()};

            // Install the trust manager
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();

            conn.setHostnameVerifier(new TrustAnyHostnameVerifier(mHostName));
            conn.setSSLSocketFactory(sslSocketFactory);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private String mHostName;
    /**
     * A null host name leaves both the Host header and hostname verification at their defaults.
     */
    public HttpsClient setmHostName(String hostname){
        mHostName = hostname;
        return this;
    }
}
