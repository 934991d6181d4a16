/*
 * Runs one HTTP request per task on a shared cached thread pool, with subclasses supplying the
 * URL, query parameters, body, custom header and retry policy. startRequest marks the task running
 * and queues a RequestRunnable. That runnable builds the URL from getParams via buildUrl and adds
 * a device id parameter. It then sends GET or POST with fixed headers, reads a 200 reply into
 * responseBody, and reports to the callback or retries. mRunning is shared between the caller and
 * the worker thread, and run clears it when an attempt ends so the task can be started again.
 */
package analysis.userdata;

import android.text.TextUtils;

import analysis.controller.AnalysisController;
import com.zaltavik.analysis.utils.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static app.strings.StringTable.CUSTOM_HEADER_NAME;
import static app.strings.StringTable.HEADER_NAME_A;
import static app.strings.StringTable.HEADER_NAME_B;
import static app.strings.StringTable.HEADER_NAME_C;
import static app.strings.StringTable.HEADER_VALUE_A;
import static app.strings.StringTable.HEADER_VALUE_B;
import static app.strings.StringTable.HEADER_VALUE_C;
import static app.strings.StringTable.PARAM_KEY_DEVICE;
import static com.zaltavik.analysis.sdk.api.ALYSDKConstant.sDebugLog;
import static com.zaltavik.analysis.sdk.api.ALYSDKConstant.sHttpDebugLog;
import static com.zaltavik.analysis.utils.AlyLog.logDebug;
import com.zaltavik.analysis.utils.QueryStringBuilder;

/**
 * 完整的请求任务。包含以下功能：
 * 1、请求参数生成。
 * 2、支持GET和POST
 * 3、重试机制
 */
public abstract class PosterTask {
    /**
     * Holds the last 200 reply read by run; it starts empty, and a non-empty value is what run
     * treats as success.
     */
    String responseBody = "";
    /**
     * True from startRequest until run finishes an attempt; while set, further startRequest calls
     * on this task return at once.
     */
    private boolean mRunning;
    /**
     * Incremented by run before each retry; nothing in this class resets it.
     */
    private int retryCount;
    /**
     * One pool shared by all PosterTask instances, created on the first startRequest call.
     */
    private static ExecutorService executor;
    /**
     * Optional; every place in run that reports checks it for null first.
     */
    private PosterCallback callback;

    private void setNotRunning() {
        mRunning = false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The task is marked running before queuing, so a second call made while the request is in
     * flight returns immediately.
     */
    public void startRequest() {
        if (isRunning()) {
            return;
        }
        mRunning = true;

        // Lazy creation under a class-level lock, so concurrent first calls still create only one
        // pool.
        if (executor == null) {
            synchronized (PosterTask.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        // startRequest returns at once; results arrive through the callback on the pool thread.
        executor.execute(new RequestRunnable());
        if (sDebugLog) {
            logDebug("startRequest...");
        }
    }

    /**
     * A null or empty URL fails the task immediately with code -400.
     */
    public abstract String getUrl();

    /**
     * Keys and values must be Strings; the returned map is modified in place when the device id is
     * added.
     */
    public abstract Map getParams();

    public abstract String getBody();

    /**
     * Defaults to POST; overriding to return false sends GET and skips writing getBody.
     */
    public boolean usePost() {
        return true;
    }

    /**
     * Consulted only when an attempt ends without a usable reply; returning true unconditionally
     * keeps the task retrying.
     */
    public abstract boolean shouldRetry();

    public boolean isRunning() {
        return mRunning;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    private String buildUrl(Map map, String url) {
        if (map == null) {
            return url;
        }
        if (map != null) {
            String str;
            StringBuilder param = new StringBuilder();
            Set set = map.keySet();
            Iterator iterator = set.iterator();
            // Loops until the iterator is exhausted, putting a '&' before every pair after the
            // first.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String key = (String) iterator.next();
                String value = (String) map.get(key);
                if (param.length() > 0) {
                    param.append('&');
                }
                if (value == null) {
                    value = "";
                }
                // UTF-8 is always supported by Java, so this catch is not expected to run.
                try {
                    param.append(URLEncoder.encode(key, "UTF-8"));
                    param.append('=');
                    param.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                }

            } while (true);
            str = param.toString();
            // run's debug logging uses the empty-url case to print only the parameters.
            if (url.isEmpty()) {
                return str;
            }
            if (url.contains("?")) {
                return url + "&" + str;
            } else {
                return url + "?" + str;
            }
        }

        return url;
    }

    /**
     * Makes one attempt: check the URL and params, build the request URL, send, read the reply,
     * then report or retry.
     */
    private class RequestRunnable implements Runnable {
        @Override
        public void run() {
            URL url = null;
            String str;
            Map map = null;

            // Fails without retry, reporting code -400 through onError.
            if (TextUtils.isEmpty(str = getUrl())) {
                setNotRunning();
                if (callback != null) {
                    callback.onError("url is null", -400);
                }
                return;
            }

            try {
                // Null params proceed only if allowEmptyParams returns true; otherwise the task
                // stops with no callback and no retry.
                if ((map = getParams()) == null && !allowEmptyParams()) {
                    setNotRunning();
                    if (sHttpDebugLog) {
                        logDebug("PosterTask fail: map is null");
                    }
                    return;
                }
                // Only a non-empty map lacking the device key gets one, so {a=1} gains the device
                // id. Null and empty maps are sent without it, and addParam skips a null id.
                if (map != null && map.size() > 0 && !map.containsKey(PARAM_KEY_DEVICE)) {
                    addParam(map, PARAM_KEY_DEVICE, DeviceInfo.getDeviceId(AnalysisController.getInstance().getContext()));
                }
                String urlStr = buildUrl(map, str);
                if (sHttpDebugLog) {
                    logDebug("PosterTask urlStr: " + urlStr);
                    logDebug("PosterTask param: " + QueryStringBuilder.buildUnencodedQueryString(map));
                }
                // Any exception while building params or the URL, including a bad cast or a
                // malformed URL, leaves url null and ends the task below with no callback.
                url = new URL(urlStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (url == null) {
                setNotRunning();
                if (sHttpDebugLog) {
                    logDebug("PosterTask fail: url is null");
                }
                return;
            }

            HttpURLConnection connection = null;
            int code = 0;
            try {
                connection = (HttpURLConnection) url.openConnection();
                // Allows 25 s to connect and 15 s to read; a timeout throws and is handled by the
                // catch below.
                connection.setConnectTimeout(25000);
                connection.setReadTimeout(15000);
                connection.setUseCaches(false);

                String method = usePost() ? "POST" : "GET";
                connection.setRequestMethod(method);
                // Redirects are not followed, so a 3xx reply keeps a non-200 code and takes the
                // retry or error path.
                connection.setInstanceFollowRedirects(false);
                if (usePost()) {
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestProperty(HEADER_NAME_A, HEADER_VALUE_A);
                } else {
                    connection.setDoOutput(false);
                    connection.setRequestProperty(HEADER_NAME_A, HEADER_VALUE_A);
                }
                connection.setRequestProperty(HEADER_NAME_B, HEADER_VALUE_B);
                connection.setRequestProperty(HEADER_NAME_C, HEADER_VALUE_C);
                String customHeader = getCustomHeader();
                if (sHttpDebugLog) {
                    logDebug(CUSTOM_HEADER_NAME + ": " + customHeader);
                }
                // The custom header is sent only when the subclass returns a non-empty value.
                if (!TextUtils.isEmpty(customHeader)) {
                    connection.setRequestProperty(CUSTOM_HEADER_NAME, customHeader);
                }

                // The body is written as UTF-8 before getResponseCode sends the request; a null
                // getBody throws and counts as a failed attempt.
                if (usePost()) {
                    OutputStream os = connection.getOutputStream();
                    os.write(getBody().getBytes("UTF-8"));
                    os.close();
                }

                code = connection.getResponseCode();
                if (sHttpDebugLog) {
                    logDebug("PosterTask http url: " + url);
                    logDebug("PosterTask http method: " + (usePost() ? "POST" : "GET"));
                    String currentParam = buildUrl(map, "");
                    logDebug("PosterTask http param: " + currentParam);
                }
                if (sHttpDebugLog) {
                    logDebug("PosterTask http code: " + code);
                }
                // Only a 200 reply is read; other codes leave responseBody as it was.
                if (code == 200) {
                    InputStream inputStream = connection.getInputStream();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }
                    // Decoded with the platform default charset.
                    responseBody = baos.toString();
                    inputStream.close();
                    baos.close();
                }
            } catch (Exception ex) {
                if (sHttpDebugLog) {
                    logDebug("PosterTask exception: " + ex);
                }
                ex.printStackTrace();
            } finally {
                try {
                    // Catching Throwable also absorbs the NullPointerException raised when
                    // openConnection never returned a connection.
                    connection.disconnect();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // A non-empty body counts as success and goes to onSuccess together with its code.
            if (!TextUtils.isEmpty(responseBody)) {

                if (callback != null) {
                    callback.onSuccess(responseBody, code);
                }

                setNotRunning();
            } else {
                // An empty 200 reply succeeds only when isResponseValid is overridden to return
                // true.
                if (code == 200 && isResponseValid()) {

                    if (callback != null) {
                        callback.onSuccess(responseBody, code);
                    }

                    setNotRunning();
                } else {
                    // Order matters: the count is bumped and mRunning is cleared before
                    // startRequest, which would otherwise return early, queues a fresh
                    // RequestRunnable.
                    if (shouldRetry()) {
                        //次数加1
                        incrementRetryCount();
                        //设为为未运行
                        setNotRunning();
                        //启动重试
                        startRequest();
                    } else {
                        //直接结束，不作重试
                        setNotRunning();

                        if (callback != null) {
                            // With no network the code is 10004. Otherwise it is the HTTP code,
                            // which stays 0 if the attempt threw before a response code was read.
                            if (!AnalysisController.getInstance().isNetworkConnected()) {
                                callback.onError("no network", 10004);
                            } else {
                                callback.onError("", code);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether a null getParams result may still be sent, using the bare getUrl.
     */
    public abstract boolean allowEmptyParams();

    /**
     * Ignores a null map, an empty key or a null value; otherwise put replaces any existing entry
     * for that key.
     */
    public void addParam(Map<String, String> params, String key, String value) {
        if (params == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        params.put(key, value);
    }

    /**
     * A null or empty result omits the custom header.
     */
    public abstract String getCustomHeader();

    /**
     * Set this before startRequest, because run reads the field on the pool thread when it
     * reports.
     */
    public void setCallback(PosterCallback obj) {
        this.callback = obj;
    }

    /**
     * The default false means an empty 200 body falls through to the retry or error path.
     */
    public boolean isResponseValid() {
        return false;
    }

}
