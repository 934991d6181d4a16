/*
 * Static bridge that a game engine calls to start the SDK and drive ads.
 * bindSDKWithPolyProxyCallback stores the activity and starts MsSDK initialization with a listener
 * that reports "MS_Init_Complete" through the given callback. It then hands the same activity and
 * callback to the banner, interstitial, video and consent singletons. Most remaining methods
 * forward to those same singletons, so those singletons only hold the activity and callback after
 * a bind. Shared static state is a weak reference to the activity, the orientation captured at
 * bind and an engine type code.
 */
package com.ms.sdk.unity;

import android.app.Activity;

import com.ms.sdk.MsSDK;
import com.ms.sdk.listener.MsSdkInitializationListener;
import com.ms.sdk.managerad.config.OnlineConfig;
import com.ms.sdk.wrapper.banner.MsGameEasyBannerWrapper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public class MsBaseProxy {

    /**
     * Log prefix passed to unityLogi by this class and its subclass.
     */
    public static final String TAG = "MsPolyProxy ===>";

    /**
     * Unity引擎需要获取当前应用上下文的Activity, 然后使用该对象做SDK初始化.
     */
    public static WeakReference<Activity> sActivity = null;
    // Unity 设置activity, 支持横竖屏旋转
    public static int sActivityOrentation = -1;

    /**
     * Stays 0 until setGameEngineType is called; the Unity reflection lookup in MsPolyProxy sets
     * it once a send method is found.
     */
    private static int sGameEngineType;

    /**
     * Joins tag and message with no separator, so TAG's trailing arrow divides them.
     */
    public static void unityLogi(String tag, String msg) {
        LogHelper.i(tag + msg);
    }

    /**
     * Returns null both when nothing was set and when the weakly held activity has been garbage
     * collected.
     */
    public static Activity getActivity() {
        return sActivity == null ? null : sActivity.get();
    }

    /**
     * Keeps at most one weak reference. A null argument is ignored, and the same live activity
     * leaves the reference untouched. A different live activity or a collected one is replaced by
     * the new activity.
     */
    public static void setActivity(Activity activity) {
        if (activity == null) return;

        if (sActivity == null) {
            sActivity = new WeakReference<>(activity);
        } else {
            if (sActivity.get() != null && sActivity.get() != activity) {
                // Clearing makes the following get() return null, so the next check stores the new
                // activity.
                sActivity.clear();
            }
            if (sActivity.get() == null) {
                sActivity = new WeakReference<>(activity);
            }
        }
    }

    public static int getGameEngineType() {
        return sGameEngineType;
    }

    public static void setGameEngineType(int sGameEngineType) {
        MsBaseProxy.sGameEngineType = sGameEngineType;
    }

    public static void bindSDKWithPolyProxyCallback(Activity activity, final MsPolyProxyCallback polyProxyCallback) {
        // A null activity returns before anything is stored or initialized, so the callback never
        // receives MS_Init_Complete.
        if (activity == null) return;

        // 保存Activity引用
        setActivity(activity);

        /**
         * SDK初始化.
         */
        MsSDK.init(activity, new MsSdkInitializationListener() {
            @Override
            public void onInitializationSuccess() {
                // Success and failure use the same function name. The message carries "success" or
                // the error text, and the receiver tells them apart by that message.
                if (polyProxyCallback != null) {
                    polyProxyCallback.invokeUnitySendMessage("MS_Init_Complete", "success", "");
                }
            }

            @Override
            public void onInitializationFail(String error) {
                if (polyProxyCallback != null) {
                    polyProxyCallback.invokeUnitySendMessage("MS_Init_Complete", error, "");
                }
            }
        });

        // Every ad and consent singleton gets the same activity and callback, so all their events
        // reach the game through the one channel set up here.
        MsGameEasyBannerWrapper.getInstance().setGameActivity(activity);
        MsGameEasyBannerWrapper.getInstance().setPolyProxyCallback(polyProxyCallback);
        MsSDKUnityInterstitialImpl.getInstance().setGameActivity(activity);
        MsSDKUnityInterstitialImpl.getInstance().setPolyProxyCallback(polyProxyCallback);
        MsSDKUnityVideoImpl.getInstance().setGameActivity(activity);
        MsSDKUnityVideoImpl.getInstance().setPolyProxyCallback(polyProxyCallback);
        UnityGoogleUmpImpl.getInstance().setGameActivity(activity);
        UnityGoogleUmpImpl.getInstance().setPolyProxyCallback(polyProxyCallback);

        //Unity可调用的依赖方法:
        // 焦点默认设置为true
        setApplicationDefaultFoucus(true);
        // Unity 设置activity, 支持横竖屏旋转
        sActivityOrentation = activity.getResources().getConfiguration().orientation;
    }


    // 焦点变化
    public static void onApplicationFocus(boolean hasFocus) {
        // Fans the focus change out in a fixed order: banner, video, interstitial, then online
        // config.
        MsGameEasyBannerWrapper.getInstance().onApplicationFocus(hasFocus);
        MsSDKUnityVideoImpl.getInstance().onApplicationFocus(hasFocus);
        MsSDKUnityInterstitialImpl.getInstance().onApplicationFocus(hasFocus);
        OnlineConfig.getInstance().onAppFocus(hasFocus); // 在线配置
    }

    /**
     * 因为焦点改变事件会比onResume先执行, 但实际游戏打开时是可见时的, 应该设置为TRUE, 使得Banner本来也可显示.
     */
    public static void setApplicationDefaultFoucus(boolean flag) {
        MsGameEasyBannerWrapper.getInstance().isAppFocus = flag;
    }

    public static void showRewardVideo(String placement) {
        MsSDKUnityVideoImpl.getInstance().showReward(placement);
    }

    public static boolean isRewardReady() {
        return MsSDKUnityVideoImpl.getInstance().isReady();
    }

    public static void hideTopBanner() {
        // Index 0 is the top banner and 1 the bottom one, matching showTopBanner and
        // showBottomBanner.
        MsGameEasyBannerWrapper.getInstance().hideBanner(0);
    }

    public static void hideBottomBanner() {
        MsGameEasyBannerWrapper.getInstance().hideBanner(1);
    }

    //展示Top Banner
    public static void showTopBanner(String placementString) {
        MsGameEasyBannerWrapper.getInstance().showBanner(placementString, 0);
    }

    //展示Bottom Banner
    public static void showBottomBanner(String placementString) {
        MsGameEasyBannerWrapper.getInstance().showBanner(placementString, 1);
    }

    public static boolean isInterstitialReady(String placementString) {
        return MsSDKUnityInterstitialImpl.getInstance().isReady(placementString);
    }

    public static void showInterstitial(String placementString) {
        MsSDKUnityInterstitialImpl.getInstance().showInterstitial(placementString);
    }

    public static void setInterstitialCallbackAt(String callfrom) {
        MsSDKUnityInterstitialImpl.getInstance().setCallbackAt(callfrom);
    }

    // 视频缓存加载成功回调
    public static void setRewardVideoLoadCallback() {
        MsSDKUnityVideoImpl.getInstance().setLoadCallback();
    }

    // 部分机型刘海自适应
    public static void setTopBannerTopPadding(int topPadding) {
        MsGameEasyBannerWrapper.getInstance().setTopBannerTopPadding(topPadding);
    }

    /**
     * Removal is keyed by placement, while hiding is keyed by position index.
     */
    public static void removeBanner(String placement) {
        MsGameEasyBannerWrapper.getInstance().removeBanner(placement);
    }

    //退出Android Application应用程序.
    public static void exitAndroidApp() {
        // Kills the process at once, so activity lifecycle callbacks such as onDestroy do not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //测试是否打开log日志.
    public static boolean isLogOpened() {
        return MsSDK.isLogOpened();
    }

    //设置是否在测试环境. true: 测试环境; false:非测试环境(准正式环境).
    public static void setDebuggable(boolean value) {
        MsSDK.setDebuggable(value);
    }

    /***********************************  上报展示Did事件 ***********************************/
    public static void reportILShowDid(String placement, String networkType) {
        // Interstitial report calls pass placement and network type through unchanged.
        MsSDKUnityInterstitialImpl.getInstance().reportILShowDid(placement, networkType);
    }

    public static void reportILClick(String placement, String networkType) {
        MsSDKUnityInterstitialImpl.getInstance().reportILClick(placement, networkType);
    }

    public static void reportILClose(String placement, String networkType) {
        MsSDKUnityInterstitialImpl.getInstance().reportILClose(placement, networkType);
    }

    /**
     * Reads ActivityThread's mActivities map by reflection and returns the activity from the first
     * record whose paused flag is false. Map iteration order decides the result if several records
     * are unpaused. Any Throwable, including a missing field, returns null.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // An unpaused record is taken as the foreground activity.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Throwable e) {
        }

        return null;
    }

    public static boolean canRequestAds() {
        // Consent state comes from the consent singleton that bind configures.
        return UnityGoogleUmpImpl.getInstance().canRequestAds();
    }

    public static final String Function_User_Is_European_User = "user_is_european_union";
    public static final String Function_User_IsNot_European_User = "user_not_is_european_union";

    public static final String Function_Access_Privacy_Info_Defined = "define_access_privacy_information";
    public static final String Function_Access_Privacy_Info_Failed = "fail_access_privacy_information";
    public static final String Function_Access_Privacy_Info_Accepted = "accepte_access_privacy_information";

    /**
     * The user's attributes for the server's A/B config (the older Lua ad bridge's call), as one
     * JSON entry that the next online-config request carries.
     */
    public static void initAbtConfigJson(String gameAccountId, boolean completeTask, int isPaid, String promotionChannelName,
                                         String gender, int age, String tags) {
        try {
            // The JSON is built fully before addToExtraConfigMap is reached, so a JSONException
            // from any put adds nothing and is silently ignored.
            BaseTrackingHelper.addToExtraConfigMap("abt_config", new JSONObject().put("game_account_id", gameAccountId)
                    .put("complete_task", completeTask).put("is_paid", isPaid).put("promotion_channel", promotionChannelName)
                    .put("gender", gender).put("age", age).put("tags", tags).toString());
        } catch (JSONException ignored) {
        }
    }
}
