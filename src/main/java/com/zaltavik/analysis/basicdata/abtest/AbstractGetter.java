/*
 * Sends asynchronous HTTP requests whose parameters travel in the query string and reports the
 * response body to a PosterCallback. startRequest marks the getter as running and queues a
 * GetterTask on a shared thread pool. The task builds the parameters, then waits for the
 * controller's user id through a UserIdCallback, which calls performRequest. performRequest sends
 * the request and chooses success, retry or error, clearing the running flag on each of those
 * three paths so a retry can call startRequest again. Subclasses supply the URL, user agent,
 * parameters and retry rule.
 */
package com.zaltavik.analysis.basicdata.abtest;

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
import app.strings.StringTable;
import analysis.userdata.AbTestConfig;
import analysis.userdata.PosterCallback;

public abstract class AbstractGetter{
    /**
     * ConcurrentHashMap rejects null keys and values, which is why addParam filters them out.
     */
    protected Map<String, String> params = new ConcurrentHashMap<>();

    /**
     * Set by startRequest and cleared on a terminal outcome; while it is set, further startRequest
     * calls are ignored.
     */
    private boolean mRunning;
    private int retryCount;
    /**
     * Package-private so UserIdCallback can report errors through it; it may be null, and each use
     * checks it first.
     */
    PosterCallback callback;

    public int getRetryCount(){
        return retryCount;
    }

    // Package-private so that UserIdCallback can resume the request once the user id is known
    class GetterTask implements Runnable{
        @Override
        public void run(){
            String getUrl = getUrl();
            // An empty URL fails at once with code -400, before any parameters are built.
            if(TextUtils.isEmpty(getUrl)){
                stopRunning();
                if(callback != null)
                    callback.onError("url is null",-400);
                return;
            }
            try{
                final Map requestParams = buildParams();
                if(requestParams == null){
                    return;
                }
                // A device id is added only when the built map lacks one; when buildParams returns
                // params itself, this also changes requestParams.
                if(!requestParams.containsKey(StringTable.KEY_DEVICE_ID)){
                 addParam(StringTable.KEY_DEVICE_ID,DeviceInfo.getDeviceId(AnalysisController.getInstance().getContext()));
                }
                // The request is not sent here; it runs only once the controller delivers a user
                // id to the registered callback.
                AnalysisController.getInstance().registGetUserIdListener(new UserIdCallback(this,AbstractGetter.this,requestParams,getUrl));
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        final void performRequest(Map requestParams,String getUrl) {
            // A null map is allowed only if the subclass permits it, and the bare URL is then used
            // unchanged.
            if (requestParams == null && !allowsNullParams()) {
                stopRunning();
                if(ALYSDKConstant.sVerboseLog) AlyLog.logDebug("GetterTask fail: map is null");
                return;
            }
            String requestUrl = buildUrl(requestParams,getUrl);
            if(ALYSDKConstant.sVerboseLog){
                AlyLog.logDebug("GetterTask urlStr: " + requestUrl);
                AlyLog.logDebug("GetterTask param: " + QueryStringBuilder.buildUnencodedQueryString(requestParams));
            }

            URL httpUrl = null;
            try{
                httpUrl = new URL(requestUrl);
            }catch (MalformedURLException e){
                e.printStackTrace();
            }
            if (httpUrl == null) {
                stopRunning();
                if(ALYSDKConstant.sVerboseLog) AlyLog.logDebug("GetterTask fail: url is null");
                return;
            }

            String jsonContent = "";
            int httpCode = 0;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) httpUrl.openConnection();
                // Both timeouts are 2000 ms, and redirects are not followed, so a 3xx reply leaves
                // the body empty and falls to the retry or error branch.
                connection.setConnectTimeout(2000);
                connection.setReadTimeout(2000);
                connection.setUseCaches(false);
                connection.setRequestMethod(isPostRequest() ? "POST" : "GET");
                connection.setInstanceFollowRedirects(false);
                connection.setDoOutput(false);

                if (isJsonContent()){
                    connection.setRequestProperty(StringTable.HEADER_CONTENT_TYPE, StringTable.CONTENT_TYPE_FORM);
                } else {
                    connection.setRequestProperty(StringTable.HEADER_CONTENT_TYPE, StringTable.CONTENT_TYPE_JSON);
                }

                connection.setRequestProperty(StringTable.HEADER_ACCEPT, StringTable.ACCEPT_ALL);
                connection.setRequestProperty(StringTable.HEADER_CONNECTION, StringTable.CONNECTION_CLOSE);
                String agent = getUserAgent();
                if(ALYSDKConstant.sVerboseLog) AlyLog.logDebug(StringTable.HEADER_USER_AGENT + ": " + agent);
                if(!TextUtils.isEmpty(agent)) connection.setRequestProperty(StringTable.HEADER_USER_AGENT, agent);

                // httpCode stays 0 if opening or connecting throws, and that 0 is what gets
                // reported when the network is up.
                httpCode = connection.getResponseCode();
                if(ALYSDKConstant.sVerboseLog) AlyLog.logDebug("GetterTask http code: " + httpCode);

                // Only a 200 body is read, in 4096-byte chunks; ByteArrayOutputStream.toString
                // decodes it with the platform default charset.
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int index;
                    while ((index = is.read(buffer)) != -1) {
                        os.write(buffer, 0, index);
                    }

                    jsonContent = os.toString();
                    is.close();
                    os.close();
                }
            } catch (Exception e) {
                AlyLog.logDebug("GetterTask exception: " + e);
                e.printStackTrace();
            } finally {
                // Guarded by its own catch because connection is still null if openConnection
                // threw.
                try{ connection.disconnect(); }catch (Throwable t){ t.printStackTrace(); }
            }

            // Outcomes are tested in order: any non-empty body is a success, an empty 200 is a
            // success only if acceptEmptyResponse allows it, otherwise the request retries or
            // fails.
            if(!TextUtils.isEmpty(jsonContent)) {
                if(callback != null){
                 callback.onSuccess(jsonContent,httpCode);
                }
                stopRunning();
            } else if (httpCode == HttpURLConnection.HTTP_OK && acceptEmptyResponse()) {
                if(callback != null){
                callback.onSuccess(jsonContent,httpCode);
                }
                stopRunning();
            } else if (shouldRetry()) {
                // stopRunning must come before startRequest, which returns at once while the
                // running flag is set; the retry reruns the whole task, including a fresh user-id
                // wait.
                incrementRetryCount();
                stopRunning();
                startRequest();
            } else {
                stopRunning();
                if(callback != null){
                    if(callback != null){
                        // Code 10004 reports no network; otherwise the HTTP status is passed on,
                        // which is 0 when no response arrived.
                        if(!AnalysisController.getInstance().isNetworkConnected()){
                            callback.onError("no network",10004);
                        } else {
                            callback.onError("",httpCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the map as a URL-encoded query. With base url and {a=1, b=x y} the result is
     * base?a=1&b=x+y, in the map's iteration order, or base&a=1&b=x+y when the base already has a
     * question mark. An empty base yields the query alone, and null values become empty strings.
     */
    private String buildUrl(Map<String, String> map,String getUrl) {
        if (map == null){
            return getUrl;
        }
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            for (String key : map.keySet()){
                String value = map.get(key);
                if (sb.length() > 0){
                    sb.append('&');
                }
                value = value != null ? value : "";
                try{
                    sb.append(URLEncoder.encode(key, "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                }catch (UnsupportedEncodingException ignored){ }
            }
            if (getUrl.isEmpty()) {
                return sb.toString();
            }

            if (getUrl.contains("?")) {
                return getUrl + "&" + sb.toString();
            } else {
                return getUrl + "?" + sb.toString();
            }
        }
        return getUrl;
    }

    private static ExecutorService executor;

    /**
     * A call made while a request is in flight is dropped, not queued.
     */
    public void startRequest(){
        if(isRunning())return;
        mRunning = true;

        // Double-checked lazy creation of a single cached thread pool that every getter shares.
        if(executor == null){
            synchronized (AbstractGetter.class){
                if(executor == null){
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        executor.execute(new GetterTask());
        if(ALYSDKConstant.sDebugLog) AlyLog.logDebug("startRequest...");
    }

    private void stopRunning(){mRunning = false;}

    public boolean isRunning(){
        return mRunning;
    }

    public void incrementRetryCount(){
        ++retryCount;
    }


    /**
     * Writes straight into params without addParam's null guard, so AbTestConfig.abTestGroup must
     * be non-null here or the map throws.
     */
    public void addAbTestGroup() {
        params.put("ab", AbTestConfig.abTestGroup);
    }

    abstract public String getUserAgent();

    /**
     * Even when this returns true, the parameters stay in the query string, because doOutput is
     * false and no body is written.
     */
    public boolean isPostRequest(){ return false;}

    public boolean isJsonContent(){ return false;}

    abstract public String getUrl();

    abstract public boolean shouldRetry();

    abstract public Map buildParams();

    abstract public boolean allowsNullParams();

    public void addParam(String key,String value){
        // Empty keys and null values are skipped silently; an empty string value is kept.
        if(TextUtils.isEmpty(key) || value == null)return;
        params.put(key,value);
    }

    public void setListener(PosterCallback l){
        callback = l;
    }

    public boolean acceptEmptyResponse(){ return false;}

    
}
