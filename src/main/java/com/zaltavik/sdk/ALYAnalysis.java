/*
 * Public static entry point of the analytics SDK; most methods pass straight through to ALYSDKApi,
 * and several Context overloads ignore the context. All init overloads end in initWithZone, which
 * starts ALYSDKApi initialization with a callback. That callback loads configuration, sends the
 * install referrer unless it is already recorded, and sends the install event when its conditions
 * hold. The overloads taking a TasdkinitializdListener also keep it in mInitListener and register
 * it for user-id callbacks, which unRegistInitListener later undoes.
 */
package com.zaltavik.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.abtest.UserAbTestDataListener;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.basicdata.userdllayer.UserDlLayerDataListener;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.sdk.api.ALYSDKApi;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.SdkInitCallback;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.statistics.channel.InstallReferrerHelper;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import app.config.ConfigManager;
import app.strings.StringTable;
import analysis.controller.AnalysisController;

import java.util.List;
import java.util.Map;

public class ALYAnalysis {

    /**
     * Holds only the latest listener given to an init overload, so unRegistInitListener releases
     * just that one; earlier ones stay registered with ALYSDKApi.
     */
    private static TasdkinitializdListener mInitListener;

    public static void init(Context context, String appId, String channelIdentification,
                            TasdkinitializdListener initializdListener) {
        initWithZone(context, appId, channelIdentification, 0, initializdListener);
    }

    public static void initWithZone(Context context, String appId, String channelIdentification, int zone,
                                    TasdkinitializdListener initializdListener) {
        initWithZone(context, appId, channelIdentification, zone);
        // A null listener leaves any previously stored listener in place.
        if (initializdListener != null) {
            mInitListener = initializdListener;
            ALYSDKApi.registGetUserIdListener(initializdListener);
        }
    }

    public static void init(Context context, String appId, String channelIdentification) {
        initWithZone(context, appId, channelIdentification, 0);
    }

    public static void initWithZone(Context context, String appId, String channelIdentification, int zone) {
        ALYSDKApi.initSdkWithCallback(context, appId, channelIdentification, new SdkInitCallback() {
            @Override
            public void doBackgroundOnInting(String client_callback, String client_conversion) {
                ConfigManager.getConfig();

                // This reads false when the key is missing or SharedPrefsHelper.init has not run,
                // so in either case a referrer send is attempted.
                boolean isSended = SharedPrefsHelper.getBoolean("SHARE_HANCE_KEY_INSTALL_REPORT");
                if (!isSended) {
                    //  上报 安装referrer
                    if (DeviceInfo.hasClass(StringTable.REFERRER_CLIENT_CLASS)) {
                        InstallReferrerHelper.sendReferrer();
                    } else {
                        AlyLog.logInfo("===> install referrer miss REFERRER_CLIENT_CLASS or not gaid ");
                    }
                } else {
                    AlyLog.logInfo("===> install referrer has be sent. ");
                }

                // Skips the install event when client_conversion is empty, or when isApkPromotion
                // is false and client_callback is not "1". For example, promotion false, callback
                // "1", conversion "x" sends; promotion true, callback empty, conversion "x" also
                // sends; an empty conversion always returns here.
                if ((!ConfigManager.isApkPromotion() && (TextUtils.isEmpty(client_callback) || !client_callback.equals("1"))) || TextUtils.isEmpty(client_conversion))
                    return;
                //上报安装事件
                ConfigManager.sendInstall();
            }

            @Override
            public void doSomethingAfterInit() {
                AlyLog.logInfo("===> doSomethingAfterInit()");
                // Unlike the background path, this sends the install event without checking the
                // promotion or conversion conditions.
                ConfigManager.sendInstall();
            }

            @Override
            public boolean isApkPromotion() {
                // Hands ConfigManager's promotion flag back to ALYSDKApi and logs it.
                boolean isApkPromotion = ConfigManager.isApkPromotion();
                AlyLog.logInfo("===> isApkPromotion() : " + isApkPromotion);
                return isApkPromotion;
            }
        });
    }


    public static void unRegistInitListener() {
        releaseInitListener();
    }

    /**
     * Clearing the field makes repeated calls harmless: the second call finds null and does
     * nothing.
     */
    private static void releaseInitListener() {
        if (mInitListener != null) {
            ALYSDKApi.unregistGetUserIdListener(mInitListener);
            mInitListener = null;
        }
    }

    /**
     * Listeners added here are not tracked in mInitListener; remove them with
     * unregistGetUserIdListener.
     */
    public static void registGetUserIdListener(GetUerIdListener listener) {
        ALYSDKApi.registGetUserIdListener(listener);
    }

    /**
     * The context is ignored, so this gives the same result as getUserId().
     */
    @Deprecated
    public static String getUserId(Context context) {
        return getUserId();
    }

    /**
     * 获取userid接口
     */
    public static String getUserId() {
        return ALYSDKApi.getUserId();
    }

    /**
     * These getters pass the Context through to ALYSDKApi, unlike getUserId and getProductId.
     */
    public static String getAid(Context context) {
        return ALYSDKApi.getAid(context);
    }

    public static String getDid(Context context) {
        return ALYSDKApi.getDid(context);
    }

    public static String getOpenId(Context context) {
        return ALYSDKApi.getOpenId(context);
    }

    @Deprecated
    public static String getOpenId() {
        return ALYSDKApi.getOpenId();
    }


    public static String getProductId() {
        return ALYSDKApi.getProductId();
    }


    /**
     * The context is ignored, so this is the same as getProductId().
     */
    public static String getProductId(Context context) {
        return ALYSDKApi.getProductId();
    }


    public static void enalbeDebugMode(boolean enalbeDebugMode) {
        ALYSDKApi.enalbeDebugMode(enalbeDebugMode);
    }

    public static String getVersion() {
        return ALYSDKConstant.SDK_VERSION;
    }


    public static boolean getAccessPrivacyInformation() {
        return ALYSDKApi.getAccessPrivacyInformation();
    }


    public static void disableAccessPrivacyInformation() {
        ALYSDKApi.disableAccessPrivacyInformation();
    }


    public static void setCustomerId(String customerId) {
        ALYSDKApi.setCustomerId(customerId);
    }


    public static String getCustomerId() {
        return ALYSDKApi.getCustomerId();
    }


    public static void setFirebaseId(String instanceId) {
        ALYSDKApi.setFirebaseId(instanceId);
    }


    public static void setAFId(String afAppsFlyersID) {
        ALYSDKApi.setAFId(afAppsFlyersID);
    }


    public static void unregistGetUserIdListener(GetUerIdListener getUerIdListener) {
        ALYSDKApi.unregistGetUserIdListener(getUerIdListener);
    }


    public static void clearExtra() {
        ALYSDKApi.clearExtra();
    }


    public static Map<String, String> getExtraMap() {
        return ALYSDKApi.getExtraMap();
    }


    @Deprecated
    public static void setExtra(Context context, Map<String, String> extra) {
        ALYSDKApi.setExtra(extra);
    }


    public static void setExtra(Map<String, String> extra) {
        ALYSDKApi.setExtra(extra);
    }


    /**
     * Despite the get name, this registers the listener keyed by playerId; the Map overload calls
     * getUserDlLayerData instead.
     */
    public static void getDLData(String playerId, UserDlLayerDataListener listener) {
        ALYSDKApi.registerUserDlLayerListenerForKey(playerId, listener);
    }


    public static void getUserAdLayerData(UserAdLayerDataListener userAdLayerDataListener) {
        ALYSDKApi.getUserAdLayerData(userAdLayerDataListener);
    }


    public static void getPayUserLayerData(PayUserLayerDataListener payUserLayerDataListener) {
        ALYSDKApi.getPayUserLayerData(payUserLayerDataListener);
    }


    public static void getConversionData(String afId, AFConversionDataResultListener conversionDataListener) {
        ALYSDKApi.getConversionData(afId, conversionDataListener);
    }


    public static void getConversionData(Map<String, Object> af, AFConversionDataResultListener afConversionDataResultListener) {
        ALYSDKApi.getConversionData(af, afConversionDataResultListener);
    }


    public static void getDLData(Map<String, Object> dlMap, UserDlLayerDataListener listener) {
        ALYSDKApi.getUserDlLayerData(dlMap, listener);
    }


    /**
     * An AnalysisController without a context counts as not initialized. The call then logs an
     * error and returns, so this path never registers the listener.
     */
    public static void getUserABTestData(UserAbTestDataListener listener) {
        if (AnalysisController.getInstance().getContext() == null) {
            AlyLog.logError("TASDK is not initialized");
            return;
        }
        ALYSDKApi.registerAbTestListener(listener);
    }


    /**
     * Also rejects a null or empty playerId, since TextUtils.isEmpty covers both.
     */
    public static void getUserABTestData(String playerId, UserAbTestDataListener listener) {
        if (AnalysisController.getInstance().getContext() == null || TextUtils.isEmpty(playerId)) {
            AlyLog.logError("getUserABTestData fail : TASDK is not initialized or playerId is empty");
            return;
        }
        ALYSDKApi.registerAbTestListenerForKey(playerId, listener);
    }


    /**
     * The context is ignored.
     */
    public static void count(Context context, String count) {
        ALYSDKApi.count(count);
    }


    public static void count(String count) {
        ALYSDKApi.count(count);
    }


    /**
     * The deprecated Context overloads of log drop the context and call the same ALYSDKApi methods
     * as the newer ones.
     */
    @Deprecated
    public static void log(Context context, String logEvent) {
        ALYSDKApi.logEvent(logEvent);
    }


    public static void log(String logEvent) {
        ALYSDKApi.logEvent(logEvent);
    }


    @Deprecated
    public static void log(Context context, String logEvent, String eventProValue) {
        ALYSDKApi.logEventWithValue(logEvent, eventProValue);
    }


    public static void log(String logEvent, String eventProValue) {
        ALYSDKApi.logEventWithValue(logEvent, eventProValue);
    }


    @Deprecated
    public static void log(Context context, String logEvent, Map<String, String> eventPro) {
        ALYSDKApi.logEventWithMap(logEvent, eventPro);
    }


    @Deprecated
    public static void log(Context context, String logEvent, List<Map<String, String>> eventPro) {
        ALYSDKApi.logEventWithMapList(logEvent, eventPro);
    }


    /**
     * AbsDuration sends its TA02 duration events through this overload.
     */
    public static void log(String logEvent, Map<String, String> eventPro) {
        ALYSDKApi.logEventWithMap(logEvent, eventPro);
    }


    /**
     * A list of maps goes to logEventWithMapList, separate from the single-map path.
     */
    public static void log(String logEvent, List<Map<String, String>> eventPro) {
        ALYSDKApi.logEventWithMapList(logEvent, eventPro);
    }

    /**
     * Adds nothing to GetUerIdListener; passing one to an init overload registers it for user-id
     * callbacks.
     */
    public interface TasdkinitializdListener extends GetUerIdListener {
    }

}
