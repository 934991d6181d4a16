/*
 * Sends one HTTP GET or POST per execute call on a cached thread pool that every instance of every
 * subclass shares and that is created on first use. execute marks the request running and submits
 * a RequestWorker. The worker reads getUrl and getParams and builds either a query string or a
 * form body with buildUrlWithParams. It then reads the body of a 200 reply and reports through the
 * PosterCallback on the worker thread, or re-executes when shouldRetry says so. The mRunning flag
 * keeps a second execute from starting while one is in flight.
 */
package analysis.userdata;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.QueryStringBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analysis.controller.AnalysisController;
import app.strings.StringTable;

/**
 * Base for one-shot HTTP GET/POST requests run on a shared cached thread pool; subclasses supply
 * URL, params, custom header value and retry policy, and results reach the PosterCallback on the
 * worker thread, not the caller's.
 */
public abstract class BaseHttpRequest {
    /**
     * Set by execute and cleared by resetRunning in each branch of RequestWorker.run; while it is
     * true, execute does nothing.
     */
    private boolean mRunning;
    /**
     * Static, so one pool serves all instances; it is created lazily under the class lock in
     * execute.
     */
    private static ExecutorService threadPool;
    private PosterCallback callback;
    /**
     * Counts retries since construction or the last restart; the worker increments it before
     * re-executing, and subclasses can read it through getRetryCount inside shouldRetry.
     */
    private int retryCount;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why addHeader drops null values;
     * the worker thread may write here while caller threads also do.
     */
    protected Map<String, String> headers = new ConcurrentHashMap();

    private void resetRunning() {
        this.mRunning = false;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Consulted only when the body is empty and not accepted; returning true re-executes at once
     * with no delay, so an implementation has to stop returning true at some point, for example by
     * checking getRetryCount.
     */
    public abstract boolean shouldRetry();

    public void execute() {
        if (this.isRunning()) {
        } else {
            this.mRunning = true;
            // Double-checked lock: the outer test skips locking once the pool exists, and the
            // inner test stops two threads that both saw null from each creating a pool.
            if (threadPool == null) {
                synchronized (BaseHttpRequest.class) {
                    if (threadPool == null) {
                        threadPool = Executors.newCachedThreadPool();
                    }
                }
            }

            // Returns immediately; all network work and every callback happen on the pool thread.
            threadPool.execute(new RequestWorker());
            if (ALYSDKConstant.sDebugLog) {
                AlyLog.logDebug("startRequest...");
            }

        }
    }

    public boolean isRunning() {
        return this.mRunning;
    }

    public void incrementRetryCount() {
        ++this.retryCount;
    }

    /**
     * Runs the request again with a fresh retry count.
     */
    public void restart() {
        // If a run is still in flight, execute is a no-op, so the count is reset without starting
        // a second request.
        this.retryCount = 0;
        execute();
    }

    public void initHeaders() {
        this.headers.clear();
    }

    public void addAbTestGroup() {
        this.headers.put("ab", AbTestConfig.abTestGroup);
    }

    private String buildUrlWithParams(Map params, String url) {
        if (params == null) {
            return url;
        } else {
            if (params != null) {
                StringBuilder builder = new StringBuilder();
                Iterator keys = params.keySet().iterator();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = (String) params.get(key);
                    if (builder.length() > 0) {
                        builder.append('&');
                    }

                    if (value == null) {
                        value = "";
                    }

                    try {
                        builder.append(URLEncoder.encode(key, "UTF-8"));
                        builder.append('=');
                        builder.append(URLEncoder.encode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // Every Java platform must support UTF-8, so this branch is not reached in
                        // practice.
                        ;
                    }
                }

                if (url.isEmpty()) {
                    return builder.toString();
                }

                if (url.contains("?")) {
                    return url + "&" + builder.toString();
                }

                return url + "?" + builder.toString();
            }

            return url;
        }
    }

    public abstract String getUrl();

    public abstract Map getParams();

    /**
     * When getParams returns null or throws, the request goes ahead only if this returns true;
     * otherwise the worker stops without calling back.
     */
    public abstract boolean allowsNullParams();

    public void addHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            this.headers.put(key, value);
        }

    }

    public void setCallback(PosterCallback callback) {
        this.callback = callback;
    }

    /**
     * If true, a 200 reply with an empty body counts as success instead of falling through to the
     * retry or error path.
     */
    public boolean acceptsEmptyResponse() {
        return false;
    }

    public abstract String getCustomHeaderValue();

    public boolean isPostRequest() {
        return false;
    }

    /**
     * Checked only for GET; a POST always sends the POST type value.
     */
    public boolean useAlternateTypeValue() {
        return false;
    }

    private class RequestWorker implements Runnable {
        public void run() {
            String url = BaseHttpRequest.this.getUrl();
            // An empty URL is reported as error -400 and no connection is attempted.
            if (TextUtils.isEmpty(url)) {
                BaseHttpRequest.this.resetRunning();
                if (BaseHttpRequest.this.callback != null) {
                    BaseHttpRequest.this.callback.onError("url is null", -400);
                }

            } else {
                HttpURLConnection connection = null;
                Map params = null;

                // A throwing getParams is swallowed, leaving params null, so allowsNullParams then
                // decides whether to continue.
                try {
                    params = BaseHttpRequest.this.getParams();
                    // The device id goes into the headers map, not into params, and only when
                    // params is non-empty and lacks that key.
                    if (params != null && params.size() > 0 && !params.containsKey(StringTable.DEVICE_ID_KEY)) {
                        BaseHttpRequest.this.addHeader(StringTable.DEVICE_ID_KEY, DeviceInfo.getDeviceId(AnalysisController.getInstance().getContext()));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (params != null || BaseHttpRequest.this.allowsNullParams()) {
                    // For GET the params ride in the query string; for POST the URL stays bare and
                    // the same encoding is written as the body further down.
                    if (!BaseHttpRequest.this.isPostRequest()) {
                        url = BaseHttpRequest.this.buildUrlWithParams(params, url);
                    }

                    if (ALYSDKConstant.sVerboseLog) {
                        AlyLog.logDebug("GetterTask urlStr: " + url);
                        AlyLog.logDebug("GetterTask param: " + QueryStringBuilder.buildUnencodedQueryString(params));
                    }

                    URL requestUrl = null;

                    try {
                        requestUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // A malformed URL ends the run silently: the flag is cleared but no callback
                    // is invoked.
                    if (requestUrl == null) {
                        BaseHttpRequest.this.resetRunning();
                        if (ALYSDKConstant.sVerboseLog) {
                            AlyLog.logDebug("GetterTask fail: url is null");
                        }
                    } else {
                        String response = "";
                        int responseCode = 0;

                        try {
                            connection = (HttpURLConnection) requestUrl.openConnection();
                            // Timeouts are in milliseconds: 25 s to connect, 15 s between reads.
                            connection.setConnectTimeout(25000);
                            connection.setReadTimeout(15000);
                            connection.setUseCaches(false);
                            String method = BaseHttpRequest.this.isPostRequest() ? "POST" : "GET";
                            connection.setRequestMethod(method);
                            // Redirects are not followed, so a 3xx reply leaves the body empty and
                            // goes to the retry or error path.
                            connection.setInstanceFollowRedirects(false);
                            if (BaseHttpRequest.this.isPostRequest()) {
                                connection.setDoInput(true);
                                connection.setDoOutput(true);
                                connection.setRequestProperty(StringTable.HEADER_TYPE, StringTable.TYPE_VALUE_POST);
                            } else {
                                connection.setDoOutput(false);
                                if (BaseHttpRequest.this.useAlternateTypeValue()) {
                                    connection.setRequestProperty(StringTable.HEADER_TYPE, StringTable.TYPE_VALUE_ALTERNATE);
                                } else {
                                    connection.setRequestProperty(StringTable.HEADER_TYPE, StringTable.TYPE_VALUE_DEFAULT);
                                }
                            }

                            connection.setRequestProperty(StringTable.HEADER_ACCEPT, StringTable.ACCEPT_VALUE);
                            connection.setRequestProperty(StringTable.HEADER_CONNECTION, StringTable.CONNECTION_VALUE);
                            String headerValue = BaseHttpRequest.this.getCustomHeaderValue();
                            if (ALYSDKConstant.sVerboseLog) {
                                AlyLog.logDebug(StringTable.HEADER_CUSTOM + ": " + headerValue);
                            }

                            if (!TextUtils.isEmpty(headerValue)) {
                                connection.setRequestProperty(StringTable.HEADER_CUSTOM, headerValue);
                            }

                            // The body must be written and closed before getResponseCode, which
                            // sends the request and waits for the status line.
                            if (BaseHttpRequest.this.isPostRequest()) {
                                OutputStream outputStream = connection.getOutputStream();
                                outputStream.write(BaseHttpRequest.this.buildUrlWithParams(params, "").getBytes("UTF-8"));
                                outputStream.close();
                            }

                            responseCode = connection.getResponseCode();
                            if (ALYSDKConstant.sVerboseLog) {
                                AlyLog.logDebug("GetterTask http code: " + responseCode);
                            }

                            // Only a 200 body is read; any other code leaves response as "".
                            if (responseCode == 200) {
                                InputStream inputStream = connection.getInputStream();
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                byte[] bytes = new byte[4096];

                                while (true) {
                                    int read = inputStream.read(bytes);
                                    if (read == -1) {
                                        // ByteArrayOutputStream.toString decodes with the platform
                                        // default charset.
                                        response = buffer.toString();
                                        inputStream.close();
                                        buffer.close();
                                        break;
                                    }

                                    buffer.write(bytes, 0, read);
                                }
                            }
                        } catch (Exception e) {
                            // A timeout or IO failure leaves response as "". responseCode keeps
                            // whatever was read: if the read times out after a 200 status,
                            // responseCode is 200, the body is empty, and acceptsEmptyResponse
                            // decides whether that is success.
                            AlyLog.logDebug("GetterTask exception: " + e);
                            e.printStackTrace();
                        } finally {
                            try {
                                // Runs after both success and failure; a failure here is only
                                // printed and does not change the outcome.
                                connection.disconnect();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }

                        // A non-empty response is only possible after a 200, so onSuccess receives
                        // code 200 here.
                        if (!TextUtils.isEmpty(response)) {
                            if (BaseHttpRequest.this.callback != null) {
                                BaseHttpRequest.this.callback.onSuccess(response, responseCode);
                            }

                            BaseHttpRequest.this.resetRunning();
                        } else {
                            if (responseCode == 200 && BaseHttpRequest.this.acceptsEmptyResponse()) {
                                if (BaseHttpRequest.this.callback != null) {
                                    BaseHttpRequest.this.callback.onSuccess(response, responseCode);
                                }

                                BaseHttpRequest.this.resetRunning();
                            } else if (BaseHttpRequest.this.shouldRetry()) {
                                // The flag must be cleared before execute, otherwise execute would
                                // see a running request and skip; the retry runs as a new pool
                                // task.
                                BaseHttpRequest.this.incrementRetryCount();
                                BaseHttpRequest.this.resetRunning();
                                BaseHttpRequest.this.execute();
                            } else {
                                BaseHttpRequest.this.resetRunning();
                                if (BaseHttpRequest.this.callback != null) {
                                    // Code 10004 marks a missing network. Otherwise the message is
                                    // empty and responseCode is passed on, which is 0 when the
                                    // connection failed before any status was read.
                                    if (!AnalysisController.getInstance().isNetworkConnected()) {
                                        BaseHttpRequest.this.callback.onError("no network", 10004);
                                    } else {
                                        BaseHttpRequest.this.callback.onError("", responseCode);
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // Null params are not allowed here, so the run ends without a callback.
                    BaseHttpRequest.this.resetRunning();
                    if (ALYSDKConstant.sVerboseLog) {
                        AlyLog.logDebug("GetterTask fail: map is null");
                    }

                }
            }
        }
    }
}
