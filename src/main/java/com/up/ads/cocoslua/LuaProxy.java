/*
 * Connects an ad, privacy and analytics SDK to Lua scripts in a Cocos2d-x game, where each Lua
 * function arrives as an integer handle that Java calls with a string result and then usually
 * releases. initSDKByZone finds the game activity and binds polyProxyCallback. That callback turns
 * each SDK event into a "callname:...,cpadsid:...,message:..." string and hands it to the Lua
 * delegate stored by setInvokeDelegate. The activity is taken from MsBaseProxy, found by
 * reflection on Cocos2dxActivity's static fields, or taken as the current activity, and its pause
 * and resume are reported as focus changes. Slow SDK calls run on a worker pool, and results go
 * back to Lua on the GL thread whenever the activity is a Cocos2dxActivity.
 */
package com.up.ads.cocoslua;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ms.sdk.MsSDK;
import com.ms.sdk.privacy.PrivacyManager;
import com.ms.sdk.tool.DebugReport;
import com.ms.sdk.unity.MsBaseProxy;
import com.ms.sdk.unity.MsPolyProxy;
import com.ms.sdk.unity.MsPolyProxyCallback;
import com.peldetro.common.base.utils.BaseHelper;
import com.zaltavik.sdk.ALYAnalysis;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaProxy extends MsBaseProxy {

    private static boolean CALLBACK_IN_GL_THREAD = false;

    /**
     * Set to true only after a successful initSDKByZone; once it is true, later init calls answer
     * "success" without binding again.
     */
    private static boolean hasInited;

    /**
     * Builds one flat string per SDK event; for example callName "onReward", a null cpAdsId and
     * message "x" give "callname:onReward,cpadsid:,message:x". Events that arrive before
     * setInvokeDelegate has stored a handle are dropped with no queueing.
     */
    private static MsPolyProxyCallback polyProxyCallback = new MsPolyProxyCallback() {
        @Override
        public void invokeUnitySendMessage(String callName, String message, String cpAdsId) {
            if (isLuaCallbackValid) {
                try {
                    String methodArgs = "callname:" + callName + ",cpadsid:" + (cpAdsId == null ? "" : cpAdsId) + ",message:" + message;
                    if (DebugReport.isEnableDebugReport()) {
                        unityLogi("PolyProxy ===>", "CocosJs Send Message :" + methodArgs);
                    }
                    doInvokeMessageToLua(methodArgs);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    };

    /**
     * The first call stores the handle and marks it valid. A later call with a different handle
     * replaces the stored one and releases the old one, on the GL thread when the activity is a
     * Cocos2dxActivity. Calling again with the same handle changes nothing. The stored handle is
     * never released here, because every forwarded event reuses it.
     */
    public static void setInvokeDelegate(final int callback) {
        unityLogi("PolyProxy ===>", "setInvokeDelegate callback: " + callback);
        unityLogi("PolyProxy ===>", "setInvokeDelegate hasInited: " + hasInited);
        unityLogi("PolyProxy ===>", "setInvokeDelegate isLuaCallbackValid: " + isLuaCallbackValid);
        // The old value is captured before the field is overwritten, so the release below frees
        // the previous Lua function and not the new one.
        final int oldCallback = luaCallback;
        if(oldCallback != callback && isLuaCallbackValid){
            luaCallback = callback;
            final Activity activity = getActivity();
            if(activity != null){
                if (activity instanceof Cocos2dxActivity) {
                    ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(oldCallback);
                        }
                    });
                }else{
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(oldCallback);
                }
            }else{
                Cocos2dxLuaJavaBridge.releaseLuaFunction(oldCallback);
            }
        }else if(!isLuaCallbackValid){
            luaCallback = callback;
            isLuaCallbackValid = true;
        }
    }

    /**
     * Lua handle that receives every forwarded SDK event; doInvokeMessageToLua reads it when the
     * event is delivered.
     */
    private static int luaCallback;
    /**
     * Once set to true it is never cleared in this class, so every later setInvokeDelegate call
     * takes the replace-and-release branch.
     */
    private static boolean isLuaCallbackValid = false;

    /**
     * gameObjectName is only logged. On every path the callback is called once and then released,
     * so Lua must pass a fresh function for each call.
     */
    public static void initSDKByZone(int gameObjectName, final int callback) {

        final Activity activity = getActivity();

        // A repeat call answers "success" only while an activity is known; if the activity has
        // been lost, execution falls through to the full init path again.
        if (hasInited && activity != null) {
            unityLogi("PolyProxy ===>", "initSDKByZone has be called, need not to be called again!");
            if (activity instanceof Cocos2dxActivity) {
                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "success");
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "success");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return;
        }
        unityLogi("PolyProxy ===>", "iniSDK, sGameObjectName :" + gameObjectName + "，callback " + callback);
        // Runs before reading the activity so that the reflection lookup and the current-activity
        // fallback get a chance to fill it in.
        tryToGetGameActivity();
        Activity act = MsBaseProxy.getActivity();
        if (act != null) {
            // Registers polyProxyCallback, which is the only route by which SDK events reach the
            // Lua delegate.
            bindSDKWithPolyProxyCallback(act, polyProxyCallback);
            setGameEngineType(23);
            setApplicationDefaultFoucus(true);
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "success");
            // Stays false after a "fail" result, so a later call will try the whole setup again.
            hasInited = true;
        } else {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, "fail");
        }
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    }

    /**
     * Forwards all arguments unchanged to initAbtConfigJson on the worker pool, so the calling
     * thread is not blocked.
     */
    protected static void initAbtConfigJsonForLua(final String gameAccountId,
                                                  final boolean completeTask, final int isPaid,
                                                  final String promotionChannelName, final String gender,
                                                  final int age, final String tags
    ) {

        BaseHelper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("PolyProxy ===>", "call initAbtConfigJson()");
                initAbtConfigJson(gameAccountId, completeTask, isPaid, promotionChannelName, gender, age, tags);
            }
        });
    }

    /**
     * Returns at once if an activity is already known. Otherwise it tries reflection, then the
     * base class's current activity. Lifecycle callbacks are registered only on a call that
     * started without an activity and then found one.
     */
    private static void tryToGetGameActivity() {
        if (MsBaseProxy.getActivity() != null) {
            return;
        }

        ivokeUnityActivity();

        Activity activity = MsBaseProxy.getActivity();
        if (activity == null) {
            activity = MsBaseProxy.getCurrentActivity();
            if (activity != null) {
                MsBaseProxy.setActivity(activity);
            }
        }
        // Registration is limited to SDK levels above 14.
        if (activity != null && Build.VERSION.SDK_INT > 14) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Only the tracked game activity changes focus, so pausing any other activity
                    // in the app leaves focus untouched.
                    if (activity == MsBaseProxy.getActivity()) {
                        onApplicationFocus(false);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity == MsBaseProxy.getActivity()) {
                        onApplicationFocus(true);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }
            });
        }
    }

    // Looks up the running Cocos2dxActivity through its static fields by reflection.
    private static void ivokeUnityActivity() {
        try {
            unityLogi("PolyProxy ===>", "try to load Cocos2dxActivity class");
            Class<?> cocos2dxActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            if (cocos2dxActivityClass != null) {
                unityLogi("PolyProxy ===>", "try to get cocos2dxActivity's sContext field");
                // Tries the static sContext field first; a non-null Cocos2dxActivity there becomes
                // the tracked activity.
                Field sContextField = cocos2dxActivityClass.getDeclaredField("sContext");
                sContextField.setAccessible(true);
                Object sContext = sContextField.get(null);
                if (sContext != null && sContext instanceof Cocos2dxActivity) {
                    unityLogi("PolyProxy ===>", "find the currentActivity is org.cocos2dx.lib.Cocos2dxActivity");
                    setActivity((Cocos2dxActivity) sContext);
                } else {
                    // Fallback scan: the first declared field typed as Activity or
                    // Cocos2dxActivity ends the search, even when its value is null or not a
                    // Cocos2dxActivity.
                    unityLogi("PolyProxy ===>", "will find the currentActivity in all fields.");
                    for (Field field : cocos2dxActivityClass.getDeclaredFields()) {
                        String type = field.getType().getName();
                        unityLogi("PolyProxy ===>", type);
                        if (type.equals("android.app.Activity") || type.equals("org.cocos2dx.lib.Cocos2dxActivity")) {
                            field.setAccessible(true);
                            Object obj = field.get(null);
                            if (obj != null && obj instanceof Cocos2dxActivity) {
                                unityLogi("PolyProxy ===>", "find the currentActivity");
                                setActivity((Cocos2dxActivity) obj);
                            }
                            unityLogi("PolyProxy ===>", "has found the currentActivity");
                            return;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any reflection failure, such as a missing class or field, is only printed; the
            // activity stays unset and the caller's fallback still applies.
            t.printStackTrace();
        }
    }

    /**
     * Runs the SDK test suite from the worker pool; the interstitial variant below does the same.
     */
    protected static void showRewardDebugActivity() {
        BaseHelper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("PolyProxy ===>", "call showVideoDebugActivity()");
                MsPolyProxy.showTestSuite();
            }
        });
    }

    protected static void showInterstitialDebugActivityForLua() {
        BaseHelper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("PolyProxy ===>", "call showInterstitialDebugActivity()");
                MsPolyProxy.showTestSuite();
            }
        });
    }

    /**
     * Handle of the Lua function waiting for the pending interstitial-ready answer.
     */
    private static int mInterReadyLuaCallback;

    /**
     * Allows only one readiness query at a time; it is cleared once the answer has been delivered.
     */
    private static boolean isWaitingInterReady = false;

    /**
     * While a query is pending, a new, different handle replaces the stored one and the old handle
     * is released, but only when the stored handle is positive. No second query starts. For
     * example, if handle 5 is waiting and a call arrives with handle 7, handle 5 is freed and
     * handle 7 gets the single answer.
     */
    protected static void isInterstitialReadyForLua(final String cpPlaceId, int callback) {
        if(isWaitingInterReady){
            if(mInterReadyLuaCallback != callback){
                if(mInterReadyLuaCallback > 0){
                    final int oldCallback = mInterReadyLuaCallback;
                    mInterReadyLuaCallback = callback;
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(oldCallback);
                }
            }
            return;
        }
        isWaitingInterReady = true;
        mInterReadyLuaCallback = callback;
        BaseHelper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("PolyProxy ===>", "call isInterstitialReadyForLua(" + mInterReadyLuaCallback + ")");
                // Readiness is checked on the worker thread; only the Lua call itself moves to the
                // GL thread.
                final boolean isReady = isInterstitialReady(cpPlaceId);
                try {
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof Cocos2dxActivity) {
                        ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The field is read when the Runnable runs, not when it was
                                    // posted, so a handle that replaced the old one in the
                                    // meantime still gets the result as "true" or "false".
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInterReadyLuaCallback, isReady ? "true" : "false");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(mInterReadyLuaCallback);
                                    // Cleared after the Lua call, so a query made during delivery
                                    // is folded into this one instead of starting a new one.
                                    isWaitingInterReady = false;
                                    unityLogi("PolyProxy ===>", "call isInterstitialReadyForLua release(" + mInterReadyLuaCallback + ")");
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // In the non-GL branch the flag is cleared before Lua is called.
                        isWaitingInterReady = false;
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInterReadyLuaCallback, isReady ? "true" : "false");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(mInterReadyLuaCallback);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs a known activity; without one the customer id is dropped after a log line.
     */
    public static void setCustomerIdForLua(final String customerId) {
        tryToGetGameActivity();
        if (MsBaseProxy.getActivity() == null) {
            unityLogi("PolyProxy ===>", "Fail to Call setCustomerIdForLua, because of the activity object is not got.");
            return;
        }

        ALYAnalysis.setCustomerId(customerId);
    }

    /**
     * Shows the interstitial from the worker pool, off the calling thread.
     */
    protected static void showInterstitialForLua(final String cpPlaceId) {

        BaseHelper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                unityLogi("PolyProxy ===>", "call showInterstitialForLua()");
                showInterstitial(cpPlaceId);
            }
        });
    }

    /**
     * Maps 1 to accepted, 2 to denied and any other value to unknown for GDPR; with no activity
     * nothing is stored.
     */
    protected static void updateAccessPrivacyInfoStatus(int status) {
        tryToGetGameActivity();
         Activity act = MsBaseProxy.getActivity();
        if (act == null) {
            unityLogi("PolyProxy ===>", "Fail to Call updateAccessPrivacyInfoStatus, because of the activity object is not got.");
            return;
        }

        if (status == 1) {
            MsSDK.setAccessPrivacyInfoStatus(act.getApplicationContext(), PrivacyManager.AccessPrivacyNameEnum.GDPR,
                    PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted);
        } else if (status == 2) {
            MsSDK.setAccessPrivacyInfoStatus(act.getApplicationContext(), PrivacyManager.AccessPrivacyNameEnum.GDPR,
                    PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied);
        } else {
            MsSDK.setAccessPrivacyInfoStatus(act.getApplicationContext(), PrivacyManager.AccessPrivacyNameEnum.GDPR,
                    PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusUnkown);
        }
    }

    /**
     * Inverse of updateAccessPrivacyInfoStatus: accepted gives 1 and denied gives 2. Unknown, any
     * other state and a missing activity all give 0, so storing status 5 reads back as 0.
     */
    protected static int getAccessPrivacyInfoStatus() {
        tryToGetGameActivity();
        Activity act = MsBaseProxy.getActivity();
        if (act == null) {
            unityLogi("PolyProxy ===>", "Fail to Call getAccessPrivacyInfoStatus, because of the activity object is not got.");
            return 0;
        }

        PrivacyManager.AccessPrivacyInfoStatusEnum statusEnum = MsSDK.getAccessPrivacyInfoStatus(act, PrivacyManager.AccessPrivacyNameEnum.GDPR);
        if (statusEnum == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted) {
            return 1;
        }else if (statusEnum == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied) {
            return 2;
        }else{
            return 0;
        }
    }

    /**
     * Errors from the Lua call are printed and swallowed. When releaseFuc is true the handle is
     * freed after this single use.
     */
    private static void callLuaFuctionWithString(final int callback, final String state, final boolean releaseFuc){
        try {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, state);
            if(releaseFuc){
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sends Lua "0" when there is no activity, "1" when access is accepted and "2" from
     * onAccessPrivacyInfoDefined. Lua is called straight from the SDK's callback, without the
     * GL-thread hop used elsewhere.
     */
    protected static void notifyAccessPrivacyInfoStatus(final int callback) {
        tryToGetGameActivity();
        Activity act = MsBaseProxy.getActivity();
        if (act == null) {
            Log.i("PolyProxy ===>", "Fail to Call notifyAccessPrivacyInfoStatus, because of the activity object is not got.");
            callLuaFuctionWithString(callback, "0",true);
            return;
        }
        MsSDK.notifyAccessPrivacyInfoStatus(act.getApplicationContext(), new MsSDK.UPAccessPrivacyInfoStatusCallBack() {
            @Override
            public void onAccessPrivacyInfoAccepted() {
                callLuaFuctionWithString(callback, "1",true);
            }

            @Override
            public void onAccessPrivacyInfoDefined() {
                callLuaFuctionWithString(callback, "2",true);
            }
        });

    }

    protected static void isEuropeanUnionUser(final int callback) {
        tryToGetGameActivity();
        Activity act = MsBaseProxy.getActivity();
        // Without an activity the callback is neither called nor released.
        if (act == null) {
            unityLogi("PolyProxy ===>", "Fail to Call isEuropeanUnionUser, because of the activity object is not got.");
            return;
        }

        MsSDK.isEuropeanUnionUser(act.getApplicationContext(), new MsSDK.UPEuropeanUnionUserCheckCallBack() {

            @Override
            public void isEuropeanUnionUser(final boolean flag) {
                Activity activity = getActivity();
                if (activity != null && activity instanceof Cocos2dxActivity) {
                    ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // ""+flag gives Lua the string "true" or "false", and the handle
                                // is released after this one use.
                                callLuaFuctionWithString(callback, ""+flag,true);
                                Log.i("===>", "isEuropeanUnionUser finish:" + flag);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    });
                } else {
                    try {
                        callLuaFuctionWithString(callback, ""+flag,true);
                        Log.i("===>", "isEuropeanUnionUser finish:" + flag);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Lua reads luaCallback when the task runs, so a handle swapped in by setInvokeDelegate after
     * posting receives the message. The handle is not released, because later events reuse it.
     */
    private static void doInvokeMessageToLua(final String jsontext){
        final Activity activity = getActivity();
        if (activity != null && activity instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, jsontext);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        }else{
            try {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, jsontext);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
