/*
 * Queues analytics log events as HTTP POST requests and drives their sending through one shared
 * singleton. enqueueReport builds a parameter map from request defaults, cached preferences,
 * session data and a fresh DeviceInfo. It wraps the map in a ReportRequest, keeps it in the shared
 * requests list, and passes it to sendRequest. sendRequest holds a request back until it has a
 * user id and executes it only while the controller is initialized and retries remain. The inner
 * request calls sendRequest again when a user id arrives or the network returns; it leaves the
 * list when given up or when its success callback runs.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKApi;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.CommonInfo;
import com.zaltavik.analysis.utils.JsonUtils;
import com.zaltavik.analysis.utils.RequestUtils;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;
import com.zaltavik.ext.ZFReporterOuterListener;
import com.zaltavik.zflog.ZFReportListener;

import analysis.controller.AnalysisController;
import tracking.sdk.core.network.connectivity.BatchManager;
import tracking.sdk.core.network.connectivity.LifecycleAware;
import app.strings.StringTable;
import tracking.sdk.core.network.upload.UrlProvider;
import analysis.userdata.BaseHttpRequest;
import analysis.userdata.PosterCallback;
import app.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogReporter {


    private ZFReporterOuterListener outerListener;
    /**
     * Pending requests; add and remove both lock on this list object, so any new access should
     * lock on it too.
     */
    private ArrayList<ReportRequest> requests = new ArrayList<>();
    private static LogReporter sInstance;

    /**
     * Lazy creation with a second null check inside the class lock, so two threads that both saw
     * null still create only one instance.
     */
    public static LogReporter getInstance() {
        if (sInstance == null) {
            synchronized (LogReporter.class) {
                if (sInstance == null) {
                    sInstance = new LogReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a diagnostic summary: queue size first, then each key as name, space, colon, value
     * and semicolon. A missing key prints as null because of the + "" concatenation.
     */
    private void reportParams(Map<String, String> params) {
        if (reportListener != null) {
            StringBuffer sb0 = new StringBuffer();
            sb0.append(StringTable.LABEL_QUEUE_SIZE + requests.size()).append(";");
            sb0.append(StringTable.PARAM_UUID).append(" :").append(params.get(StringTable.PARAM_UUID) + "").append(";");
            sb0.append(StringTable.PARAM_ONLINE_APPID).append(" :").append(params.get(StringTable.PARAM_ONLINE_APPID) + "").append(";");
            sb0.append(StringTable.PARAM_APP_KEY).append(" :").append(params.get(StringTable.PARAM_APP_KEY) + "").append(";");
            sb0.append(StringTable.PARAM_ACTION).append(" :").append(params.get(StringTable.PARAM_ACTION) + "").append(";");
            sb0.append(StringTable.PARAM_CATEGORY).append(" :").append(params.get(StringTable.PARAM_CATEGORY) + "").append(";");
            sb0.append(StringTable.PARAM_SOURCE).append(" :").append(params.get(StringTable.PARAM_SOURCE) + "").append(";");
            sb0.append(StringTable.PARAM_CHANNEL).append(" :").append(params.get(StringTable.PARAM_CHANNEL) + "").append(";");
            sb0.append(StringTable.PARAM_LABEL).append(" :").append(params.get(StringTable.PARAM_LABEL) + "").append(";");
            sb0.append(StringTable.PARAM_SDK_VERSION).append(" :").append(ALYSDKConstant.SDK_VERSION).append(";");
            reportListener.onReport(StringTable.REPORT_PARAMS, sb0.toString());
        }
    }

    private void reportLog(String type, String msg) {
        if (reportListener != null) {
            reportListener.onReport(type, msg);
        }
    }

    // 外部日志发送回调
    public void setOuterListener(ZFReporterOuterListener outerListener) {
        this.outerListener = outerListener;
    }

    /**
     * Locks the same list as enqueueReport, so a removal cannot interleave with an add.
     */
    protected void removeRequest(ReportRequest reqeust) {
        synchronized (requests) {
            if (requests.contains(reqeust)) {
                requests.remove(reqeust);
            }
        }
    }

    /**
     * Diagnostic sink; while null, reportParams and reportLog do nothing.
     */
    private ZFReportListener reportListener;

    public void setReportListener(ZFReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * A running request is skipped so it is never executed twice at once. Without a user id, the
     * request stays queued and this method runs again from the user-id callback. While the
     * controller is uninitialized nothing happens and the request stays queued, so a later network
     * change can resend it.
     */
    protected void sendRequest(final ReportRequest request) {
        if (!request.isRunning()) {
            if (!request.hasUserId()) {
                request.registerUserIdListener();
                AlyLog.logDebug("logReportRequest() The userId is not exist, wait to send after got it");
                reportLog(StringTable.REPORT_SEND, "logReportRequest() The userId is not exist, wait to send after got it.");
                return;
            }
            if (AnalysisController.getInstance().isInitialized()) {
                if (request.shouldRetry()) {
                    reportLog(StringTable.REPORT_SEND, "logReportRequest() start, left retry times: " + request.getRetryCount());
                    request.execute();
                } else {
                    // Only this branch and onSuccess remove a request from the list.
                    reportLog(StringTable.REPORT_GIVE_UP, "logReportRequest() give up after max retry times.");
                    removeRequest(request);
                }
            }

        }
    }

    /**
     * Returns false only when there is no context. Otherwise it returns true even if sending is
     * deferred for a user id or an uninitialized controller. category ends up under PARAM_CATEGORY
     * and action under PARAM_ACTION.
     */
    public boolean enqueueReport(String dataName, String category, String action, String label, HashMap<String, String> dimenssion) {
        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            // init的时候context不能为空
            AlyLog.logError("The  TASDK is not inited, the context can't be null.");
            // With no context, the failure is still logged as an event carrying dataName, but only
            // when a user id is already known.
            String userid = ALYSDKApi.getUserId();
            if (!TextUtils.isEmpty(userid)) {
                ALYSDKApi.logEventWithValue("NPE_ZF_LOG", dataName);
            }
            return false;
        }

        Map<String, String> params = new HashMap<>(14);
        fillParams(params, context, category, action);
        // Added after fillParams, so these override any same-named defaults. A missing or empty
        // label leaves the key absent, and reportParams then shows null.
        params.put(StringTable.PARAM_DATA_NAME, dataName);
        if (!TextUtils.isEmpty(label)) {
            params.put(StringTable.PARAM_LABEL, label);
        }
        if (dimenssion != null && dimenssion.size() > 0) {
            // A null or empty dimension map omits the key; otherwise the map is sent as a single
            // JSON string value.
            params.put(StringTable.PARAM_DIMENSION, JsonUtils.mapToJson(new HashMap<String, Object>(dimenssion)));
        }

        // Derived from the map contents at this moment; later changes such as an added user id do
        // not update it.
        int key = params.hashCode();
        ReportRequest request = new ReportRequest(key, params, 0);
        synchronized (requests) {
            requests.add(request);
        }

        // Runs after the add, so the queue size in the summary counts this request.
        reportParams(params);
        // send
        sendRequest(request);

        return true;
    }

    private void fillParams(Map<String, String> params, Context context, String secondaryDimession, String preSerial) {
        // Defaults go in first, so putDeviceParams overwrites any key both supply.
        params.putAll(RequestUtils.getRequestParams(context));
        putDeviceParams(context, params, secondaryDimession, preSerial);
    }

    private void putDeviceParams(Context context, Map<String, String> map, String secondaryDimession, String preSerial) {
        // Missing preferences become "", so the uuid and online app id entries never hold null.
        String httpUuid = SharedPrefsHelper.getString(StringTable.PREF_UUID);
        String cacheUuid = httpUuid == null ? "" : httpUuid;
        map.put(StringTable.PARAM_UUID, cacheUuid);
        String httpOnlineAppid = SharedPrefsHelper.getString(StringTable.PREF_ONLINE_APPID);
        String cacheOnlineAppid = httpOnlineAppid == null ? "" : httpOnlineAppid;
        map.put(StringTable.PARAM_CLIENT_ID, com.zaltavik.analysis.utils.DeviceInfo.getOpenId());
        map.put(StringTable.PARAM_APP_KEY, AnalysisController.getInstance().getSessionData().appKey);
        map.put(StringTable.PARAM_VERSION_CODE, String.valueOf(AnalysisController.getInstance().getSessionData().versionCode));
        // A new DeviceInfo per request, so device fields reflect enqueue time rather than send
        // time.
        map.put(StringTable.PARAM_DEVICE_INFO, new DeviceInfo(context).toJson());
        map.put(StringTable.PARAM_PACKAGE_NAME, context.getPackageName());
        // A null or empty session user id makes hasUserId false, which defers sending until the
        // user-id callback fills it in.
        map.put(StringTable.PARAM_USER_ID, AnalysisController.getInstance().getSessionData().userId);
        map.put(StringTable.PARAM_SOURCE, ConfigManager.getCachedSource());
        map.put(StringTable.PARAM_CHANNEL, ConfigManager.getCachedChannel());
        // Empty string when the extra map lacks the key; the cast assumes that value is a String.
        map.put(StringTable.PARAM_EXTRA, ALYSDKApi.getExtraMap().containsKey(StringTable.EXTRA_KEY) ? (String) ALYSDKApi.getExtraMap().get(StringTable.EXTRA_KEY) : "");
        map.put(StringTable.PARAM_ONLINE_APPID, cacheOnlineAppid);
        map.put(StringTable.PARAM_ACTION, preSerial);
        map.put(StringTable.PARAM_CATEGORY, secondaryDimession);
        map.put(StringTable.PARAM_SDK_VERSION, ALYSDKConstant.SDK_VERSION);
        map.put("drmid", CommonInfo.getDrmId());

    }


    /**
     * One queued upload that acts as its own HTTP callback, network-change listener and user-id
     * listener. It mutates its params map in place, so a resend uses the updated values.
     */
    private class ReportRequest extends BaseHttpRequest implements PosterCallback, LifecycleAware, GetUerIdListener {

        public Map<String, String> params;
        public int key;
        public int retryCount;

        public ReportRequest(int key, Map<String, String> params, int retries) {
            this.key = key;
            this.params = params;
            this.retryCount = retries;
            // Registering here is what delivers network-change callbacks. Only
            // onSuccess(String, int) unregisters.
            BatchManager.getInstance().addListener(this);
            // Routes the HTTP outcome to this object's onSuccess and onError.
            setCallback(this);
        }

        /**
         * No handling here: after an HTTP error the request stays in the list and stays registered
         * for network changes, which is its path to being sent again.
         */
        @Override
        public void onError(String data, int httpCode) {
        }

        @Override
        public Map getParams() {
            return params;
        }

        @Override
        public String getUrl() {
            // The fixed endpoint goes through UrlProvider.route, and the routed result is the URL
            // used.
            return UrlProvider.route("https://ssl08.analytics.example/p/ggdirect");
        }

        /**
         * Maps the body's message field to the outer listener. Missing or empty gives
         * onFail("inner error"), "ok" in any case gives onSuccess, and any other text gives onFail
         * with the whole body. An unparseable body skips the listener. In every case the request
         * is then removed and unregistered.
         */
        @Override
        public void onSuccess(String data, int httpCode) {
            if (ALYSDKConstant.sDebugMode) {
                AlyLog.logDebug("ZFLogReport complete: " + data);
            }
            if (outerListener != null) {
                try {
                    JSONObject json = new JSONObject(data);
                    String result = json.optString("message", "");
                    if (TextUtils.isEmpty(result)) {
                        outerListener.onFail("inner error");
                    } else if (result.toLowerCase().equals("ok")) {
                        outerListener.onSuccess();
                    } else {
                        outerListener.onFail(data);
                    }
                } catch (Throwable t) {
                    if (ALYSDKConstant.sDebugMode) {
                        t.printStackTrace();
                    }
                }
            }

            reportLog(StringTable.REPORT_RESULT, "result: " + data);
            removeRequest(this);
            BatchManager.getInstance().removeListener(this);
        }

        public boolean needEncrypt() {
            return false;
        }

        @Override
        public boolean allowsNullParams() {
            return false;
        }

        @Override
        public boolean isPostRequest() {
            return true;
        }

        @Override
        public String getCustomHeaderValue() {
            // Built at send time from the controller's current context.
            return CommonInfo.buildCookie(AnalysisController.getInstance().getContext());
        }

        /**
         * True only when the key exists with a non-empty value; a stored "" counts as missing.
         */
        boolean hasUserId() {
            if (params != null && params.containsKey(StringTable.PARAM_USER_ID)) {
                return !TextUtils.isEmpty(params.get(StringTable.PARAM_USER_ID));
            }
            return false;
        }

        void registerUserIdListener() {
            ALYSDKApi.registGetUserIdListener(this);
        }

        @Override
        public void onFail(String errorMsg) {
            AlyLog.logError("getuserId fail:" + errorMsg);
        }

        /**
         * Writes the id into the shared params map before unregistering, then resends only if the
         * request is idle, so the next execute carries the id.
         */
        @Override
        public void onSuccess(String userid) {
            params.put(StringTable.PARAM_USER_ID, userid);
            if (ALYSDKConstant.sDebugLog) {
                AlyLog.logDebug("ZFLogReport getUserid: " + userid);
            }
            ALYSDKApi.unregistGetUserIdListener(this);

            if (!isRunning()) {
                if (ALYSDKConstant.sDebugLog) {
                    AlyLog.logDebug("ZFLogReport after getuser, request again!");
                }
                sendRequest(this);
            }
        }


        @Override
        public boolean shouldRetry() {
            // A count of 3 still passes and 4 fails. The same call returns false whenever the
            // controller is uninitialized.
            return getRetryCount() <= 3 && AnalysisController.getInstance().isInitialized();
        }

        @Override
        public void onNetworkChanged(boolean isNetworkEnabled, boolean isRetryEnabled) {
            // Acts only on a network that has become available while the request is idle, so an
            // in-flight send is not duplicated.
            if (isNetworkEnabled && !isRunning()) {
                if (ALYSDKConstant.sDebugLog) {
                    AlyLog.logDebug("ZFLogReport after network ok, request again!");
                }

                // When retries are exhausted, the give-up text is passed to onSuccess with code 0.
                // That runs the same message parsing and listener notification, then removes and
                // unregisters the request. While the controller is uninitialized, neither branch
                // runs.
                if (shouldRetry()) {
                    sendRequest(this);
                } else if (AnalysisController.getInstance().isInitialized()) {
                    // 不再重试时按完成处理，移除请求
                    onSuccess(StringTable.RESULT_GIVE_UP, 0);
                }
            }
        }
    }


}
