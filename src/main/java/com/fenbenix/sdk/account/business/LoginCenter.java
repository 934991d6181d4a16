/*
 * Holds the SDK's static state. That state is the game's callbacks, the product id, the context,
 * the orientation, and the flags the screens read. Login runs either through the screen opened by
 * loginNow or silently through noAwareloginNow; either way the results pass through
 * getLoginResultInterface. deleteAccount calls the server, clears the local users and reports back
 * on the main thread. Every field is static, so a later setter call replaces the value the earlier
 * one stored.
 */
package com.fenbenix.sdk.account.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fenbenix.sdk.account.AASBindCallback;
import com.fenbenix.sdk.account.AASCloseUserCenterCallBack;
import com.fenbenix.sdk.account.AASDeleteAccountCallback;
import com.fenbenix.sdk.account.AASGgidCallback;
import com.fenbenix.sdk.account.AASTokenCallback;
import com.fenbenix.sdk.account.activity.AccountLoginActivity;
import com.fenbenix.sdk.account.activity.AccountLoginInterface;
import com.fenbenix.sdk.account.analysis.ALYUtil;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.DeviceInfoHelper;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.base.utils.ThreadHelper;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;

/**
 * The account SDK's state: the game's callbacks, the product id and the application context, and
 * the login entry points.
 */
public class LoginCenter {
    /**
     * registerDeleteAccountCallback stores this field, but deleteAccount reports to the callback
     * it is passed.
     */
    public static AASDeleteAccountCallback sDeleteAccountCallback;
    private static Context sContext;
    private static String sProductId;
    private static AASGgidCallback sGgidLoginCallback;
    private static AASTokenCallback sTokenLoginCallback;
    private static AASBindCallback sBindCallback;
    private static AASCloseUserCenterCallBack sCloseUserCenterCallBack;
    private static boolean sDeleteAccountEnabled;
    private static boolean sFreshUserManagerUI;
    private static boolean sIsAutoLogin;
    private static String sGameGuestId;
    private static String sFbName;
    /**
     * Stays undefined until checkScreenOrietation runs, which loginNow does before opening the
     * screen.
     */
    private static int sOrientation = Configuration.ORIENTATION_UNDEFINED;

    public static void setProductId(String productId) {
        sProductId = productId;
    }

    /** The id given to initSdk, else the one an earlier init stored. */
    public static String getProductId() {
        // Before a context is set, this returns the in-memory value, which may be null.
        if (TextUtils.isEmpty(sProductId) && sContext != null) {
            return new SpHelper(sContext, Constants.SP_NAME).getString(Constants.SP_PTDID);
        }
        return sProductId;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void resetContext(Context context) {
        sContext = context;
    }

    public static String getGaid() {
        return DeviceInfoHelper.getDeviceId();
    }

    /**
     * Returns an empty string, never null, when ALYUtil has no open id.
     */
    public static String getOpenId() {
        String openId = ALYUtil.getOpenId();
        return openId == null ? "" : openId;
    }

    /** Opens the login screen. */
    public static void loginNow(Context context) {
        // Only fills in a missing context, so a context set earlier through DeviceInfoHelper.init
        // is kept.
        if (sContext == null) {
            resetContext(context.getApplicationContext());
        }
        checkScreenOrietation(context);
        Intent intent = new Intent(context, AccountLoginActivity.class);
        // Starting an activity from a context that is not an Activity requires the new-task flag
        // on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Logs the stored user in again without a screen, or a new guest when there is none. */
    public static void noAwareloginNow(Activity activity) {
        if (sContext == null) {
            resetContext(activity.getApplicationContext());
        }
        // The auto-login flag is set before either branch runs, so NoAwareLoginMgr can see it.
        setIsAutoLogin(true);
        if (LoginUserManager.getCurrentActiveLoginUser() != null) {
            NoAwareLoginMgr.getInstance().continueLogin(activity);
        } else {
            NoAwareLoginMgr.getInstance().newLogin(activity);
        }
    }

    /** Where login results go: the game's ggid and token callbacks, on the main thread. */
    public static AccountLoginInterface getLoginResultInterface() {
        // Each call makes a new inner-class object bound to the NoAwareLoginMgr singleton.
        return NoAwareLoginMgr.getInstance().new MyInnerThirdLoginInterface();
    }

    /** Remembers the game's orientation, which the SDK's screens then keep. */
    public static void checkScreenOrietation(Context context) {
        sOrientation = context.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation() {
        return sOrientation;
    }

    public static void enableDeleteAccount(boolean enabled) {
        sDeleteAccountEnabled = enabled;
    }

    public static boolean isDeleteAccountEnabled() {
        return sDeleteAccountEnabled;
    }

    public static void registerDeleteAccountCallback(AASDeleteAccountCallback callback) {
        sDeleteAccountCallback = callback;
    }

    /** Deletes the active user's account on the server and forgets the local users. */
    public static void deleteAccount(final Context context, final AASDeleteAccountCallback callback) {
        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
        // With no active user, the call fails at once with AAS_LOGIN_NULL and no request is sent.
        if (user == null) {
            callback.onDeleteAccountFailed(AASErrors.AAS_LOGIN_NULL,
                    context.getString(AASErrors.getLookupPwdErrorMessage(AASErrors.AAS_LOGIN_NULL)));
            return;
        }
        // The ggid and mode are read before the request, so the success callback reports them even
        // after the local users have been cleared.
        final String ggid = user.ggid;
        final int mode = user.getLoginedMode();
        LoginRequest.deleteAccount(new LoginRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Clearing the local users and flagging the user-center screen for refresh happens
                // on the callback's thread; only the logout and the callback itself move to the
                // main thread.
                LoginUserManager.clearAccountUsers();
                setFreshUserManagerUI(true);
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Facebook logout needs an Activity, so it is skipped when the given
                        // context is not one.
                        if (context instanceof Activity) {
                            LoginRequest.facebookLogout((Activity) context);
                        }
                        callback.onDeleteAccountSuccess(ggid, mode);
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable, final int code) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure is also delivered on the main thread, with a message looked
                        // up from the error code.
                        callback.onDeleteAccountFailed(code, AASErrors.getErrorMessge(context, code));
                    }
                });
            }
        });
    }

    public static void setGgidLoginCallback(AASGgidCallback callback) {
        sGgidLoginCallback = callback;
    }

    public static AASGgidCallback getGgidLoginCallback() {
        return sGgidLoginCallback;
    }

    public static void setTokenLoginCallback(AASTokenCallback callback) {
        sTokenLoginCallback = callback;
    }

    public static AASTokenCallback getTokenLoginCallback() {
        return sTokenLoginCallback;
    }

    public static void setBindCallback(AASBindCallback callback) {
        sBindCallback = callback;
    }

    public static AASBindCallback getBindCallback() {
        return sBindCallback;
    }

    public static void setAASCloseUserCenterCallBack(AASCloseUserCenterCallBack callBack) {
        sCloseUserCenterCallBack = callBack;
    }

    public static AASCloseUserCenterCallBack getAasCloseUserCenterCallBack() {
        return sCloseUserCenterCallBack;
    }

    public static void setFreshUserManagerUI(boolean fresh) {
        sFreshUserManagerUI = fresh;
    }

    public static boolean isFreshUserManagerUI() {
        return sFreshUserManagerUI;
    }

    public static boolean isIsAutoLogin() {
        return sIsAutoLogin;
    }

    public static void setIsAutoLogin(boolean isAutoLogin) {
        sIsAutoLogin = isAutoLogin;
    }

    public static void setGameGuestId(String ggid) {
        sGameGuestId = ggid;
    }

    public static String getGameGuestId() {
        return sGameGuestId;
    }

    public static void setFbName(String name) {
        sFbName = name;
    }

    public static String getFbName() {
        return sFbName;
    }

    /** 1 when the server logs Facebook users in itself (mode 10); this build has no such switch. */
    public static int getServerFbult() {
        return 0;
    }
}
