/*
 * Provides the shared machinery for the SDK's HTTP requests. execute hands a RequestTask to one
 * lazily created cached thread pool. The task asks the subclass for its URL and parameters, adds
 * the device id, and waits for the controller to deliver a user id through UserIdCallback before
 * doRequest runs. doRequest sends the parameters as a query string with fixed headers and routes
 * the body to the PosterCallback, a retry through execute, or an error. The mRunning flag ties
 * these steps together: execute ignores calls while it is set, and every exit path of doRequest
 * clears it with markIdle.
 */
package app.network.request;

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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analysis.controller.AnalysisController;
import analysis.userdata.AbTestConfig;
import analysis.userdata.PosterCallback;
import app.strings.StringTable;

/**
 * 对任务的抽象，每种任务会传递一定的数据，通过一个map进行
 * 任务执行时将这个map里的数据转化为url的参数和对应的值
 * 子类分别负责自己的url
 */
public abstract class BaseRequest
{
    /**
     * Subclasses fill this map through putParam and addAbTestParam. A ConcurrentHashMap rejects
     * null keys and values, which is why putParam drops null values. This class never clears it,
     * so entries stay across retries.
     */
    protected Map<String, String> params = new ConcurrentHashMap<String, String>();
    /**
     * Receives the outcome. It may stay null, and every use here checks it first.
     */
    PosterCallback callback;
    /**
     * Raised only by incrementRetry before a retry and never reset here, so subclasses cap retries
     * by comparing getRetryCount against a limit.
     */
    private int retryCount;
    /**
     * Set by execute and cleared when the request finishes. It stops the same request object from
     * running twice at once.
     */
    private boolean mRunning;
    /**
     * One pool serves every request instance; it is created on the first execute.
     */
    private static ExecutorService executor;

    private void markIdle() {
        mRunning = false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 同一请求对象同一时间只执行一个任务
     */
    public void execute()
    {
        // A request already in flight ignores further execute calls, so the retry path must clear
        // the flag before calling execute again.
        if (isRunning()) {
            return;
        }

        mRunning = true;
        if (executor == null) {

            // The pool is checked again under the class lock, so two threads that both pass the
            // first check do not each create one.
            synchronized (BaseRequest.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        // Each execute submits a new RequestTask, so a retry reruns buildParams and the user id
        // lookup as well as the HTTP call.
        executor.execute(new RequestTask());
        if (ALYSDKConstant.sDebugLog) {
            AlyLog.logDebug("startRequest...");
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void incrementRetry() {
        retryCount ++;
    }

    /**
     * 子类设置请求url	
     */
    public abstract String getUrl();
    
    /**
     * 需要加ua时返回非空
     */
    public abstract String getUserAgent();

    /**
     * 子类设置是否重复请求
     */
    public abstract boolean shouldRetry();

    public abstract Map buildParams();
    
    /**
     * 是否允许空参数请求
     */
    public abstract boolean allowEmptyParams();
    
    /**
     * 是否允许空响应
     */
    public boolean allowEmptyResponse() {
        return false;
    }

    public boolean isPost()
    {
        return false;
    }

    public boolean useAlternateHeader() {
        return false;
    }

    /**
     * 构造get请求的url，将需请求url与参数拼接为get请求的url
     * 
     * @param baseUrl
     *            需请求的baseUrl
     * @return get请求的url
     */
    private String buildUrl(Map map, String baseUrl)
    {
        // A null map leaves the base URL unchanged.
        if (map == null) {
            return baseUrl;
        }

        if (map != null) {
            StringBuilder urlBuilder = new StringBuilder();
            // Parameter order follows the map's iteration order, which is unspecified for a
            // ConcurrentHashMap.
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                // Values are cast to String, so the map must hold only String values. Null values
                // become empty strings.
                String value = (String)map.get(key);
                if (urlBuilder.length() > 0) {
                    urlBuilder.append('&');
                }
                if (value == null) {
                    value = "";
                }
                try {
                    urlBuilder.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }

            if (baseUrl.isEmpty()) {
                return urlBuilder.toString();
            } else {
                if (baseUrl.contains("?")) {
                    baseUrl += "&" + urlBuilder.toString();
                } else {
                    baseUrl += "?" + urlBuilder.toString();
                }
            }
        }

        return baseUrl;
    }

    public void addAbTestParam()
    {
        params.put("ab", AbTestConfig.abTestGroup);
    }

    public void putParam(String key, String val) {
        // Empty keys and null values are skipped silently; an empty string value is still stored.
        if (!TextUtils.isEmpty(key) && val != null) {
            params.put(key, val);
        }
    }

    public void setCallback(PosterCallback call) {
        callback = call;
    }

    /**
     * 子线程任务
     */
    class RequestTask implements Runnable
    {
        // outer request, used by the user id listener
        final BaseRequest request = BaseRequest.this;

        /**
         * Runs on a pool thread. With no URL it goes idle and reports error code -400; a null
         * result from buildParams stops it silently. Otherwise it adds the device id if missing
         * and registers a UserIdCallback, and the HTTP call happens later, when the controller
         * reports the user id.
         */
        @Override
        public void run()
        {
            String urlStr = getUrl();
            if (TextUtils.isEmpty(urlStr)) {
                markIdle();
                if (callback != null) {
                    callback.onError("url is null", -400);
                }
                return;
            }

            try {

                Map map = buildParams();
                if (map == null) {
                    markIdle();
                    return;
                }

                //search if deviceid exists
                if (!map.containsKey(StringTable.KEY_DEVICE_ID)) {
                    // putParam writes to the params field. The device id therefore reaches the
                    // sent map only when buildParams returned that same map, as AfidRequest does.
                    putParam(StringTable.KEY_DEVICE_ID, DeviceInfo.getDeviceId(AnalysisController.getInstance().getContext()));
                }

                //set callback for user id
                AnalysisController.getInstance().registGetUserIdListener(new UserIdCallback(this, map, urlStr));

            } catch (Throwable e) {
                // Any throw here, including one from buildParams, is only printed and no callback
                // runs.
                e.printStackTrace();
            }
        }

        /**
         * Sends one HTTP request, then routes the body to onSuccess, retries, or reports onError.
         */
        final void doRequest(Map map, String urlStr)
        {

            // Reached from UserIdCallback with the map captured in run. A null map is sent only
            // when the subclass allows empty parameters.
            if (map != null || allowEmptyParams()) {

                urlStr = buildUrl(map, urlStr);

                if (ALYSDKConstant.sDebugNet) {
                    AlyLog.logDebug("GetterTask urlStr: " + urlStr);
                    AlyLog.logDebug("GetterTask param: " + QueryStringBuilder.buildUnencodedQueryString(map));
                }
                
                // A malformed URL leaves url null, which ends the request idle without calling the
                // callback.
                URL url = null;
                try {
                    url = new URL(urlStr);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                if (url != null) {

                    HttpURLConnection urlConnection = null;
                    String result = "";
                    int code = 0;
                    try {
                        urlConnection = (HttpURLConnection)url.openConnection();
                        // Allows up to 25 seconds to connect and 15 seconds per read. A timeout
                        // lands in the catch below and leaves the result empty.
                        urlConnection.setConnectTimeout(25000);
                        urlConnection.setReadTimeout(15000);
                        urlConnection.setUseCaches(false);

                        // POST changes only the method. Parameters still travel in the query
                        // string, and no body is written because output is disabled.
                        if (isPost()) {
                            urlConnection.setRequestMethod("POST");
                        } else {
                            urlConnection.setRequestMethod("GET");
                        }
                        // Redirects are not followed, so a 3xx response takes the same path as any
                        // other non-200 code below.
                        urlConnection.setInstanceFollowRedirects(false);
                        urlConnection.setDoOutput(false);
                        
                        if (useAlternateHeader())
                        {
                            urlConnection.setRequestProperty(StringTable.HEADER_TYPE, StringTable.HEADER_TYPE_VALUE_A);
                        }
                        else
                        {
                            urlConnection.setRequestProperty(StringTable.HEADER_TYPE, StringTable.HEADER_TYPE_VALUE_B);
                        }
                        urlConnection.setRequestProperty(StringTable.HEADER_NAME_2, StringTable.HEADER_VALUE_2);
                        urlConnection.setRequestProperty(StringTable.HEADER_NAME_3, StringTable.HEADER_VALUE_3);

                        String ua = getUserAgent();
                        
                        if (ALYSDKConstant.sDebugNet) 
                        {
                            AlyLog.logDebug(StringTable.HEADER_USER_AGENT + ": " + ua);
                        }
                        
                        // Subclasses return an empty user agent to skip setting this header.
                        if (!TextUtils.isEmpty(ua)) {
                            urlConnection.setRequestProperty(StringTable.HEADER_USER_AGENT, ua);
                        }
                        
                        code = urlConnection.getResponseCode();
                        if (ALYSDKConstant.sDebugNet) {
                            AlyLog.logDebug("GetterTask http code: " + code);
                        }

                        // Only a 200 response body is read, and ByteArrayOutputStream.toString
                        // decodes it with the platform default charset. Any other status leaves
                        // the result empty, with code holding that status.
                        if (code == 200) {
                            InputStream is = urlConnection.getInputStream();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            int ret = 0;
                            byte[] buff = new byte[4096];
                            while ((ret = is.read(buff)) != -1) {
                                baos.write(buff, 0, ret);
                            }
                            result = baos.toString();
                            is.close();
                            baos.close();
                        }
                    } catch (Exception e) {
                        AlyLog.logDebug("GetterTask exception: " + e);
                        e.printStackTrace();
                    } finally {
                        try {
                            // Catching Throwable also covers a failed openConnection, when
                            // urlConnection is still null.
                            urlConnection.disconnect();
                        } catch (Throwable ne) {
                            ne.printStackTrace();
                        }
                    }

                    // Any non-empty body counts as success, whatever its content.
                    if (!TextUtils.isEmpty(result)) {

                        if (callback != null) {
                            callback.onSuccess(result, code);
                        }

                        markIdle();
                    } else {

                        // An empty body counts as success only for a 200 when the subclass allows
                        // it, and it then reaches onSuccess as an empty string.
                        if (code == 200 && allowEmptyResponse()) {
                            if (callback != null) {
                                callback.onSuccess(result, code);
                            }

                            markIdle();
                        } else {

                            // markIdle must come before execute, or execute would see the request
                            // as running and drop the retry.
                            if (shouldRetry()) {
                                incrementRetry();
                                markIdle();
                                execute();
                            } else {

                                markIdle();

                                if (callback != null) {
                                    // A lost connection is reported as 10004. Otherwise the
                                    // message is empty and the code is the HTTP status, or 0 when
                                    // the connection failed before any status arrived.
                                    if (!AnalysisController.getInstance().isNetworkConnected()) {
                                        callback.onError("no network",
                                                10004);
                                    } else {
                                        callback.onError("", code);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    markIdle();
                    if (ALYSDKConstant.sDebugNet) {
                        AlyLog.logDebug("GetterTask fail: url is null");
                    }
                }

            } else {
                markIdle();
                if (ALYSDKConstant.sDebugNet) {
                    AlyLog.logDebug("GetterTask fail: map is null");
                }
            }   
        }
    }
}
