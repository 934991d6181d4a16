/*
 * Runs GET-style fetches on a thread pool shared by every instance. startRequest marks the task
 * running and submits a FetchTask, which reads the URL and parameters and then registers a
 * UserIdCallback on AnalysisController. Once a user id arrives, fetch appends the params to the
 * URL as a query string, performs the HTTP call and reports the body through the PosterCallback.
 * Failed attempts call startRequest again while shouldRun allows; otherwise onError fires. The
 * mRunning flag keeps a task from running twice at once and is cleared when fetch finishes.
 */
package app.firebase;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.QueryStringBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analysis.controller.AnalysisController;
import analysis.userdata.AbTestConfig;
import analysis.userdata.PosterCallback;
import app.strings.StringTable;

/**
 * 拉取任务：取到用户 id 后把参数拼到 url 上发起请求，结果经 callback 回调，失败时按需重拉
 */
public abstract class GetterTask {


    /**
     * Receives the outcome; every use checks it for null, so without a callback results and errors
     * are simply dropped.
     */
    PosterCallback callback;
    /**
     * A concurrent map because it is written from the pool thread in run and from the user-id
     * listener; it rejects null keys and values, which putParam filters out.
     */
    protected Map<String, String> params = new ConcurrentHashMap<>();

    /**
     * Only incrementRetryCount changes this and it is never reset, so the limit in shouldRun
     * covers the task's whole lifetime.
     */
    private int retryCount;
    private boolean mRunning;
    /**
     * Shared by all GetterTask instances and created lazily on the first startRequest.
     */
    private static ExecutorService executor;

    private void markNotRunning() {
        mRunning = false;
    }

    public int getRetryCount() {
        return retryCount;
    }


    public void startRequest() {
        // A call made while a fetch is in progress is ignored; run and fetch clear the flag before
        // a retry or after a result.
        if (isRunning()) {
            return;
        }
        mRunning = true;
        if (executor == null) {
            synchronized (GetterTask.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        executor.execute(new FetchTask());

        if (ALYSDKConstant.sDebugLog) {
            AlyLog.logDebug("startRequest...");
        }
    }

    /**
     * 拉取任务正在执行中
     */
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * 返回 200 但结果为空时是否仍按成功回调
     */
    public boolean isRetryOnEmpty() {
        return false;
    }


    /**
     * Called by fetch just before a retry; shouldRun implementations compare the count with their
     * limit.
     */
    public void incrementRetryCount() {
        retryCount++;
    }

    public abstract String getUrl();

    // use default
    public boolean isPostRequest() {
        return false;
    }


    public boolean useJsonHeaders() {
        return false;
    }

    public abstract boolean allowNullParams();

    public abstract Map getParams();

    public abstract boolean shouldRun();

    public abstract String getCookie();

    public void addAbTestParam() {
        // ConcurrentHashMap rejects null values, so a null AbTestConfig.abTestGroup makes this
        // throw NullPointerException; unlike putParam there is no null check here.
        params.put(AB_TEST_KEY, AbTestConfig.abTestGroup);
    }


    /**
     * 将map中的键值对追加到url后面,生成完整的url
     */
    private String buildUrl(Map map, String url) {
        if (map == null) {
            return url;
        }
        String key;
        String value;
        String encodedName;
        String encodedValue;

        if (map != null) {
            StringBuilder encodedParams = new StringBuilder();
            for (Object nameObj : map.keySet()) {
                key = (String) nameObj;
                value = (String) map.get(key);

                // Add parameter
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }

                // Null values are sent as an empty value, for example "k=".
                if (value == null) {
                    value = "";
                }
                try {
                    encodedName = URLEncoder.encode(key, "UTF-8");
                    encodedParams.append(encodedName);
                    encodedParams.append('=');
                    encodedValue = URLEncoder.encode(value, "UTF-8");
                    encodedParams.append(encodedValue);
                } catch (UnsupportedEncodingException ignore) {
                    // Should never happen for UTF-8
                }

            }

            //encodedParams  类似key=value&key2=value2
            if (url.isEmpty()) {
                return encodedParams.toString();
            } else {
                if (url.contains("?")) {
                    return url + "&" + encodedParams.toString();
                } else {
                    return url + "?" + encodedParams.toString();
                }
            }
        }
        return url;
    }

    public void putParam(String key, String value) {
        // Empty keys and null values are ignored, so a FirebaseTask with a null id sends no
        // firebaseId key.
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
    }

    public void setCallback(PosterCallback callback) {
        this.callback = callback;
    }

    class FetchTask implements Runnable {

        /**
         * Exposes the outer task so UserIdCallback can reach its callback and putParam.
         */
        final GetterTask getterTask = GetterTask.this;

        @Override
        public void run() {
            // Runs on the pool thread but does not perform the request itself; it hands the map
            // and url to a UserIdCallback, which calls fetch once the controller supplies a user
            // id.
            final String url = getUrl();

            // An empty URL ends the run with error code -400.
            if (TextUtils.isEmpty(url)) {
                markNotRunning();
                if (callback != null) {
                    callback.onError("url is null", -400);
                }
                return;
            }

            try {
                Map map = getParams();
                // A null map (the SDK not initialized yet) ends the run without a callback; the
                // task can run again.
                if (map == null) {
                    markNotRunning();
                    return;
                }
                // The connection type is added only when absent. putParam writes to params, so the
                // value reaches the request only when getParams returned params itself, as
                // FirebaseTask does.
                if (!map.containsKey(StringTable.KEY_CONNECTION)) {
                    putParam(StringTable.KEY_CONNECTION, String.valueOf(DeviceInfo.getNetworkType(AnalysisController.getInstance().getContext())));
                }

                // Nothing further happens until the controller calls this listener; the request
                // waits on the user id.
                AnalysisController.getInstance().registGetUserIdListener(new UserIdCallback(this, map, url));

            } catch (Throwable e) {
                // Any Throwable, for example from getParams, clears the running flag and reports
                // code 0 with the exception text.
                e.printStackTrace();
                markNotRunning();
                if (callback != null) {
                    callback.onError(String.valueOf(e), 0);
                }
            }
        }

        final void fetch(Map map, String url) {

            //build url base params
            HttpURLConnection urlConn = null;
            // A null map is accepted only when allowNullParams returns true; otherwise the fetch
            // stops without any callback.
            if (map == null && !allowNullParams()) {
                markNotRunning();
                if (ALYSDKConstant.isSDKDebug) {
                    AlyLog.logDebug("GetterTask fail: map is null");
                }
                return;
            }

            //将map中的键值对追加到url后面,生成完整的url
            String urlStr = buildUrl(map, url);
            if (ALYSDKConstant.isSDKDebug) {
                AlyLog.logDebug("GetterTask urlStr: " + urlStr);
                AlyLog.logDebug("GetterTask param: " + QueryStringBuilder.buildUnencodedQueryString(map));
            }

            URL urlObj = null;
            try {
                urlObj = new URL(urlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // A malformed URL leaves urlObj null and ends the fetch without a callback or a retry.
            if (urlObj == null) {
                markNotRunning();
                if (ALYSDKConstant.isSDKDebug) {
                    AlyLog.logDebug("GetterTask fail: url is null");
                }
                return;
            }

            InputStream is = null;
            ByteArrayOutputStream baos = null;
            int responseCode = 0;
            String result = "";
            try {
                urlConn = (HttpURLConnection) urlObj.openConnection();

                // Timeouts are in milliseconds: 25 s to connect and 15 s to read.
                int connectTimeout = 25000;
                int mReadTimeout = 15000;
                urlConn.setConnectTimeout(connectTimeout);
                urlConn.setReadTimeout(mReadTimeout);
                urlConn.setUseCaches(false);
                urlConn.setRequestMethod(isPostRequest() ? "POST" : "GET");
                // Redirects are not followed, so a 3xx response falls into the non-200 branch with
                // an empty result.
                urlConn.setInstanceFollowRedirects(false);
                // No body is written, even when isPostRequest selects POST; all parameters travel
                // in the query string.
                urlConn.setDoOutput(false);


                if (useJsonHeaders()) {
                    urlConn.setRequestProperty(StringTable.HEADER_CONTENT_TYPE, StringTable.CONTENT_TYPE_JSON);
                } else {
                    urlConn.setRequestProperty(StringTable.HEADER_CONTENT_TYPE, StringTable.CONTENT_TYPE_FORM);
                }
                urlConn.setRequestProperty(StringTable.HEADER_ACCEPT, StringTable.ACCEPT_VALUE);
                urlConn.setRequestProperty(StringTable.HEADER_ACCEPT_LANGUAGE, StringTable.ACCEPT_LANGUAGE_VALUE);

                String cookie = getCookie();
                if (ALYSDKConstant.isSDKDebug) {
                    AlyLog.logDebug(StringTable.HEADER_COOKIE + ": " + cookie);
                }

                // The cookie header is sent only when getCookie returns a non-empty string.
                if (!TextUtils.isEmpty(cookie)) {
                    urlConn.setRequestProperty(StringTable.HEADER_COOKIE, cookie);
                }

                responseCode = urlConn.getResponseCode();
                if (ALYSDKConstant.isSDKDebug) {
                    AlyLog.logDebug("GetterTask http code: " + responseCode);
                }
                // Only a 200 body is read; any other code leaves result empty, which the branches
                // below treat as a failure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = urlConn.getInputStream();

                    baos = new ByteArrayOutputStream();
                    // The body is copied in 4096-byte chunks, and toString decodes it with the
                    // platform default charset.
                    byte[] buffer = new byte[4096];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }
                    result = baos.toString();
                    is.close();
                    baos.close();
                } else {
                    result = "";
                }
            } catch (Exception e) {
                // An I/O error leaves result empty, and responseCode stays 0 if no code had been
                // read, so the outcome falls to the retry or error branch.
                AlyLog.logDebug("GetterTask exception: " + e);
                e.printStackTrace();
            } finally {
                try {
                    urlConn.disconnect();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // The branches are checked in order: a non-empty body is success, and an empty 200
            // counts as success only when isRetryOnEmpty is true. Otherwise the task retries while
            // shouldRun allows and reports an error when it does not. With FirebaseTask's limit of
            // 3, failures at counts 0, 1 and 2 retry and the fourth reports an error.
            if (!TextUtils.isEmpty(result)) {
                if (callback != null) {
                    callback.onSuccess(result, responseCode);
                }
                markNotRunning();
            } else if (responseCode == HttpURLConnection.HTTP_OK && isRetryOnEmpty()) {
                // 无结果，但应做如此处理
                if (callback != null) {
                    callback.onSuccess(result, responseCode);
                }
                markNotRunning();
            } else if (shouldRun()) {
                // 失败，没拉到结果，尝试再拉
                incrementRetryCount();
                // The flag is cleared before startRequest so its running guard lets the retry
                // through; the retry runs getParams again and waits for a new user id.
                markNotRunning();
                startRequest();
            } else {
                // 失败
                markNotRunning();
                if (callback != null) {
                    if (!AnalysisController.getInstance().isNetworkConnected()) {
                        // With no network the code is 10004; otherwise the HTTP code, or 0 if none
                        // was read, is passed with an empty message.
                        callback.onError("no network", 10004);
                    } else {
                        callback.onError("", responseCode);
                    }
                }
            }
        }

    }


    /**
     * Query key under which addAbTestParam sends AbTestConfig.abTestGroup.
     */
    private static final String AB_TEST_KEY = "ab";

}
