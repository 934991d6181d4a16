/*
 * Static bridge between Unity script calls and the analytics, login and duration-report SDKs. Most
 * data requests first call ensureActivity, which tries to resolve the Unity holder Activity
 * together with a reflective send method, then falls back to the running Activity; without an
 * Activity they return silently. Results come back through listener classes that post JSON to
 * Unity via messageSender, which reads the object name, method name, send Method and instance kept
 * here. initTrace sets the object and method names; messages sent before it carry null for both.
 * Unity passes key/value lists as JSON text that two converters turn into maps.
 */
package com.zaltavik.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavik.account.ALYLogin;
import com.zaltavik.duration.DurationReport;
import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.sdk.ext.TaSdkHelper;
import com.zaltavik.zflog.ZFLogReport;

import app.strings.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPTraceProxy extends UPActivityHolder {


    public static final String EVENT_AB_TEST_FAIL = "OnABTestDataFail";
    public static final String EVENT_TASDK_INIT_SUCCESS = "OnTasdkInitSuccess";
    public static final String EVENT_TASDK_INIT_FAIL = "OnTasdkInitFail";
    public static final String EVENT_AB_TEST_SUCCESS = "OnABTestDataSuccess";
    public static final String EVENT_USER_DL_FAIL = "OnUserDLDataFail";
    public static final String EVENT_USER_AD_LAYER_FAIL = "OnUserAdLayerFail";
    public static final String EVENT_USER_DL_SUCCESS = "OnUserDLDataSuccess";
    public static final String EVENT_PAY_USER_LAYER_SUCCESS = "OnPayUserLayerSuccess";
    public static final String EVENT_PAY_USER_LAYER_FAIL = "OnPayUserLayerFail";
    public static final String EVENT_USER_AD_LAYER_SUCCESS = "OnUserAdLayerSuccess";
    public static final String EVENT_AF_CONVERSION_FAIL = "AF_OnConversionDataFail";
    public static final String EVENT_AF_CONVERSION_SUCCESS = "AF_OnConversionDataSuccess";

    /**
     * Unity object and method name passed on every send; set by initTrace.
     */
    static String unityObjectName;
    static String unityMethodName;
    /**
     * Set by resolveUnityMessaging together with unityInstance; while it is null, every send is
     * dropped.
     */
    static Method unitySendMethod;
    static Object unityInstance;

    /**
     * Shared sink used by all result listeners; it is package-private and non-final, so another
     * UnityMessageSink can be swapped in.
     */
    static UnityMessageSink messageSender = new UnityMessageSender();


    private static void setUnityInstance(Object instance) {
        UPTraceProxy.unityInstance = instance;
    }

    private static void setUnityObjectName(String objectName) {

        UPTraceProxy.unityObjectName = objectName;
    }

    private static void setUnityMethodName(String methodName) {
        UPTraceProxy.unityMethodName = methodName;
    }

    private static void setUnitySendMethod(Method sendMethod) {
        UPTraceProxy.unitySendMethod = sendMethod;
    }

    private static String getUnityObjectName() {
        return unityObjectName;
    }

    private static Object getUnityInstance() {
        return unityInstance;
    }

    private static Method getUnitySendMethod() {
        return unitySendMethod;
    }

    // Log hook; does nothing.
    static void logMessage(String message, String tag) {
    }

    /**
     * Runs the Unity holder lookup first because only that path also resolves the send method; the
     * foreground lookup runs only if no Activity was found. Once a reachable Activity is stored,
     * neither stage runs again, so the send method is not re-resolved.
     */
    private static void ensureActivity(){

        if(UPActivityHolder.getActivity() == null) {
            resolveUnityMessaging();
        }

        if(UPActivityHolder.getActivity() == null) {
            UPActivityHolder.setActivity(getCurrentActivity());
        }
    }

    // Finds the holder activity via reflection, then the send method on the holder object it references.
    private static void resolveUnityMessaging() {

        try {

            // A missing class throws; the outer catch then leaves every stored value unchanged.
            Class<?> unityGameObjectClass = Class.forName(StringTable.HOLDER_CLASS_NAME);
            if (unityGameObjectClass == null) {
                return;
            }

            Activity unityHolderActivity = null;

            // getDeclaredField throws if the named field is absent, which ends the whole lookup;
            // the type scan below runs only when the field exists but holds null or a
            // non-Activity.
            Field activityField = unityGameObjectClass.getDeclaredField(StringTable.HOLDER_FIELD_NAME);
            activityField.setAccessible(true);
            Object activityObj = activityField.get(null);
            if (activityObj != null && activityObj instanceof Activity) {
                unityHolderActivity = (Activity) activityObj;
            } else {
                // Fallback: takes the first static field whose declared type name equals
                // HOLDER_ACTIVITY_TYPE; get(null) on an instance field throws and ends the lookup.
                Field[] activityFields = unityGameObjectClass.getDeclaredFields();
                if (activityFields != null) {
                    for(Field field: activityFields) {
                        String fieldClassName = field.getType().getName();
                        if (fieldClassName.equals(StringTable.HOLDER_ACTIVITY_TYPE)) {
                            field.setAccessible(true);
                            activityObj = field.get(null);
                            unityHolderActivity = (Activity) activityObj;
                            break;
                        }
                    }
                }
            }

            if (unityHolderActivity == null) {
                return;
            }
            // Stored before the send method is found, so a later failure still leaves an Activity
            // in place and ensureActivity will not retry this resolution.
            setActivity(unityHolderActivity);

            Object gameObjectField = null;
            Class<?> nextClass = unityHolderActivity.getClass();
            Class<?> currentClass;
            Field[] nextClassFields;
            // Walks the Activity's class and each superclass; break only ends the scan of the
            // current class, so a matching field found in a superclass overwrites an earlier one.
            // An error on one class is printed and the walk goes on upward.
            while (nextClass != null) {
                try {
                    currentClass = nextClass;
                    nextClassFields = currentClass.getDeclaredFields();
                    if (nextClassFields != null) {
                        for (Field field : nextClassFields) {
                            String className = field.getType().getName();
                            if (StringTable.HOLDER_CLASS_NAME.equals(className)) {
                                field.setAccessible(true);
                                gameObjectField = field.get(unityHolderActivity);
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                nextClass = nextClass.getSuperclass();
            }

            if (gameObjectField == null) {
                return;
            }


            // getDeclaredMethods lists only methods declared on the instance's exact class, so an
            // inherited method with that name is never found; the first match in reflection order
            // is used.
            final Method[] methods = gameObjectField.getClass().getDeclaredMethods();
            if (methods != null) {

                for (Method method : methods) {
                    if (method.getName().equals(StringTable.HOLDER_METHOD_NAME)) {
                        method.setAccessible(true);
                        setUnitySendMethod(method);
                        setUnityInstance(gameObjectField);

                        return;
                    }
                }

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the same JSON as UnityMessageSender but also stores extra; it returns without sending
     * while no send method is resolved.
     */
    private void sendEventToUnity(String event, String data, String extra) {

        Method sendMethod = getUnitySendMethod();
        if (sendMethod == null) {
            return;
        }

        try {
            JSONObject message = new JSONObject();
            message.put(StringTable.KEY_EVENT, event);
            message.put(StringTable.KEY_DATA, data);
            message.put(StringTable.KEY_EXTRA, extra);
            String msg = message.toString();
            // Send method arguments are object name, method name and the JSON text, in that order.
            sendMethod.invoke(getUnityInstance(), unityObjectName, unityMethodName, msg);
            logMessage(msg, StringTable.LOG_TAG_MESSAGE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * devKey is Unity's {"array":[{"k":..,"v":..}]}; the SDK gets its pairs as a map.
     */
    public static void getConversionData(String devKey) {

        // With no Activity the request is dropped and no listener is created, so Unity receives
        // neither event.
        ensureActivity();
        if(getActivity() == null) {
            return;
        }


        // Null, empty or malformed input, or an array with no usable pairs, reaches the SDK as a
        // null map; for example {"array":[{"k":"a","v":"1"},{"k":"","v":"2"}]} becomes {a=1}.
        HashMap<String, Object> conversion = null;
        if (!TextUtils.isEmpty(devKey)) {

            try {

                conversion = jsonToMap(devKey);
            } catch (Exception ignored) {

            }

        }

        ALYAnalysis.getConversionData(conversion, new ConversionDataListener());
    }

    /**
     * Same flow as getConversionData: Activity check, optional key/value map (null when absent or
     * unparsable), then the result goes to Unity as OnUserDLDataSuccess or OnUserDLDataFail.
     */
    public static void getDLData(String data) {

        ensureActivity();
        if(getActivity() == null) {
            return;
        }


        HashMap<String, Object> dl = null;
        if (!TextUtils.isEmpty(data)) {

            try {

                dl = jsonToMap(data);
            } catch (Exception ignored) {

            }

        }

        ALYAnalysis.getDLData(dl, new UnityDlLayerListener());
    }

    /**
     * Needs a resolved Activity; the result arrives through PayUserLayerListener.
     */
    public static void getPayUserLayer() {

        ensureActivity();
        if(getActivity() == null) {
            return;
        }

        ALYAnalysis.getPayUserLayerData(new PayUserLayerListener());
    }

    /**
     * Needs a resolved Activity; the result arrives through UserAdLayerListener as
     * OnUserAdLayerSuccess or OnUserAdLayerFail.
     */
    public static void getUserAdLayer() {

        ensureActivity();
        if(getActivity() == null) {
            return;
        }

        ALYAnalysis.getUserAdLayerData(new UserAdLayerListener());
    }

    public static void initTrace(String unityObjectName, String unityMethodName, String appKey, String channel, int shardid) {

        // Names are stored before the Activity lookup, so they are in place even if resolution
        // fails.
        setUnityObjectName(unityObjectName);
        setUnityMethodName(unityMethodName);

        ensureActivity();
        if(getActivity() != null) {
            // The SDK is initialised with the found Activity only; without one, a failure line is
            // logged and no listener is registered.
            ALYAnalysis.initWithZone(getActivity(), appKey, channel, shardid);
            Log.i(TAG, "---- unity iniAndroidSDK(" + appKey + "," + channel + "," + shardid + ") Susscess-----");

        } else {
            Log.i(TAG, "---- unity iniAndroidSDK(" + appKey + "," + channel + "," + shardid + ") Fail-----");
        }

        if(getActivity() == null) {
            return;
        }
        // UnityTasdkInitListener later reports the outcome to Unity as OnTasdkInitSuccess or
        // OnTasdkInitFail.
        ALYAnalysis.registGetUserIdListener(new UnityTasdkInitListener());
    }


    public static void countKey(String eventId) {
        ALYAnalysis.count(eventId);
    }

    public static String getCustomerId() {
        return ALYAnalysis.getCustomerId();
    }

    public static void guestLogin(String userId) {
        ALYLogin.guestLogin(userId);
    }

    /**
     * Catches Throwable, so linkage errors while loading also count as absent; Class.forName also
     * runs the class's static initialisation.
     */
    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void logKey(String key) {
        ALYAnalysis.log(key);

    }

    /**
     * Unlike the other log calls, nothing is logged at all when datamap is empty, unparsable or
     * holds no usable pairs.
     */
    public static void logMap(String key, String datamap) {

        if (!TextUtils.isEmpty(datamap)) {

            try {

                HashMap<String, String> dataMap = convertJsonToMap(datamap);
                if (dataMap != null) {

                    ALYAnalysis.log(key, dataMap);
                }

            } catch (Exception ignored) {
            }
        }

    }

    public static void logReport(String status, String category, String label) {
        ZFLogReport.logReport(status, category, label);
    }

    public static void logReportWithExtraJson(String status, String category, String label, String extraJson) {
        // extraJson that cannot be converted is passed on as a null map.
        ZFLogReport.logReportWithExtraMap(status, category, label, convertJsonToMap(extraJson));
    }

    public static void logString(String key, String value) {
        ALYAnalysis.log(key, value);

    }

    public static void getABTestData() {
        ensureActivity();
        if(getActivity() == null) {
            return;
        }
        ALYAnalysis.getUserABTestData(new UnityAbTestListener());
    }

    /**
     * Returns an empty string, not null, when no Activity can be found; the SDK reads the id
     * through the application context.
     */
    public static String getOpenId() {
        Activity activity = getActivity();
        if (activity == null) {

            UPTraceProxy.ensureActivity();
            activity = getActivity();
            if (activity == null) {
                Log.i(TAG, "Fail to Call getOpenId(), because of the activity object is not got.");
                return "";
            }
        }
        return ALYAnalysis.getOpenId(activity.getApplicationContext());
    }

    /**
     * The Activity is only a precondition here; the SDK call itself takes no context, and an empty
     * string is returned without one.
     */
    public static String getUserId() {

        if(getActivity() == null) {
            ensureActivity();
            if(getActivity() == null) {
                Log.i(TAG, "Fail to Call getUserId(), because of the activity object is not got.");
                return "";
            }
        }

        return ALYAnalysis.getUserId();
    }

    public static void setCustomerId(String customerid) {
        ALYAnalysis.setCustomerId(customerid);
    }


    public static void disableAccessPrivacyInformation() {
        ALYAnalysis.disableAccessPrivacyInformation();
    }

    public static void logReportWithServer(String status, String category, String label, String server) {
        ZFLogReport.logReportWithServer(status, category, label, server);
    }

    public static void logReportWithServerAndExtraJson(String status, String category, String label, String server,
            String jsonMap) {
        ZFLogReport.logReportWithServerAndExtraMap(status, category, label, server, convertJsonToMap(jsonMap));
    }

    public static void setAFId(String afid) {
        ALYAnalysis.setAFId(afid);
    }

    public static void setFirebaseId(String firebasid) {
        ALYAnalysis.setFirebaseId(firebasid);
    }

    public static void enalbeDebugMode(boolean flag) {
        ALYAnalysis.enalbeDebugMode(flag);
    }

    public static void initReport(String productId, String log, String flavor, String channel) {
        DurationReport.initReport(productId, log, flavor, channel);
    }

    public static void onAppResume() {
        DurationReport.onAppResume();
    }

    public static void onAppPause() {
        DurationReport.onAppPause();
    }

    /**
     * Overload that passes abid; its listener sends the same event names as the no-argument form.
     */
    public static void getABTestData(String abid) {
        ensureActivity();
        if(getActivity() == null) {
            return;
        }

        ALYAnalysis.getUserABTestData(abid,new UnityAbTestListenerB());
    }

    public static void portalLogin(String userId, String token) {
        ALYLogin.portalLogin(userId, token);
    }

    public static void loginWithAASDK(String userId, String sign, String timestamp, String nonce, String extraMap) {
        ALYLogin.loginWithAASDK(userId, sign, timestamp, nonce, convertJsonToMap(extraMap));
    }

    public static void commonLogin(String type, String userId, String token) {
        ALYLogin.commonLogin(type, userId, token);
    }

    public static void commonLogin(String type, String userId, String token, String jsonMap) {
        ALYLogin.commonLogin(type, userId, token, convertJsonToMap(jsonMap));
    }

    public static void huaWeiLogin(String appId, String userId, String token, String sign, String ts, String nonce,
            String playerId,
            String unionId) {
        ALYLogin.huaWeiLogin(appId, userId, token, sign, ts, nonce, playerId, unionId);
    }

    public static void huaWeiLoginNonAuth(String appId, String accessToken, String userId, String userName) {
        ALYLogin.huaWeiLoginNonAuth(appId, accessToken, userId, userName);
    }

    public static void facebookLogin(String userId, String name, String facebookEmail) {
        ALYLogin.facebookLogin(userId, name, facebookEmail);
    }

    public static void twitterLogin(String token, String userId, String name, String twitterEmail) {

        // Empty, non-numeric or out-of-range userId reaches the SDK as 0, for example "abc" gives
        // 0 while "12345" gives 12345L.
        long parseUserId = 0;
        if (!TextUtils.isEmpty(userId)) {
            try {
                parseUserId = Long.parseLong(userId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        ALYLogin.twitterLogin(token, parseUserId, name, twitterEmail);
    }

    public static void showHelper(String productId, String channel) {

        // Checks run in the order Activity, productId, channel; the first failure ends the call,
        // and only the last two log an error.
        ensureActivity();
        Activity activity = getActivity();
        if(activity == null){
            return;
        }

        if (TextUtils.isEmpty(productId)) {
            logError(TAG, " productId incorrect");
            return;
        }

        if (TextUtils.isEmpty(channel)) {
            logError(TAG, " channelId incorrect");
            return;
        }

        // The helper is called only when its class can be loaded by name; otherwise an error is
        // logged.
        if (hasClass("com.zaltavik.sdk.ext.TaSdkHelper")) {

            TaSdkHelper.showHepler(activity, productId, channel);

        } else {

            logError(TAG, "no tasdkhelper");
        }
    }



    /**
     * Reads the "array" member and keeps each element's "k" and "v" as strings when both are
     * non-empty; a later duplicate key overwrites an earlier one. Example:
     * {"array":[{"k":"lvl","v":3},{"k":"lvl","v":"4"},{"k":"x","v":""}]} gives {lvl=4}. Returns
     * null for empty input, a parse error, a non-object element or a missing or empty array; a
     * non-empty array whose pairs are all skipped gives an empty map.
     */
    public static HashMap<String, String> convertJsonToMap(String jsonMap) {
        if (!TextUtils.isEmpty(jsonMap)) {

            try {

                JSONObject jsonObj = new JSONObject(jsonMap);
                JSONArray array = jsonObj.optJSONArray("array");
                if (array != null && array.length() > 0) {

                    HashMap<String, String> extraMap = new HashMap<String, String>();

                    for (int i = 0; i < array.length(); ++i) {

                        JSONObject obj = array.getJSONObject(i);
                        String key = obj.optString("k");
                        String value = obj.optString("v");
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

                            extraMap.put(key, value);
                        }
                    }

                    return extraMap;
                }



            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same parsing and null cases as convertJsonToMap, typed for Object values; each stored value
     * is still a String.
     */
    public static HashMap<String, Object> jsonToMap(String jsonMap) {

        if (!TextUtils.isEmpty(jsonMap)) {

            try {

                JSONObject jsonObj = new JSONObject(jsonMap);
                JSONArray array = jsonObj.optJSONArray("array");
                if (array != null && array.length() > 0) {

                    HashMap<String, Object> extraMap = new HashMap<String, Object>();

                    for (int i = 0; i < array.length(); ++i) {

                        JSONObject obj = array.getJSONObject(i);
                        String key = obj.optString("k");
                        String value = obj.optString("v");
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

                            extraMap.put(key, value);
                        }
                    }

                    return extraMap;
                }



            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }
        return null;
    }


}
