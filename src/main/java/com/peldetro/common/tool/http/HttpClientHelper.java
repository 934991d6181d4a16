/*
 * Sends one form-encoded POST over HttpURLConnection and reads the whole response body as UTF-8
 * text. The finally block always disconnects, whether the method returns a body, returns null for
 * a non-2xx status, or throws.
 */
package com.peldetro.common.tool.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP for the base SDK.
 */
public class HttpClientHelper {

    /**
     * POSTs the form body and returns the response body, or null when the server answers an error
     * status. Network failures throw.
     */
    public static String httpPost(String url, String body, String userAgent) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15 seconds to connect and 15 seconds per read, so a stalled server throws
            // SocketTimeoutException instead of blocking forever.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null body sends an empty request body.
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            // Integer division keeps only the hundreds digit: 204 gives 2 and passes, while 302 or
            // 404 give 3 or 4 and return null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The loop ends when read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
