package com.zaltavik.analysis.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.abtest.UserAbTestDataListener;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.basicdata.userdllayer.UserDlLayerDataListener;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analysis.controller.AnalysisController;
import event.cache.CacheEntry;
import event.cache.EventLevel;
import event.cache.EventRecorder;
import app.strings.StringTable;

/**
 * Static entry point of the SDK; every call is passed to the AnalysisController singleton.
 */
public class ALYSDKApi {
    /**
     * Call this method to enable the debug mode
     *
     * @param enable
     */
    public static void enalbeDebugMode(boolean enable) {
        ALYSDKConstant.sDebugMode = enable;
    }

    /**
     * Setting the extra parameters
     *
     * @param map entries added to the extra parameters; null or empty maps are ignored
     */
    public static void setExtra(Map<String, String> map) {
        // A null or empty map changes nothing, and the extra map is created only when there is
        // something to put in it.
        if (map == null || map.size() == 0) {
            return;
        }
        if (AnalysisController.getInstance().getSessionData().extraMap == null) {
            AnalysisController.getInstance().getSessionData().extraMap = new ConcurrentHashMap<>();
        }
        AnalysisController.getInstance().getSessionData().extraMap.putAll(map);
    }

    /**
     * Get extra parameters
     *
     * @return the extra parameters, created if absent
     */
    public static Map<String, String> getExtraMap() {
        // Returns the live map rather than a copy, so changes by the caller affect the session
        // data.
        if (AnalysisController.getInstance().getSessionData().extraMap == null) {
            AnalysisController.getInstance().getSessionData().extraMap = new ConcurrentHashMap<>();
        }
        return AnalysisController.getInstance().getSessionData().extraMap;
    }

    /**
     * Clears all extra parameters.
     */
    public static void clearExtra() {
        // Clears the map but keeps the instance, so references held from getExtraMap stay valid.
        if (AnalysisController.getInstance().getSessionData().extraMap != null) {
            AnalysisController.getInstance().getSessionData().extraMap.clear();
        }
    }

    /**
     * Initialize the SDK.
     * @param context	The application context.
     * @param appId	The app id.
     * @param channel	The channel.
     */
    public static void initSdk(Context context, String appId, String channel) {
        // Enables the agency flag by default and passes no callback.
        AnalysisController.getInstance().initialize(context, appId, channel, true, null);
    }


    /**
     * Initialize the SDK.
     * @param context	The application context.
     * @param appId	The app id.
     * @param channel	The channel.
     * @param agencyEnable Flag passed on to the initialization.
     */
    public static void initSdkWithFlag(Context context, String appId, String channel, boolean agencyEnable) {
        AnalysisController.getInstance().initialize(context, appId, channel, agencyEnable, null);
    }

    /**
     * Initialize the SDK
     * @param context	The application context.
     * @param appId	The app id.
     * @param channel	The channel.
     * @param callback	Callback used during and after initialization.
     */
    public static void initSdkWithCallback(Context context, String appId, String channel, SdkInitCallback callback) {
        AnalysisController.getInstance().initialize(context, appId, channel, true, callback);
    }

    /**
     * Returns whether the SDK is initialized.
     */
    public static boolean isSdkInitialized() {
        return AnalysisController.getInstance().isInitialized();
    }

    /**
     * Returns the AID, or an empty string if it cannot be obtained.
     */
    public static String getAid(Context context) {
        // Any error from DeviceInfo is swallowed, and an empty string is returned instead.
        try {
            return DeviceInfo.getAndroidId(context);
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Returns the DID, or an empty string if it cannot be obtained.
     */
    public static String getDid(Context context) {
        try {
            return DeviceInfo.getDeviceId(context);
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Sets the customer ID.
     */
    public static void setCustomerId(String customerId) {
        AnalysisController.getInstance().setCustomerId(customerId);
    }

    /**
     * Obtains the customer's identity.
     */
    public static String getCustomerId() {
        return AnalysisController.getInstance().getCustomerId();
    }

    /**
     * Registers a listener for the user ID.
     */
    public static void registGetUserIdListener(GetUerIdListener listener){
        AnalysisController.getInstance().registGetUserIdListener(listener);
    }

    /**
     * Unregisters a listener for the user ID.
     */
    public static void unregistGetUserIdListener(GetUerIdListener listener){
        AnalysisController.getInstance().unregistGetUserIdListener(listener);
    }

    /**
     * Returns the open ID, initializing the preferences from the context if they are not ready.
     */
    public static String getOpenId(Context context) {
        // When the preferences are not ready and no context is given, an empty string is returned
        // rather than reading them.
        if (SharedPrefsHelper.isReady()) {
            return DeviceInfo.getOpenId();
        } else if (context != null) {
            SharedPrefsHelper.init(context);
            return DeviceInfo.getOpenId();
        }
        return "";
    }

    /**
     * Returns the open ID.
     */
    public static String getOpenId() {
        return DeviceInfo.getOpenId();
    }

    /**
     * Log Session start.
     */
    public static void logSessionStart() {
        // A session start is a value event whose value is the current time in milliseconds.
        String encodeValue = EventRecorder.toSafeString(System.currentTimeMillis() + "");
        CacheEntry entry = EventRecorder.buildEntry(StringTable.SESSION_EVENT_KEY, ALYSDKConstant.EVENT_TYPE_VALUE, EventLevel.ALYEventLevel_High_Prority, encodeValue);
        AnalysisController.getInstance().trackEvent(entry);
        // Records the session time after the event is tracked, so the next logEvent does not see
        // the session as expired.
        AnalysisController.getInstance().updateLastSessionTime();
    }

    /**
     * Logs the "event".
     */
    public static void logEvent(String key) {
        // An expired session is restarted before the key check, so a session start is logged even
        // if this key is disabled.
        if (AnalysisController.getInstance().isSessionExpired()) {
            logSessionStart();
        }
        if (!AnalysisController.getInstance().isKeyEnabled(key)) {
            return;
        }
        if (ALYSDKConstant.sDebugMode) {
            AlyLog.logDebug("logEvent key: " + key);
        }
        CacheEntry entry = EventRecorder.buildEntry(key, ALYSDKConstant.EVENT_TYPE_LOG, EventLevel.ALYEventLevel_High_Prority, null);
        AnalysisController.getInstance().trackEvent(entry);
    }

    /**
     * Logs the "event".
     */
    public static void logEventWithValue(String key, String value) {
        if (AnalysisController.getInstance().isSessionExpired()) {
            logSessionStart();
        }
        if (!AnalysisController.getInstance().isKeyEnabled(key)) {
            return;
        }
        // A null or empty value is sent as an empty string. If a value is given but encodes to
        // nothing, the event is dropped.
        String encodeValue = "";
        if (!TextUtils.isEmpty(value)) {
            encodeValue = EventRecorder.toSafeString(value);
            if (TextUtils.isEmpty(encodeValue)) {
                return;
            }
        }

        if (ALYSDKConstant.sDebugMode) {
            AlyLog.logDebug("logEvent key: " + key + ", value: " + value);
        }
        CacheEntry entry = EventRecorder.buildEntry(key, ALYSDKConstant.EVENT_TYPE_VALUE, EventLevel.ALYEventLevel_High_Prority, encodeValue);
        AnalysisController.getInstance().trackEvent(entry);
    }

    /**
     * Logs the "event".
     */
    public static void logEventWithMap(String key, Map<String,String> map) {
        // A null map is still wrapped, so the list holds one null element.
        List<Map<String,String>> list = new ArrayList<>();
        list.add(map);
        logEventWithMapList(key,list);
    }

    /**
     * Logs the "event".
     */
    public static void logEventWithMapList(String key, List<Map<String,String>> list) {
        if (AnalysisController.getInstance().isSessionExpired()) {
            logSessionStart();
        }
        if (!AnalysisController.getInstance().isKeyEnabled(key)) {
            return;
        }
        String encodeValue = EventRecorder.encodeList(list);
        // A null list is logged with whatever encodeList returns. A non-null list that encodes to
        // nothing is dropped.
        if (list != null && TextUtils.isEmpty(encodeValue)) {
            return;
        }
        if (ALYSDKConstant.sDebugMode) {
            AlyLog.logDebug("logEvent key: " + key + ", value: " + list);
        }
        CacheEntry entry = EventRecorder.buildEntry(key, ALYSDKConstant.EVENT_TYPE_MAP_LIST, EventLevel.ALYEventLevel_High_Prority, encodeValue);
        AnalysisController.getInstance().trackEvent(entry);
    }

    /**
     * Logs a count event.
     */
    public static void count(String key) {
        if (AnalysisController.getInstance().isSessionExpired()) {
            logSessionStart();
        }
        if (!AnalysisController.getInstance().isKeyEnabled(key)) {
            return;
        }
        // Each count call records one; entries carry the date so counts can be grouped by day.
        String encodeValue = EventRecorder.toSafeString("1");
        // Only null stops the event here; an empty encoding is still tracked.
        if(encodeValue == null){
            return;
        }
        CacheEntry entry = EventRecorder.buildEntry(key, ALYSDKConstant.EVENT_TYPE_COUNT, EventLevel.ALYEventLevel_High_Prority, encodeValue);
        entry.timestamp = DeviceInfo.getDate();
        AnalysisController.getInstance().trackEvent(entry);
    }

    /**
     * AB Test account configuration
     */
    public static void registerAbTestListener(UserAbTestDataListener alyabtestlistener) {
        // An empty key registers the default A/B test listener.
        AnalysisController.getInstance().requestAbTestData("", alyabtestlistener);
    }

    /**
     * AB Test account configuration with specified key
     */
    public static void registerAbTestListenerForKey(String key, UserAbTestDataListener listener) {
        AnalysisController.getInstance().requestAbTestData(key, listener);
    }

    /**
     * Registers a DL layer listener for the given key.
     */
    public static void registerUserDlLayerListenerForKey(String key, UserDlLayerDataListener listener) {
        AnalysisController.getInstance().requestDlParams(key, listener);
    }

    /**
     * Set the AFID
     */
    public static void setAFId(String afId) {
        // Null or empty IDs are logged as errors and ignored, so a stored ID is never cleared
        // here.
        if (TextUtils.isEmpty(afId)) {
            AlyLog.logError("invalidated afid ");
            return;
        }
        AnalysisController.getInstance().setAfId(afId);
    }

    /**
     * Sets the Firebase ID.
     */
    public static void setFirebaseId(String firebaseId) {
        if (TextUtils.isEmpty(firebaseId)) {
            AlyLog.logError("firebaseId is empty ");
            return;
        }
        AnalysisController.getInstance().setFirebaseId(firebaseId);
    }

    /**
     * Requests the DL layer data.
     */
    public static void getUserDlLayerData(Map<String, Object> params, UserDlLayerDataListener dlLayerDataListener) {
        AnalysisController.getInstance().requestDlLayerFromMap(params, dlLayerDataListener);
    }

    /**
     * Requests the conversion data for the given channel.
     */
    public static void getConversionData(String channel, AFConversionDataResultListener conversionDataListener) {
        AnalysisController.getInstance().requestConversionData(channel, conversionDataListener);
    }

    /**
     * Requests the conversion data for the given parameters.
     */
    public static void getConversionData(Map<String, Object> params, AFConversionDataResultListener afConversionDataResultListener) {
        // This overload calls setConversionData instead of requestConversionData.
        AnalysisController.getInstance().setConversionData(params, afConversionDataResultListener);
    }

    /**
     * Fetch user layer information
     */
    public static void getUserAdLayerData(UserAdLayerDataListener userAdLayerDataListener) {
        AnalysisController.getInstance().requestAdUserLayerData(userAdLayerDataListener);
    }

    /**
     * Fetch Payment user layer information
     */
    public static void getPayUserLayerData(PayUserLayerDataListener payUserLayerDataListener) {
        AnalysisController.getInstance().requestPayUserLayerData(payUserLayerDataListener);
    }

    /**
     * Disables access to privacy information.
     */
    public static void disableAccessPrivacyInformation() {
        AnalysisController.getInstance().disableAccessPrivacyInformation();
    }

    /**
     * Returns the privacy information access setting.
     */
    public static boolean getAccessPrivacyInformation() {
        return AnalysisController.getInstance().getAccessPrivacyInformation();
    }

    /**
     * Returns the user ID.
     */
    public static String getUserId() {
        return AnalysisController.getInstance().getSessionData().userId;
    }

    /**
     * Returns the product ID.
     */
    public static String getProductId() {
        return AnalysisController.getInstance().getSessionData().appKey;
    }
}
