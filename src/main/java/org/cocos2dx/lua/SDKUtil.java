/*
 * Bridges a Cocos2d-x Lua game to its Android SDKs through static methods and shared static state.
 * initSDK must run first: it sets up consent, Firebase, ALYAnalysis, AASdk login callbacks,
 * AppsFlyer, the MsSDK ads, billing and the Facebook share dialog, then checks the OBB file and
 * notifies the activity. Later Lua calls for login, pay, analytics events, ads, sharing and
 * feedback use the objects it created. Results go back to Lua on the GL thread, and a Lua function
 * handle is released once its final outcome is sent. Lifecycle calls reach MsSDK only after its
 * init succeeded.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import billingmodule.billing.BillingManager;

import com.fenbenix.sdk.account.AASDeleteAccountCallback;
import com.fenbenix.sdk.account.AASGgidCallback;
import com.fenbenix.sdk.account.AASTokenCallback;
import com.fenbenix.sdk.account.AASdk;
import com.zaltavik.account.ALYLogin;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.sdk.ALYAnalysis;
import com.zaltavik.zflog.ZFLogReport;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zaldavan.sdk.cservice.CServiceSdk;
import com.zaldavan.sdk.cservice.InitCallback;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.harvest.android.gr.R;
import com.ms.sdk.MsInterstitialAd;
import com.ms.sdk.MsRewardVideoAd;
import com.ms.sdk.MsSDK;
import com.ms.sdk.listener.MsSdkInitializationListener;
import com.ms.sdk.privacy.PrivacyManager;
import com.ms.sdk.wrapper.interstitial.MsInterstitialAdListener;
import com.ms.sdk.wrapper.interstitial.MsInterstitialLoadCallback;
import com.ms.sdk.wrapper.video.MsRewardVideoAdListener;
import com.ms.sdk.wrapper.video.MsRewardVideoLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

    private static String TAG = "ht sdk:";

    //切换游戏账号的标志
    private static boolean isFirst = true;

    //书写账号系统回调
    private static String m_ggid = "";
    /**
     * The guest id and the user token arrive in separate AASdk callbacks, and the login is
     * reported to the game only when both are non-empty. sdkLogin and sdkLogout reset both to
     * empty, so values from an earlier session cannot complete a new login.
     */
    private static String m_token = "";
    /**
     * Login mode from the latest AASdk callback. sdkSetData maps it to a Firebase sign-up label
     * and an ALYLogin account type, for example 3 becomes Facebook and 2 becomes AASAccount. Mode
     * values not listed there report nothing.
     */
    private static int m_mode = 0;
    /**
     * The three layer flags are filled asynchronously: ad and pay flags after a role login in
     * sdkSetData, and the free-player flag from AppsFlyer conversion data. Each stays empty until
     * its callback succeeds, and a failed query keeps the previous value.
     */
    private static String adPlayerFlag = "";  //广告
    private static String freePlayerFlag = "";  //免费玩家
    private static String payPlayerFlag = "";   //付费玩家
    /**
     * Created in initSDK together with its listener and both product sets, so every billing method
     * below needs initSDK to have run first.
     */
    private static BillingManager mBillingManager;
    /**
     * Becomes true once CServiceSdk init succeeds. From then on, openFeedback opens feedback
     * directly instead of initialising again.
     */
    private static boolean mInitedFeedback = false;
    /**
     * True only after the MsSDK init success callback. It gates every lifecycle forward and both
     * ad display methods.
     */
    private static boolean mInited = false;
    /**
     * Last value reported by the CServiceSdk new-reply callback. isHaveNewMsg uses it to answer at
     * once when it is already true.
     */
    private static boolean mNewMsg = false;

    /**
     * Listener handed to BillingManager in initSDK. getPurchaseToken also asks it for a product's
     * token.
     */
    private static GameBillingUpdateListener mBillingUpdateListener;
    /**
     * Product ids registered from Lua. Membership in mSubscriptionSet picks the "subs" purchase
     * type in sdkPay, and both sets decide which product details onBillingManagerSetupFinished
     * queries.
     */
    private static HashSet<String> mNonConsumableSet;
    private static HashSet<String> mSubscriptionSet;

    /**
     * Single shared reward video instance, assigned in the MsSDK init success callback and reused
     * by every showVideoAd call.
     */
    private static MsRewardVideoAd mVideoAd;

    private static com.google.android.ump.ConsentInformation consentInformation;
    
    private static ShareDialog shareDialog;
    /**
     * Lua function handle of the pending Facebook share. There is one slot, so a new share
     * overwrites an earlier handle, and the dialog callbacks registered in initSDK read it when
     * the share ends.
     */
    private static int shareCallback = 0;
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Role id and server taken from the T0F event in sdkSetData and reused by reportPay. Both stay
     * empty until that event arrives.
     */
    private static String roleId = "";
    private static String server = "";

    private static AlertDialog mObbDialog = null;
    /**
     * Names matching main.*.obb, filled by getObbPath. checkObbCanRead treats null or empty as
     * meaning the expansion file cannot be read.
     */
    private static String[] obbFileNames = null;


    /**
     * Receives Facebook activity results through onActivityResult and routes them to the share
     * dialog callback registered in initSDK.
     */
    private static CallbackManager callbackManager;

    private static String getStringFromMetaData(String key) {
        String ret = "";
        try {
            Bundle bundle = AppActivity.mActivity.getPackageManager()
                    .getApplicationInfo(AppActivity.mActivity.getPackageName(),
                            PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES)
                    .metaData;
            ret = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads an integer from the application's manifest meta-data and returns it as text, so a
     * value 1234 comes back as "1234". A missing key yields Bundle's default 0, and a failed
     * package lookup also leaves "0".
     */
    private static String getMetaDataFromApp(String key) {
        int ret = 0;
        try {
            Bundle bundle = AppActivity.mActivity.getPackageManager()
                    .getApplicationInfo(AppActivity.mActivity.getPackageName(),
                            PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES)
                    .metaData;
            ret = bundle.getInt(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(ret);
    }

    private static String getMetaDataIdFromAct(String value) {
        String ret = "";
        try {
            Bundle bundle = AppActivity.mActivity.getPackageManager().getActivityInfo(
                    AppActivity.mActivity.getComponentName(), PackageManager.GET_META_DATA).metaData;
            ret = bundle.getString(value);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Picks runtime permissions by API level. Levels 23 through 32 ask for external storage read
     * and write; every other level, including those below 23, asks for READ_MEDIA_AUDIO instead.
     */
    public static String[] getPermissionString() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT <= 32) {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }
    }

    /**
     * Joins two string resources with a newline to form the permission explanation text.
     */
    public static String getPermissionInfo() {
        String info = AppActivity.mActivity.getString(R.string.permission1);
        info += "\n" + AppActivity.mActivity.getString(R.string.permission2);
        return  info;
    }

    public static String getPermissionText() {
        return AppActivity.mActivity.getString(R.string.request_permission_info);
    }

    /**
     * Calls initDone on the listener right away, with nothing set up before it.
     */
    public static void initFirst(SdkInitInterface listener) {
        listener.initDone();
    }
     //初始化第三方SDK
    public static void initSDK() {
        // Requests the consent state with default parameters. On success the consent form is
        // loaded and shown only if required; both error callbacks ignore failures, and the request
        // is asynchronous, so the rest of initSDK goes on without it.
        ConsentRequestParameters params = new ConsentRequestParameters .Builder()
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(AppActivity.mActivity);
        consentInformation.requestConsentInfoUpdate(
                AppActivity.mActivity,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(AppActivity.mActivity, formError -> {
                    });
                },
                formError -> {
                });

        // Single Firebase instance used by every reportFirebase method, so those methods also need
        // initSDK to have run.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.mActivity);

        // Debug mode is turned off and privacy-information access disabled before ALYAnalysis.init
        // is called.
        ALYAnalysis.enalbeDebugMode(false);
        ALYAnalysis.disableAccessPrivacyInformation();

        // The AppsFlyer id is read before ALYAnalysis.init and captured by the success callback,
        // which hands it to ALYAnalysis once init reports an open id.
        String afId = AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.mActivity);
        // Product and channel ids come from integer manifest meta-data and are passed as decimal
        // strings through getMetaDataFromApp.
        ALYAnalysis.init(AppActivity.mActivity.getApplicationContext(),getMetaDataFromApp("android.app.ht_product_id"), getMetaDataFromApp("android.app.ht_channel_id"),new ALYAnalysis.TasdkinitializdListener(){
            @Override
            public void onSuccess(String openId) {
                Log.i(TAG, "init success userId is   " + openId);
                //setAFID
                ALYAnalysis.setAFId(afId);
            }

            @Override
            public void onFail(String message) {
                Log.i(TAG, "init error  " + message);
            }
        });

        // Account deletion is enabled and its callback registered before initSdk. Success tells
        // the activity, while failure is ignored.
        AASdk.enableDeleteAccount(true);
        AASdk.registerDeleteAccountCallback(new AASDeleteAccountCallback() {
            @Override
            public void onDeleteAccountSuccess(String s, int i) {
                // Called directly on the thread AASdk calls back on, not posted to the GL thread.
                AppActivity.mActivity.p_sdkDeleteAccountCallback();
            }

            @Override
            public void onDeleteAccountFailed(int i, String s) {

            }
        });
        // Uses the same product id meta-data value that was given to ALYAnalysis.
        AASdk.initSdk(AppActivity.mActivity, getMetaDataFromApp("android.app.ht_product_id"));

        // Both login callbacks follow one pattern: store their own value and the mode, then, if
        // the other value is already present, post p_sdkLoginCallback to the GL thread and clear
        // isFirst. Whichever callback arrives second triggers the report; for example, a token
        // followed by a ggid is reported from the ggid callback.
        AASdk.setAAUGgidCallback(new AASGgidCallback() {
            @Override
            public void onGameGuestIdLoginSuccess(String gGid,int mode) {
                String log = "MainActivity onLoginSuccess: " + gGid;
                Log.i(TAG,"onGameGuestIdLoginSuccess: " + log);

                m_ggid = gGid;
                m_mode = mode;

                // An empty value on either side means the pair is incomplete, so nothing is
                // reported yet.
                if (!(m_ggid.equalsIgnoreCase("") || m_token.equalsIgnoreCase(""))) {
                    AppActivity.mActivity.runOnGLThread(new Runnable(){
                        @Override
                        public void run() {
                            // The runnable reads m_token, m_ggid and m_mode when it runs, so it
                            // carries their values at that moment.
                            AppActivity.mActivity.p_sdkLoginCallback(m_token,"",m_ggid,m_mode);
                        }
                    });
                    isFirst = false;
                }
            }

            @Override
            public void onGameGuestIdLoginFailed(int i, String errorMsg) {
                String log = "MainActivity onLoginFail: " + errorMsg;
                Log.i(TAG,"onGameGuestIdLoginFailed: " + log);
            }
        });

        AASdk.setAAUTokenCallback(new AASTokenCallback() {

            @Override
            public void onUserTokenLoginSuccess(String userToken,int mode) {
                String log = "MainActivity onLoginSuccess: " + userToken;
                Log.i(TAG,"onUserTokenLoginSuccess: " + log);

                m_token = userToken;
                m_mode = mode;

                if (!(m_ggid.equalsIgnoreCase("") || m_token.equalsIgnoreCase(""))) {
                    AppActivity.mActivity.runOnGLThread(new Runnable(){
                        @Override
                        public void run() {
                            AppActivity.mActivity.p_sdkLoginCallback(m_token,"",m_ggid,m_mode);
                        }
                    });
                    isFirst = false;
                }
            }

            @Override
            public void onUserTokenLoginFailed(int i, String errorMsg) {
                String log = "MainActivity onLoginFail: " + errorMsg;
                Log.i(TAG,"onUserTokenLoginFailed: " + log);

            }
        });

        // Passes ALYAnalysis's current open id to AppsFlyer as the customer user id before
        // AppsFlyer init and start.
        String openId  =ALYAnalysis.getOpenId();
        AppsFlyerLib.getInstance().setCustomerUserId(openId);

        // Attribution results feed two places. Conversion data goes to ALYAnalysis to derive
        // freePlayerFlag, and app-open deep links are passed on to Lua.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));

                // ALYAnalysis turns the conversion data into a player flag stored in
                // freePlayerFlag. Failure is only logged and leaves the previous flag.
                ALYAnalysis.getConversionData(conversionData, new AFConversionDataResultListener() {
                    @Override
                    public void onSuccess(String playerFlag) {
                        Log.i("tag","onSuccess: "+playerFlag);
                        freePlayerFlag = playerFlag;
                    }

                    @Override
                    public void onFail(String message) {
                        Log.i("tag","onFail: "+message);

                    }
                });

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override

            public void onAppOpenAttribution(Map<String, String> conversionData) {
                // A missing is_first_launch key is only logged; the deep link value is forwarded
                // either way.
                if (!conversionData.containsKey("is_first_launch")) {
                    Log.d("LOG_TAG", "onAppOpenAttribution: This is NOT deferred deep linking");
                }
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "Deeplink attribute: " + attrName + " = " + conversionData.get(attrName));
                // When deep_link_value is missing, Map.get returns null, and that null is
                // forwarded to Lua.
                final String fruitName = conversionData.get("deep_link_value");
                Log.d("LOG_TAG", "onAppOpenAttribution: Deep linking into " + fruitName);
                // The deep link reaches Lua through the global function onDeepLinkCallBack rather
                // than a stored handle, so there is nothing to release.
                AppActivity.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onDeepLinkCallBack",fruitName);
                    }
                });
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        // Registers the conversion listener with init, then starts tracking with the application
        // object; debug logging is switched off afterwards.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, AppActivity.mActivity.getApplicationContext());
        AppsFlyerLib.getInstance().start(AppActivity.mActivity.getApplication());
        AppsFlyerLib.getInstance().setDebugLog(false);

        // On API 26 and later the ad SDK is initialised on a new background thread. Older devices
        // go through InitializeService started with the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //强制初始化，否则会存在异步初始化的情况
                    initAdSdk();
                }
            }).start();
        } else {
            InitializeService.start(AppActivity.mActivity);
        }

        // Billing objects are created here, so sdkPay, queryPurchase and the product setters must
        // not run before initSDK.
        mBillingUpdateListener = new GameBillingUpdateListener();
        mBillingManager = new BillingManager(AppActivity.mActivity, mBillingUpdateListener);
        mNonConsumableSet = new HashSet<>();
        mSubscriptionSet = new HashSet<>();

        // Every share outcome is sent to the Lua handle in shareCallback on the GL thread, and the
        // handle is then released. Success also logs a Firebase share event labelled Facebook;
        // cancel and error send "cancel" and "fail".
        shareDialog = new ShareDialog(AppActivity.mActivity);
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        SDKUtil.reportFirebaseShare("Facebook");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback,"success");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback,"cancel");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                            }
                        });
                    }

                    @Override
                    public void onError(FacebookException error) {
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback,"fail");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                            }
                        });
                    }
        });

        // The OBB check runs before the init callback. It may show a dialog or start another
        // activity, but it does not stop the callback below from being posted.
        checkObb();

        // p_sdkInitCallback is posted without waiting for the asynchronous inits above, such as
        // consent, ALYAnalysis, AppsFlyer or MsSDK.
        AppActivity.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.mActivity.p_sdkInitCallback();
            }
        });
    }

    /**
     * Starts MsSDK. Only its success callback sets mInited, accepts GDPR access, runs
     * MsSDK.onCreate and fetches the reward video instance; until then ad calls answer Load_Fail
     * and lifecycle calls are skipped. Failure is only logged, and a later showVideoAd or
     * showInterstitialAd tries init again.
     */
    public static void initAdSdk() {
        Log.i(TAG,"onVideoAd initAdSdk: ");
        MsSDK.setDebuggable(false);
        MsSDK.init(AppActivity.mActivity, new MsSdkInitializationListener() {
            @Override
            public void onInitializationSuccess() {
                // Do some operations after SDK initialization succeeded.
                Log.i(TAG,"onVideoAd onInitializationSuccess: ");
                mInited = true;
                // GDPR access status is set to accepted right after init, independent of the
                // consent result requested in initSDK.
                MsSDK.setAccessPrivacyInfoStatus(AppActivity.mActivity, PrivacyManager.AccessPrivacyNameEnum.GDPR, PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted);
                MsSDK.onCreate(AppActivity.mActivity);
                mVideoAd = MsRewardVideoAd.getInstance(AppActivity.mActivity);
            }

            @Override
            public void onInitializationFail(String error) {
                // Handle the reason of SDK initialization failure here.
                Log.i(TAG,"onVideoAd onInitializationFail: "+error);

            }
        });
    }

    /**
     * Looks for the main expansion file of the installed version code. For example, version code
     * 12 for package pkg gives external storage /Android/obb/pkg/main.12.pkg.obb. If the version
     * lookup fails, the code keeps 1.
     */
    public static void checkObb() {
        String obbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + Cocos2dxHelper.getCocos2dxPackageName();
        int versionCode = 1;
        try {
            Context context = Cocos2dxActivity.getContext();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(Cocos2dxHelper.getCocos2dxPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String obbFilePath = obbPath + "/main." + versionCode + "." + Cocos2dxHelper.getCocos2dxPackageName() + ".obb";
        Log.i("obb path:", obbFilePath);
        File file = new File(obbFilePath);
        // When the file is missing, T01_1 is logged to ALYAnalysis and a dialog is built whose OK
        // button clears the obb folder and opens ObbDownloadActivity.
        if (!file.exists()) {
            ALYAnalysis.log("T01_1","0");

            mObbDialog = new AlertDialog.Builder(AppActivity.mActivity).setMessage(R.string.reinstall)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 删除整个obb目录后重新下载
                        File file = new File(obbPath);
                        // Deletes the entire package obb folder, not only the expected file.
                        // Delete errors are printed and the download activity still starts.
                        if (file.exists()) {
                            try {
                                AppUtils.deletefile(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Intent intent = new Intent(AppActivity.mActivity, ObbDownloadActivity.class);
                        AppActivity.mActivity.startActivity(intent);
                    }
                }).create();

            // The dialog is shown only while the owning activity is not finishing. If its context
            // is a wrapper, the wrapper's base context is cast to AppActivity for that check.
            if (mObbDialog.getContext() instanceof AppActivity) {
                if (!((AppActivity) mObbDialog.getContext()).isFinishing()) {
                    mObbDialog.show();
                }
            } else if (mObbDialog.getContext() instanceof ContextWrapper) {
                ContextWrapper cw = (ContextWrapper) mObbDialog.getContext();
                if (!((AppActivity) cw.getBaseContext()).isFinishing()) {
                    mObbDialog.show();
                }
            }
        } else {
            //检查是否能够加载
            getObbPath();
            // obbFileNames was just filled by getObbPath, and checkObbCanRead judges readability
            // only from it, so this call order matters.
            checkObbCanRead();
        }
    }

    /**
     * No matching names, or a null list from File.list when the folder cannot be read, opens
     * ObbActivity.
     */
    private static void checkObbCanRead() {
        if (obbFileNames == null || obbFileNames.length <= 0) {
            Intent intent = new Intent(AppActivity.mActivity, ObbActivity.class);
            AppActivity.mActivity.startActivity(intent);
        }
    }

    /**
     * Lists names in the package obb folder that start with "main." and end with ".obb". File.list
     * returns null when the folder is missing or unreadable, and that null is stored as it is.
     */
    public static void getObbPath() {
        String obbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + Cocos2dxHelper.getCocos2dxPackageName();
        File myFile = new File(obbPath);
        obbFileNames = myFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith("main.") && name.endsWith(".obb")) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Forwards activity results to the callback manager created in initSDK, which routes Facebook
     * share results to the callback registered there.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        //facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every MsSDK lifecycle forward below checks mInited first, so nothing reaches MsSDK before
     * its init succeeded.
     */
    public static void onDestroy() {
        if (mInited) {
            MsSDK.onDestroy(AppActivity.mActivity);
        }
    }

    private static void initPangle() {

    }

    private static void addSwitchListener() {
    }

    public static boolean isExitRefusePermission() {
        return true;
    }

    public static boolean isShowLogo() {
        return true;
    }

    public static void initTalkingData(String tdAppId, String tdChannelId) {

    }

    /**
     * Opens AASdk's account management screen on the main activity.
     */
    public static void sdkUserCenter() {
        AASdk.showUserManagerUI(AppActivity.mActivity);
    }

    //用户反馈接口
    public static void openFeedback(String hotVersion) {

        // The first successful call initialises CServiceSdk with the hot version as extra data and
        // the fixed channel id, then opens feedback from the success callback. Later calls open
        // feedback directly on the UI thread. A failed init leaves mInitedFeedback false, so the
        // next call tries init again.
        if (mInitedFeedback) {
            AppActivity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CServiceSdk.feedback(AppActivity.mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Extra data is added before initSdk, and only on calls that perform init, so a hot
            // version passed after a successful init is not sent.
            Map<String, String> parameters = new LinkedHashMap<String, String>();
            parameters.put("hot_version", hotVersion);
            CServiceSdk.addExtraMsg(parameters);
            Log.e("version", hotVersion);
            CServiceSdk.initSdk(AppActivity.mActivity, getChannelId(), new InitCallback() {

                        @Override
                        public void onInitSuccess() {
                            //初始化成功
                            SDKUtil.mInitedFeedback = true;
                            //初始化成功之后调用启动界面方法
                            AppActivity.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CServiceSdk.feedback(AppActivity.mActivity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onInitFailed(String e) {
                        }
                    }
            );
        }
    }

    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public static void onNewIntent(Intent intent){

    }

    /**
     * Purchases are queried again on each resume only once a complete login has cleared isFirst,
     * and MsSDK hears about the resume only after its init succeeded.
     */
    public static void onResume() {
        if (mInited) {
            MsSDK.onResume(AppActivity.mActivity);
        }
        if (!isFirst) {
            mBillingManager.queryPurchases();
        }
    }

    public static void onPause() {
        if (mInited) {
            MsSDK.onPause(AppActivity.mActivity);
        }
    }

    public static void onRestart() {
        if (mInited) {
            MsSDK.onRestart(AppActivity.mActivity);
        }
    }

    public static void onBackPressed() {
        if (mInited) {
            MsSDK.onBackPressed(AppActivity.mActivity);
        }
    }

    public static void onStart() {
        if (mInited) {
            MsSDK.onStart(AppActivity.mActivity);
        }
    }

    public static void onStop() {
        if (mInited) {
            MsSDK.onStop(AppActivity.mActivity);
        }
    }


    public static void onCreate(Bundle savedInstanceState) {

    }

    /**
     * 登录接口
     */
    public static void sdkLogin() {

        // Both ids are cleared before login starts, so the pair must be rebuilt from fresh AASdk
        // callbacks. A null activity makes this call do nothing.
        if (AppActivity.mActivity != null ) {
            m_ggid = "";
            m_token = "";
            AASdk.accountLogin(AppActivity.mActivity, true);
        }
    }

    public static void sdkExit() {

        // Finishes the activity if there is one, then System.exit(0) ends the process in every
        // case.
        if (AppActivity.mActivity != null) {
            AppActivity.mActivity.finish();
        }
        System.exit(0);
    }

    /**
     * 广告分层标志
     */
    public static String getAdPlayerFlag() {
        return adPlayerFlag;
    }

    /**
     * 免费玩家标志
     */
    public static String getFreePlayerFlag() {
        return freePlayerFlag;
    }

    /**
     * 付费分层标志
     */
    public static String getPayPlayerFlag() {
        return payPlayerFlag;
    }

    /**
     * If a new reply is already known, true is reported at once. A reply callback is then always
     * registered, and it sends the next check result to the same Lua handle, or the last known
     * value when the check fails, and releases it.
     */
    public static void isHaveNewMsg(final int callback) {
        if (mNewMsg) {
            AppActivity.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The Boolean is sent as the text "true" or "false".
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,(new Boolean(mNewMsg)).toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            });
        }
        CServiceSdk.setNewReplayCallback(new CSSExistNewReplyCallback() {
            @Override
            public void hasNewReplySuccess(boolean hasNew) {
                Log.i(TAG,"hasNewReplySuccess: "+hasNew);
                mNewMsg = hasNew;
                AppActivity.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,(new Boolean(mNewMsg)).toString());
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                    }
                });
            }

            @Override
            public void hasNewReplyFail(String s) {
                Log.i(TAG,"hasNewReplyFail: "+s);
                AppActivity.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,(new Boolean(mNewMsg)).toString());
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                    }
                });
            }
        });
    }
    
    /**
     * Opens the store page through the Play Store app package. If starting it throws, for example
     * ActivityNotFoundException when that app is absent, the web store page opens in any browser
     * instead.
     */
    public static void showAppReview(int callback) {
        Context context = AppActivity.mActivity;
        try {
            String appPackageName = null;
            if ((appPackageName = context.getPackageName()) != null) {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                goMarket.setPackage("com.android.vending");
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goMarket);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String appPackageName = context.getPackageName();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 退出接口
     */
    public static void sdkLogout() {
        // Clears both login ids here and tells the game on the GL thread, so a following login
        // starts from an empty pair.
        m_ggid = "";
        m_token = "";

        AppActivity.mActivity.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                AppActivity.mActivity.p_sdkLogOutCallback();
            }
        });
    }

    /**
     * 支付接口
     */
    public static void sdkPay(String pay_info) {
        // Expects JSON with orderId, money as an integer, and goodId. For example
        // {"orderId":"A1","money":499,"goodId":"gem1"} stores those values on the activity and
        // starts an "inapp" purchase, unless gem1 was registered through setSubscriptionGoods, in
        // which case "subs" is used. A missing field throws JSONException, which is printed, and
        // no purchase starts.
        try {
            JSONObject objData = new JSONObject(pay_info);
            AppActivity.mActivity.payOrderId = objData.getString("orderId");
            AppActivity.mActivity.payMoney = objData.getInt("money");
            AppActivity.mActivity.productId = objData.getString("goodId");
            boolean isSubscription = mSubscriptionSet.contains(AppActivity.mActivity.productId);
            boolean isNonConsumable = mNonConsumableSet.contains(AppActivity.mActivity.productId);
            mBillingManager.initiatePurchaseFlow(AppActivity.mActivity.productId, isSubscription?"subs":"inapp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each top-level key is an event name, and its value is either a JSON object of fields or "[]"
     * for no fields. Every event goes to AppsFlyer under its own name, then to ALYAnalysis, and
     * some keys are also mapped to extra AppsFlyer and Firebase events below.
     */
    public static void sdkSetData(String data) {
        try {
            JSONObject objData = new JSONObject(data);
            Iterator<String> keys = objData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString also returns a nested object as its JSON text, which is parsed again
                // below.
                String value = objData.getString(key);
                System.out.println("key: " + key + ",value:" + value);
                // A value of "[]" marks an event without fields: AppsFlyer gets null values and
                // ALYAnalysis gets a plain log.
                if (value.equalsIgnoreCase("[]")) {
                    AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity, key,null);
                    ALYAnalysis.log(key);
                    continue;
                } else {

                    // Any value other than "[]" must parse as a JSON object. Otherwise
                    // JSONException ends the whole loop, and later keys are not sent.
                    JSONObject object = new JSONObject(value);
                    Iterator valueKeys = object.keys();
                    HashMap<String, Object> eventValue = new HashMap<>();
                    // Every field value is stored as its string form, so numbers arrive as text,
                    // for example 1 becomes "1".
                    while (valueKeys.hasNext()) {
                        String valueKey = (String) valueKeys.next();
                        String valueText = object.getString(valueKey);
                        eventValue.put(valueKey, valueText);
                    }
                    AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity, key, eventValue);
                    // The ALYAnalysis call depends on the field count: no fields gives a plain
                    // log, one field gives a single value, and more fields are sent as a map.
                    if (eventValue.size() == 0) {
                        ALYAnalysis.log(key);
                    } else if (eventValue.size() == 1) {
                        // With one field, the value is read under the event name itself, so
                        // {"T01":{"T01":"5"}} logs ("T01","5"). A value equal to yxgn_ht_count
                        // turns the call into a counter instead. If the field has another name,
                        // String.valueOf gives "null".
                        if(String.valueOf(eventValue.get(key)).equalsIgnoreCase("yxgn_ht_count")){
                            ALYAnalysis.count(key);
                        }else{
                            ALYAnalysis.log(key,String.valueOf(eventValue.get(key)));
                            // T01 also sends af_open_game to AppsFlyer, carrying that value under
                            // F.
                            if(key.equalsIgnoreCase("T01")){
                                HashMap<String, Object> openGameValues = new HashMap<>();
                                openGameValues.put("F", eventValue.get(key).toString());
                                AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity, "af_open_game", openGameValues);
                            }
                        }

                    } else {
                        ALYAnalysis.log(key, (Map) eventValue);
                        if (key.equalsIgnoreCase("T0A")) {
                            key = "af_turorial";
                            if(eventValue.get("I").toString().equalsIgnoreCase("guide_162B")) {

                                Map<String, Object> eventvalue = new HashMap<>();
                                eventvalue.put("af_success", true);
                                eventvalue.put("af_tutorial_id", eventValue.get("I").toString());
                                eventvalue.put("af_content","TUTORIAL_COMPLETION");
                                AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity, "af_tutorial_completion", eventvalue);

                                reportFirebaseTutoria();
                            }
                        }

                        if (key.equalsIgnoreCase("T0E")) {
                            Map<String, Object> eventvalue = new HashMap<>();
                            eventvalue.put("af_revenue", String.format(java.util.Locale.US, "%.2f", Double.parseDouble(eventValue.get("R").toString())));
                            eventvalue.put("af_currency", "USD");
                            eventvalue.put("af_quantity", 1);
                            eventvalue.put("af_content_id", eventValue.get("I").toString());
                            AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity, "af_purchase", eventvalue);
                            reportFirebaseAddPayment(eventValue.get("I").toString(), Double.parseDouble(eventValue.get("R").toString()));
                        }

                        // T0F with F equal to 1 is sent as af_complete_registration plus a
                        // Firebase sign-up labelled by login mode; any other F is sent as
                        // af_login. Either way U and Z become roleId and server, and the key is
                        // renamed for the final AppsFlyer check.
                        if (key.equalsIgnoreCase("T0F")) {
                            // F is parsed as an int, so it must be an integer string such as "1".
                            int setatus = Integer.parseInt(eventValue.get("F").toString());
                            if (setatus == 1) {//create
                                key = "af_greatrole";
                                Map<String, Object> eventvalue = new HashMap<>();
                                AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity,"af_complete_registration", eventvalue);
                                if (m_mode == 3) {
                                    reportFirebaseSignUp("Facebook");
                                }
                                if (m_mode == 1) {
                                    reportFirebaseSignUp("Guest");
                                }
                                if (m_mode == 2) {
                                    reportFirebaseSignUp("AASAccount");
                                }
                                if (m_mode == 7) {
                                    reportFirebaseSignUp("Guest");
                                }
                                if (m_mode == 10) {
                                    reportFirebaseSignUp("Guest");
                                }
                            } else {
                                key = "af_entergame";
                                AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity, "af_login", null);
                            }
                            roleId = eventValue.get("U").toString();
                            server = eventValue.get("Z").toString();

                            //登陆时按登录方式上报账号信息
                            if (m_mode == 3) {
                                // The login is reported to ALYLogin with an account type picked by
                                // m_mode. For example, 3 is reported as facebook with AASdk's
                                // Facebook token, and 1 and 7 as guest with an empty token; other
                                // modes report nothing.
                                ALYLogin.loginWithAASDK("facebook",roleId, m_ggid, AASdk.getFacebookLoginedToken(), null);
                            }
                            if (m_mode == 1) {
                                ALYLogin.loginWithAASDK("guest", roleId, m_ggid, "", null);
                            }
                            if (m_mode == 2) {
                                ALYLogin.loginWithAASDK("aas", roleId, m_ggid, m_token, null);
                            }
                            if (m_mode == 7) {
                                ALYLogin.loginWithAASDK("guest",roleId, m_ggid, "", null);
                            }
                            if (m_mode == 10) {
                                ALYLogin.loginWithAASDK("ult",roleId, m_ggid, m_token, null);
                            }
                            if (m_mode == 4) {
                                ALYLogin.loginWithAASDK("googleplay",roleId, m_ggid, m_token, null);
                            }

                            //登录后查询付费分层和广告分层
                            ALYAnalysis.getPayUserLayerData(new PayUserLayerDataListener() {
                                @Override
                                public void onSuccess(String payPlayerFlag) {
                                    Log.i(TAG,"onSuccess: "+"PayUserLayer :" +payPlayerFlag);
                                    //切换分层
                                    SDKUtil.payPlayerFlag = payPlayerFlag;
                                }

                                @Override
                                public void onFail(String message) {
                                    Log.i(TAG,"onFail: "+"PayUserLayer :" +message);
                                }
                            });
                            // Pay and ad layer queries run after every role event. They overwrite
                            // payPlayerFlag and adPlayerFlag on success, and failures keep the old
                            // flag.
                            ALYAnalysis.getUserAdLayerData(new UserAdLayerDataListener() {

                                @Override
                                public void onSuccess(String adPlayerFlag) {
                                    Log.i(TAG,"onSuccess: "+"userAdLayer :" +adPlayerFlag);
                                    //切换分层
                                    SDKUtil.adPlayerFlag = adPlayerFlag;
                                }

                                @Override
                                public void onFail(String message) {
                                    Log.i(TAG,"onFail: "+"userAdLayer :" +message);
                                }
                            });
                        }
                        // objData usually lacks key only when it was renamed above, for example
                        // T0F to af_entergame. That event is then logged to AppsFlyer again under
                        // the new name with the same fields; events that were not renamed were
                        // already sent.
                        if (!objData.has(key)) AppsFlyerLib.getInstance().logEvent(AppActivity.mActivity, key, eventValue);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once billing setup finishes. It queries details for registered non-consumable ids as
     * inapp and subscription ids as subs, so products registered after this point are not
     * included; an empty set is sent as an empty list.
     */
    public static void onBillingManagerSetupFinished() {
        //查询内购商品信息
        List<String> skuIdList1 = new ArrayList<>();
        for (String sku : mNonConsumableSet) {
            skuIdList1.add(sku);
        }
        mBillingManager.querySkuDetailsAsync("inapp", skuIdList1,null);


        //查询订阅商品信息
        List<String> skuIdList2 = new ArrayList<>();
        for (String sku : mSubscriptionSet) {
            skuIdList2.add(sku);
        }
        mBillingManager.querySkuDetailsAsync("subs", skuIdList2,null);
    }

    /**
     * Returns the live set itself, so callers see and can change the registrations.
     */
    public static HashSet getNonConsumableSet() {
        return mNonConsumableSet;
    }

    public static HashSet getSubscriptionSet() {
        return mSubscriptionSet;
    }

    public static BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * Adds an id to its set; the HashSet ignores duplicates.
     */
    public static void setNonConsumableGoods(String sku) {
        mNonConsumableSet.add(sku);
    }

    public static void setSubscriptionGoods(String sku) {
        mSubscriptionSet.add(sku);
    }

    public static void queryPurchase() {
        mBillingManager.queryPurchases();
    }

    public static void finishPurchase(String payload, String purchaseToken) {
        mBillingManager.finishPurchase(payload, purchaseToken);
    }
    /**
     * The token lookup is done by the billing update listener created in initSDK.
     */
    public static String getPurchaseToken(String productId){
        return mBillingUpdateListener.getPurchaseToken(productId);
    }

    /**
     * Sends a payment report with the role id and server from the last T0F event. Region and
     * server both carry the server value, and the player id is AASdk's logged-in guest id.
     */
    public static void reportPay(String orderId, String money) {
        HashMap<String, String> extralMap = new HashMap<>();
        extralMap.put("alyPlayerId",AASdk.getLoginedGGid());
        extralMap.put("region",server);
        extralMap.put("server",server);
        extralMap.put("roleId",roleId);
        Log.e("logpay", "logReportWithExtraMap");
        ZFLogReport.logReportWithExtraMap(roleId, orderId, money, extralMap);
    }

    /**
     * params must be a JSON object string; AppUtils.bundleFromJson turns it into a Bundle. Invalid
     * JSON is printed and no event is logged.
     */
    public static void reportFirebaseEvent(String event, String params) {
        Bundle bundle = null;
        try {
            bundle = AppUtils.bundleFromJson(new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * The float value is widened to double for Firebase's VALUE parameter.
     */
    public static void reportFirebaseSpendVirtualCurrency(String itemName, String virtualCurrencyName, float value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, virtualCurrencyName);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
    }

    public static void reportFirebaseAddPayment(String orderId,double money) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, money);
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
    }

    /**
     * The channel goes under CHARACTER and the level, as a long, under LEVEL in a level-up event.
     */
    public static void reportFirebaseLevel(String channel, int level) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CHARACTER, channel);
        bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
    }

    /**
     * ITEM_ID is always "0"; only the content type varies.
     */
    public static void reportFirebaseShare(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Logs a tutorial completion with no parameters. sdkSetData calls it for guide_162B.
     */
    public static void reportFirebaseTutoria() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params);
    }

    /**
     * The sign-up method label, such as Guest, is chosen by sdkSetData from m_mode.
     */
    public static void reportFirebaseSignUp(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, type);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    /**
     * Stores callBack as the pending share handle, then fails at once with "fail" if the Facebook
     * app package is not installed. An empty img shares the link; otherwise img is a local file
     * path decoded into a bitmap and shared as a photo. Outcomes arrive through the dialog
     * callbacks set in initSDK.
     */
    public static void shareToFacebook(
            String img,
            String link,
            int callBack) {
        if (AppActivity.mActivity == null) {
            return;
        }
        shareCallback = callBack;
        boolean installed = AppUtils.isAppClientInstalled(AppActivity.mActivity,"com.facebook.katana");
        if (!installed) {
            AppActivity.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback,"fail");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                }
            });
            return;
        }
        
        // An empty image path selects a link share, and link is parsed as the content URL.
        if (img.equalsIgnoreCase("")) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link))
                        .build();
                shareDialog.show(linkContent);
            }
        } else {
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                try {
                    // The file is read directly from the path. A missing file prints
                    // FileNotFoundException, and no dialog is shown.
                    Bitmap shareBitmap = BitmapFactory.decodeStream(new FileInputStream(img));
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(shareBitmap)
                            .build();
                    SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    shareDialog.show(sharePhotoContent);

                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                AppActivity.mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback,"fail");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                    }
                });
            }
        }
    }

    /**
     * Ad statuses reach Lua as strings: Did_Show, Did_Click, Did_Close1, Did_Given_Reward and
     * Load_Fail. The handle is released on reward, load failure and not-ready, while show, click
     * and close only report.
     */
    public static void showVideoAd(final int callback, final String cpID) {
        if (AppActivity.mActivity == null) {
            return;
        }
        // Before MsSDK is ready, this starts init again and reports Load_Fail at once, so the game
        // has to ask again later.
        if (!mInited) {
            Log.i(TAG,"onVideoAd not init ");
            initAdSdk();
            AppActivity.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Load_Fail");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            });
            return;
        }

        // All ad object calls are made on the UI thread; results are posted back to the GL thread.
        AppActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These listeners replace any set by earlier calls on the shared instance, so only
                // the latest Lua handle receives events.
                mVideoAd.setVideoAdListener(new MsRewardVideoAdListener() {
                    @Override
                    public void onVideoAdClicked() {
                        Log.i(TAG,"onVideoAdClicked: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Did_Click");
                            }
                        });
                    }

                    @Override
                    public void onVideoAdClosed() {
                        Log.i(TAG,"onVideoAdClosed: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Did_Close1");
                            }
                        });
                    }

                    // Missing rewards and show failures are only logged; they send nothing to Lua.
                    @Override
                    public void onVideoAdDontReward(String reason) {
                        Log.w(TAG,"onVideoAdDontReward: "+reason);
                    }

                    @Override
                    public void onVideoAdDisplayed() {
                        Log.i(TAG,"onVideoAdDisplayed: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Did_Show");
                            }
                        });
                    }

                    @Override
                    public void onVideoAdReward() {
                        Log.i(TAG,"onVideoAdReward: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Did_Given_Reward");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                            }
                        });
                    }

                    @Override
                    public void onVideoAdShowFailed(String reason) {
                        Log.w(TAG,"onVideoAdShowFailed: "+reason);
                    }
                });

                mVideoAd.setLoadCallback(new MsRewardVideoLoadCallback() {
                    @Override
                    public void onLoadFailed() {
                        Log.i(TAG,"onVideoAd VideoActivity onLoadFailed: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Load_Fail");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                            }
                        });
                    }

                    @Override
                    public void onLoadSuccessed() {
                        Log.i(TAG,"onVideoAd VideoActivity onLoadSuccessed: ");
                    }
                });

                // Only a video that is already loaded is shown; otherwise Load_Fail is sent. Later
                // load failures arrive through the load callback above.
                if (mVideoAd.isReady()) {
                    mVideoAd.show(cpID);
                } else {
                    Log.i(TAG,"onVideoAd not isReady ");
                    AppActivity.mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Load_Fail");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates a new interstitial for cpID on each call and shows it from the load callback once it
     * has loaded. Load results for other ad ids are ignored; show or load failure sends Load_Fail
     * and releases the handle, while close, click and display only report.
     */
    public static void showInterstitialAd(final int callback, final String cpID) {

        if (AppActivity.mActivity == null) {
            return;
        }

        if (!mInited) {
            initAdSdk();
            AppActivity.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Load_Fail");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            });
            return;
        }

        AppActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new ad object per call captures its own cpID and callback, so calls for
                // different ids keep separate listeners.
                final MsInterstitialAd mInterstitialAd = new MsInterstitialAd(AppActivity.mActivity, cpID);
                mInterstitialAd.setInterstitialAdListener(new MsInterstitialAdListener() {
                    @Override
                    public void onShowFailed(String reason) {
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Load_Fail");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                            }
                        });
                    }

                    @Override
                    public void onClosed() {
                        Log.i(TAG,"onVideoAdClosed: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Did_Close1");
                            }
                        });
                    }

                    @Override
                    public void onClicked() {
                        Log.i(TAG,"onVideoAdClicked: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Did_Click");
                            }
                        });
                    }

                    @Override
                    public void onDisplayed() {
                        Log.i(TAG,"onVideoAdDisplayed: ");
                        AppActivity.mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Did_Show");
                            }
                        });
                    }
                });

                mInterstitialAd.setLoadCallBack(new MsInterstitialLoadCallback() {
                    @Override
                    public void onLoadSuccessed(String adID) {
                        Log.i(TAG,"InterstitialAd "+adID+" onLoadSuccessed:");
                        // The load result is acted on only for this call's cpID. An ad that has
                        // loaded but is not ready reports Load_Fail.
                        if (adID.equals(cpID)) {
                            if (mInterstitialAd.isReady()) {
                                mInterstitialAd.show();
                            } else {
                                AppActivity.mActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Load_Fail");
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String adID) {
                        Log.i(TAG, "InterstitialAd "+adID+" onLoadFailed:");
                        if (adID.equals(cpID)) {
                            AppActivity.mActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,"Load_Fail");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Fixed channel id passed to CServiceSdk.initSdk.
     */
    public static String getChannelId() {

        return "1001";
    }
}
