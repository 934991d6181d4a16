/*
 * Static entry point of the SDK: init checks the context, stores an activity and the application
 * context, then initSdk starts the base SDK, fills the tracking config and, with network, starts
 * config loading. getContext prefers the activity given to init or to an ad constructor through
 * setActivity, and falls back to the application context. The privacy methods read and write
 * per-context consent states through PrivacyManager, and notifyAccessPrivacyInfoStatus opens a
 * notice screen when no GDPR answer is stored yet.
 */
package com.ms.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ms.sdk.helper.AdUnionCheckHelper;
import com.ms.sdk.listener.MsSdkInitializationListener;
import com.ms.sdk.managerad.config.MsConfigManager;
import com.ms.sdk.managerad.config.OnlineConfig;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.ms.sdk.privacy.PrivacyManager;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.channel.Util;
import com.peldetro.common.OpenUpBaseSDK;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseDeviceInfoHelper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseSpHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @usage : mssdk interface
 */
public class MsSDK extends MssdkWrapper {

    /**
     * Lower-cased once at class load, so the stored preference key is
     * "key_ads_global_zone_foreign".
     */
    private static final String KEY_ADS_GLOBAL_ZONE_FOREIGN = "KEY_ADS_GLOBAL_ZONE_FOREIGN".toLowerCase();

    public static final String KEY_ADS_ABTEST_DISENALBE = "KEY_ADS_ABTEST_DISENALBE".toLowerCase();

    public static String impressData;

    private static boolean mShowingConsentDialog;

    /**
     * Held weakly so a stored activity can still be collected; getContext falls back to sContext
     * once it is gone.
     */
    private static WeakReference<Activity> sActivity;

    /**
     * Application context, set by init only after the activity check passes.
     */
    private static Context sContext;
    public static AtomicBoolean sInited = new AtomicBoolean(false);
   private static String sTag;

    /**
     * Returns the activity while it is still reachable, else the application context; the result
     * is null until an init call has passed the activity check.
     */
    public static Context getContext() {
        if (sActivity != null && sActivity.get() != null) {
            return sActivity.get();
        } else {
            return sContext;
        }
    }

    /**
     * A null activity is ignored and the earlier reference is kept; otherwise the old weak
     * reference is cleared and replaced, so the latest activity passed by init or an ad
     * constructor wins.
     */
    protected static void setActivity(Activity activity) {
        if (activity != null) {
            if (sActivity != null) {
                sActivity.clear();
            }
            sActivity = new WeakReference<>(activity);
        }
    }
    public static boolean isSdkInited() {
        return sInited.get();
    }

    /**
     * SDK初始化
     *
     * @param context
     * @param listener
     */
    public static void init(Context context, MsSdkInitializationListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        // A repeat call after a successful init only logs a warning; its listener is not stored.
        if (sIsInitedSDK) {
            Log.w(sTag, "MSSDK已经进行过初始化");
            return;
        }

        sTag = GlobalSettings.getAdsTag();
        // Stored before the activity check, so even a rejected non-activity call leaves this
        // listener registered.
        if (listener!=null){
            GlobalSettings.setMsSdkInitializationListener(listener);
        }
        LogHelper.setTAG(sTag);

        if (context instanceof Activity) {
            setActivity((Activity) context);
        } else {
            Log.w(sTag, "Please init SDK with activity ", null);
            return;
        }
        // Set after the activity check, so a first attempt with a non-activity context can be
        // retried.
        sIsInitedSDK = true;

        sContext = context.getApplicationContext();


        // Writes true under the lower-cased key into shared preferences on each init that gets
        // past the activity check.
        BaseSpHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, true);


        initSdk(context);

    }

    private static void initSdk(Context context) {
        // Runs first, before the work-thread task and the tracking-map writes below.
        OpenUpBaseSDK.init(context, true);

        // Log setup and the string table check run off the calling thread, so init returns without
        // waiting for them; a table holding an empty value only produces an error log.
        BaseHelper.runOnWorkThread(new RunWrapper("mssdk initSdk") {
            @Override
            public void run() {
                showLog();
                if (!AdsStrTable.freshValues()) {
                    LogHelper.cpLogE("AdsStrTable exist empty string!");
                }
            }
        });
        BaseTrackingHelper.addToConfigMap(BaseStrTable.Base_Map_Param_Key_sdk_ver, String.valueOf(BuildConfig.VERSION_CODE));
        BaseTrackingHelper.addToConfigMap("__sub_ver", BuildConfig.VERSION_NAME);
        BaseTrackingHelper.addToConfigMap("__sdk_platform", "mssdk");
        BaseTrackingHelper.addToExtraConfigMap("__env", "1");

        // init sets sIsInitedSDK before calling initSdk, so a second init call does not reach this
        // reset of the listener list.
        listeners = new CopyOnWriteArrayList<>();

        LogHelper.cpLogI("内部聚合"+ AdUnionCheckHelper.getInnerMediation());

        // Without network the failure listener, if one is registered, is called and config loading
        // is skipped.
        if (!Util.isNetworkAvailable(context)) {
            MsSdkInitializationListener initListener = GlobalSettings.getMsSdkInitializationListener();
            if (initListener != null) {
                initListener.onInitializationFail("no network");
            }
            return;
        }
        MsConfigManager.getInstance().init();
    }


    public static boolean isLogOpened() {
        return OnlineConfig.getInstance().isLogOpened();
    }

    public static void setDebuggable(boolean isDebug) {

        OpenUpBaseSDK.setDebuggable(isDebug);
        LogHelper.enableDebugMode(false);
    }

    protected static String getInnerMediationName() {

        return GlobalSettings.getInstance().getMediationName();
    }




    /**
     * 修改权限信息
     *
     * @param apne
     */

    public static void setAccessPrivacyInfoStatus(Context context, PrivacyManager.AccessPrivacyNameEnum apne,
                                                  PrivacyManager.AccessPrivacyInfoStatusEnum apise) {
        // A null context is ignored and nothing is stored.
        if (context == null) {
            return;
        }
        PrivacyManager.putPrivacyInfo(context, apne, apise);
    }

    /**
     * 获取权限信息
     *
     * @param apne
     */

    public static PrivacyManager.AccessPrivacyInfoStatusEnum getAccessPrivacyInfoStatus(Context context, PrivacyManager.AccessPrivacyNameEnum apne) {

        // With a null context the status is reported as unknown, which
        // notifyAccessPrivacyInfoStatus treats as unanswered.
        if (context == null) {
            return PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusUnkown;
        }
        return PrivacyManager.getPrivacyInfo(context, apne);
    }

    /*
     * The privacy calls of the older Lua ad bridge (com.up.ads.cocoslua.LuaProxy): the GDPR status,
     * asked on a notice screen while none is stored, and whether the device is in the EU/EEA.
     */
    public interface UPAccessPrivacyInfoStatusCallBack {
        void onAccessPrivacyInfoAccepted();

        void onAccessPrivacyInfoDefined();
    }

    public interface UPEuropeanUnionUserCheckCallBack {
        void isEuropeanUnionUser(boolean flag);
    }

    /**
     * Comma-separated two-letter codes; since commas separate every code, a two-letter upper-case
     * query can only match a whole code.
     */
    private static final String EEA_COUNTRIES = "AT,BE,BG,HR,CY,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,PT,RO,SK,SI,ES,SE,IS,LI,NO,GB,CH";

    /**
     * Stored accepted or denied answers are reported at once; any other status, including unknown,
     * puts a wrapping callback on the notice activity and starts it. The wrapper saves the user's
     * answer before forwarding it, so later calls take the immediate path.
     */
    public static void notifyAccessPrivacyInfoStatus(final Context context, final UPAccessPrivacyInfoStatusCallBack callBack) {
        final PrivacyManager.AccessPrivacyNameEnum gdpr = PrivacyManager.AccessPrivacyNameEnum.GDPR;
        PrivacyManager.AccessPrivacyInfoStatusEnum status = getAccessPrivacyInfoStatus(context, gdpr);
        if (status == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted) {
            callBack.onAccessPrivacyInfoAccepted();
        } else if (status == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied) {
            callBack.onAccessPrivacyInfoDefined();
        } else {
            UPAccessPrivacyInfoNotifyActivity.setCallback(new UPAccessPrivacyInfoStatusCallBack() {
                @Override
                public void onAccessPrivacyInfoAccepted() {
                    setAccessPrivacyInfoStatus(context, gdpr, PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted);
                    callBack.onAccessPrivacyInfoAccepted();
                }

                @Override
                public void onAccessPrivacyInfoDefined() {
                    setAccessPrivacyInfoStatus(context, gdpr, PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied);
                    callBack.onAccessPrivacyInfoDefined();
                }
            });
            // FLAG_ACTIVITY_NEW_TASK lets the screen start even when the context is an application
            // context rather than an activity.
            context.startActivity(new Intent(context, UPAccessPrivacyInfoNotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The context argument is not used; the device locale country decides. For example "de"
     * becomes "DE" and is found, giving true, while "USA" fails the length check and gives false.
     */
    public static void isEuropeanUnionUser(Context context, UPEuropeanUnionUserCheckCallBack callBack) {
        String country = BaseDeviceInfoHelper.getLocale2();
        callBack.isEuropeanUnionUser(country.length() == 2 && EEA_COUNTRIES.contains(country.toUpperCase()));
    }
}
