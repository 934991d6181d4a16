/*
 * Starts the analytics layer's network tasks and turns the replies to its user-data queries into
 * strings for listeners. The long-lived tasks (session defaults, device info, Firebase, afid) sit
 * in fields and start only when absent or idle, so a call made while one runs does nothing. The
 * queries (conversion, A/B test, pay and ad user layers, DL params) are rebuilt on every call.
 * Their replies pass through ResultCallbackWrapper, which checks the HTTP code, unpacks the JSON
 * envelope and hands a StringResultListener either the whole data object or one nested val string.
 * The manager registers with BatchManager, so a resume re-executes any idle session or device-info
 * task it still holds.
 */
package analysis.userdata;

import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.abtest.AbTestDataRequest;
import com.zaltavik.analysis.basicdata.abtest.UserAbTestDataListener;
import com.zaltavik.analysis.basicdata.conversion.ConversionDataRequest;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerRequest;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerRequest;
import com.zaltavik.analysis.basicdata.userdllayer.UserDlLayerDataListener;
import com.zaltavik.analysis.basicdata.userdllayer.UserDlLayerRequest;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.utils.ErrorCodes;
import com.zaltavik.analysis.utils.AlyLog;

import org.json.JSONException;
import org.json.JSONObject;

import analysis.controller.AnalysisController;
import tracking.sdk.core.network.connectivity.BatchManager;
import tracking.sdk.core.network.connectivity.LifecycleAware;
import event.cache.EventRecorder;
import app.strings.StringTable;
import app.device.DeviceInfoTask;
import app.firebase.FirebaseTask;
import app.network.request.AfidRequest;
import app.request.DefaultParamsTask;

public class AnalysisDataManager implements LifecycleAware {
    private static final String PAY_USER_LAYER_KEY = "PAY_USER_LAYER_OUT_V1";
    private static final String AD_USER_LAYER_KEY = "AD_USER_LAYER_OUT_V1";
    private static final String DL_PARAMS_KEY = "DL_PARAMS";
    /**
     * Names the envelope's data field and, as a wrapper key, selects parseDataResponse instead of
     * a nested val lookup.
     */
    private static final String DATA_KEY = "data";
    private static final String CAMPAIGN_KEY = "SCTYPE_CAMPAIGN_OUT";

    /**
     * Package-private so callbacks in this package, such as UserIdResponseListener, can clear a
     * finished task.
     */
    AfidRequest afidRequest;
    FirebaseTask firebaseTask;
    DeviceInfoTask deviceInfoTask;
    DefaultParamsTask sessionRequest;
    AbTestDataRequest abTestRequest;
    UserAdLayerRequest adLayerRequest;
    PayUserLayerRequest payUserLayerRequest;
    ConversionDataRequest conversionRequest;
    UserDlLayerRequest dlLayerRequest;
    private GetUerIdListener userIdListener;

    /**
     * Adapts a task's PosterCallback to a StringResultListener, turning HTTP codes, envelope
     * errors and parse exceptions into onFail messages built from ErrorCodes.
     */
    private class ResultCallbackWrapper implements PosterCallback {
        private StringResultListener listener;
        private String resultKey;

        public ResultCallbackWrapper(StringResultListener listener, String resultKey) {
            this.listener = listener;
            this.resultKey = resultKey;
        }

        @Override
        public void onSuccess(String url, int responseCode) {
            try {
                // Any HTTP code but 200 fails before the body is read; a 404 gives that code's
                // message followed by " : 404".
                if (responseCode != 200) {
                    listener.onFail(ErrorCodes.getMessage(responseCode) + " : " + responseCode);
                    return;
                }

                // Only the A/B test query passes DATA_KEY; it gets the whole data object, while
                // other keys get data[key].val.
                if (resultKey.equals(DATA_KEY)) {
                    parseDataResponse(url, listener);
                } else {
                    parseNestedValue(url, resultKey, listener);
                }
            } catch (Exception e) {
                listener.onFail(ErrorCodes.getMessage(99999) + " : " + e.getMessage());
            }
        }

        @Override
        public void onError(String reason, int code) {
            listener.onFail(ErrorCodes.getMessage(code) +
                    " code :" + code +
                    " : " + reason);
        }
    }

    /**
     * Parses the first argument as the JSON envelope and passes the data object's text to the
     * listener, recording the A/B group on the way.
     */
    private void parseDataResponse(String url, StringResultListener listener)
            throws JSONException {
        JSONObject rootJson = new JSONObject(url);
        // optInt yields 0 for a missing or non-numeric status, so such a reply fails as code 30001
        // with " : 0".
        int status = rootJson.optInt(StringTable.STATUS_CODE_KEY);
        if (status != 200) {
            listener.onFail(ErrorCodes.getMessage(30001) + " : " + status);
            return;
        }

        if (!rootJson.has(DATA_KEY)) {
            listener.onFail(ErrorCodes.getMessage(90004));
            return;
        }

        // The data field's text is parsed as its own object; text that is not a JSON object throws
        // and the wrapper reports 99999.
        JSONObject dataJson = new JSONObject(rootJson.getString(DATA_KEY));
        // A missing "ab" field throws before the listener hears of success, so it gets onFail
        // alone.
        AbTestConfig.abTestGroup = dataJson.getString("ab");
        listener.onSuccess(dataJson.toString());
    }

    /**
     * Runs the same envelope checks as parseDataResponse, then returns data[key].val; e.g. a 200
     * status with data {"DL_PARAMS":{"val":"x"}} and key DL_PARAMS yields "x", a missing key fails
     * as 90004 and a missing val as 99999.
     */
    private void parseNestedValue(String globalStr, String key, StringResultListener listener)
            throws JSONException {
        JSONObject globaljSONObject = new JSONObject(globalStr);

        int status = globaljSONObject.optInt(StringTable.STATUS_CODE_KEY);
        if (status != 200) {
            listener.onFail(ErrorCodes.getMessage(30001) + " : " + status);
            return;
        }

        if (!globaljSONObject.has(DATA_KEY)) {
            listener.onFail(ErrorCodes.getMessage(90004));
            return;
        }

        JSONObject dataJSONObject = new JSONObject(globaljSONObject.getString(DATA_KEY));
        if (!dataJSONObject.has(key)) {
            listener.onFail(ErrorCodes.getMessage(90004));
            return;
        }

        JSONObject keyJSONObject = new JSONObject(dataJSONObject.getString(key));
        if (!keyJSONObject.has("val")) {
            listener.onFail(ErrorCodes.getMessage(99999));
            return;
        }
        listener.onSuccess(keyJSONObject.getString("val"));
    }

    /**
     * Starts the session defaults task unless it is already running; an idle task from an earlier
     * call is reused and executed again with a fresh callback.
     */
    public void startSession() {
        if (sessionRequest == null
                || !sessionRequest.isRunning()) {
            if (sessionRequest == null) {
                sessionRequest = new DefaultParamsTask();
            }
            CallbackForwarder listener = new CallbackForwarder(this);
            sessionRequest.setCallback(listener);
            // Registering for lifecycle changes lets onNetworkChanged re-run this task on resume.
            BatchManager.getInstance().addListener(this);
            sessionRequest.execute();
        }
    }

    /**
     * Asks the collector for the session's data (its event switches); until it answers, those
     * restored from the last run's file apply.
     */
    public void loadCachedData() {
        startSession();
    }

    /**
     * The url is used only when the task is first built; later calls reuse that task and ignore a
     * different url.
     */
    public void requestUserData(String url) {
        if (firebaseTask == null
                || !firebaseTask.isRunning()) {
            if (firebaseTask == null) {
                firebaseTask = new FirebaseTask(url);
            }
            DefaultListener listener = new DefaultListener(this);
            firebaseTask.setCallback(listener);
            firebaseTask.startRequest();
        }
    }

    /**
     * Starts the task whose reply UserIdResponseListener handles; a new task is built only after
     * that listener clears the field on success.
     */
    public void requestDeviceInfo() {
        try {
            if (deviceInfoTask == null
                    || !deviceInfoTask.isRunning()) {
                if (deviceInfoTask == null) {
                    deviceInfoTask = new DeviceInfoTask();
                }
                UserIdResponseListener listener = new UserIdResponseListener(this);
                deviceInfoTask.setCallback(listener);
                // Registers for resume, so a task that failed stays set and can be re-executed by
                // onNetworkChanged.
                BatchManager.getInstance().addListener(this);
                deviceInfoTask.execute();
            }
        } catch (Throwable e) {
            // Any Throwable while building or starting the task is reported as a user-id failure
            // instead of reaching the caller.
            AnalysisController.getInstance().onUserIdFailed(e.getMessage());
        }
    }

    public void requestAfid(String url) {
        if (TextUtils.isEmpty(url)) {
            AlyLog.logError("afid should not be null");
            return;
        }

        if (afidRequest == null
                || !afidRequest.isRunning()) {
            // Unlike the other long-lived tasks, a new AfidRequest is built on each start, so the
            // latest url is used; it is not registered for resume.
            afidRequest = new AfidRequest(url);
            NoOpListener listener = new NoOpListener(this);
            afidRequest.setCallback(listener);
            afidRequest.execute();
        }
    }

    public void setUserIdListener(GetUerIdListener listener) {
        if (listener != null) {
            userIdListener = listener;
        }
    }

    @Override
    public void onNetworkChanged(boolean resumed, boolean flushing) {
        if (resumed) {
            if (deviceInfoTask != null && !deviceInfoTask.isRunning()) {
                deviceInfoTask.execute();
            }
            if (sessionRequest != null && !sessionRequest.isRunning()) {
                sessionRequest.execute();
            }
        }
    }

    public void clearUserIdListener() {
        if (this.userIdListener != null) {
            this.userIdListener = null;
        }
    }

    // 转化数据接口
    public void requestConversionData(String conversionData, StringResultListener conversionListener) {
        if (conversionListener == null) {
            String erroMsg = "AFConversionDataResultListener should not be null";
            AlyLog.logError(erroMsg);
            return;
        }

        // Empty or null data fails with code 90001 before any request is built.
        if (TextUtils.isEmpty(conversionData)) {
            String erroMsg = ErrorCodes.getMessage(90001);
            AlyLog.logError(erroMsg);
            conversionListener.onFail(erroMsg);
            return;
        }
        // Data lacking the af_status marker fails with code 90002.
        if (!conversionData.contains("af_status")) {
            String erroMsg = ErrorCodes.getMessage(90002);
            AlyLog.logError(erroMsg);
            conversionListener.onFail(erroMsg);
            return;
        }
        if (ALYSDKConstant.sLogEnabled) {
            AlyLog.logDebug("orignal conversion data " + conversionData);
        }
        // The request carries the EventRecorder.toSafeString form of the data; both forms are
        // logged only while sLogEnabled is set.
        String encodeData = EventRecorder.toSafeString(conversionData);
        if (ALYSDKConstant.sLogEnabled) {
            AlyLog.logDebug("encode conversion data " + encodeData);
        }

        // Each call builds a new request with no running check, and each wrapper holds its own
        // listener, so overlapping calls report to their own listeners.
        conversionRequest = new ConversionDataRequest(encodeData);

        ResultCallbackWrapper resultCallback =
                new ResultCallbackWrapper(conversionListener, CAMPAIGN_KEY);
        conversionRequest.setCallback(resultCallback);

        conversionRequest.startRequest();
    }

    public void requestAbTestData(String validateStr, UserAbTestDataListener listener) {
        // Unlike conversion and DL params, validateStr is passed on without an empty or af_status
        // check.
        if (listener == null) {
            AlyLog.logError("UserAbTestDataListener should not be null");
            return;
        }
        abTestRequest = new AbTestDataRequest(validateStr);
        // DATA_KEY routes the reply to parseDataResponse, which also sets
        // AbTestConfig.abTestGroup.
        ResultCallbackWrapper resultCallback =
                new ResultCallbackWrapper(listener, DATA_KEY);
        abTestRequest.setListener(resultCallback);
        abTestRequest.startRequest();
    }

    // 付费用户分层接口
    public void requestPayUserLayerData(final PayUserLayerDataListener listener) {
        if (listener == null) {
            AlyLog.logError("PayUserLayerDataListener should not be null");
            return;
        }
        // Takes no input; the reply's PAY_USER_LAYER_OUT_V1 val is the result, and the task starts
        // with execute rather than startRequest.
        payUserLayerRequest = new PayUserLayerRequest();
        ResultCallbackWrapper resultCallback =
                new ResultCallbackWrapper(listener, PAY_USER_LAYER_KEY);
        payUserLayerRequest.setCallback(resultCallback);
        payUserLayerRequest.execute();
    }

    // 广告用户分层接口
    public void requestAdUserLayerData(final UserAdLayerDataListener listener) {
        if (listener == null) {
            AlyLog.logError("UserAdLayerDataListener should not be null");
            return;
        }

        adLayerRequest = new UserAdLayerRequest();
        ResultCallbackWrapper resultCallback =
                new ResultCallbackWrapper(listener, AD_USER_LAYER_KEY);
        adLayerRequest.setCallback(resultCallback);
        adLayerRequest.execute();
    }

    public void requestDlParams(String validateStr, UserDlLayerDataListener listener) {
        // Checks match requestConversionData: a null listener is only logged, empty data fails as
        // 90001, missing af_status as 90002.
        if (listener == null) {
            AlyLog.logError("UserDlLayerDataListener should not be null");
            return;
        }

        if (TextUtils.isEmpty(validateStr)) {
            String erroMsg = (ErrorCodes.getMessage(90001));
            AlyLog.logError(erroMsg);
            listener.onFail(erroMsg);
            return;
        }

        if (!validateStr.contains("af_status")) {
            String erroMsg = (ErrorCodes.getMessage(90002));
            AlyLog.logError(erroMsg);
            listener.onFail(erroMsg);
            return;
        }

        if (ALYSDKConstant.sLogEnabled) {
            AlyLog.logDebug("orignal conversion data " + validateStr);
        }

        String encodeData = EventRecorder.toSafeString(validateStr);
        if (ALYSDKConstant.sLogEnabled) {
            AlyLog.logDebug("encode conversion data " + encodeData);
        }

        dlLayerRequest = new UserDlLayerRequest(encodeData);
        // The reply's DL_PARAMS val is the result.
        ResultCallbackWrapper resultCallback =
                new ResultCallbackWrapper(listener, DL_PARAMS_KEY);
        dlLayerRequest.setCallback(resultCallback);
        dlLayerRequest.startRequest();
    }
}
