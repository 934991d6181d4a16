/*
 * Static entry point for host apps. initSdk checks for the analysis library, initializes device
 * info, and stores the product id in LoginCenter and in shared preferences. The other methods hand
 * callbacks and UI flags to LoginCenter and LoginUserManager, start login flows, or open the user
 * center activity. Login state is read back from LoginUserManager's current active user. The
 * Facebook token is read from the same preferences file that initSdk writes to, through
 * LoginCenter.getContext().
 */
package com.fenbenix.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenbenix.sdk.account.activity.UserManagerActivity;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.DeviceInfoHelper;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.utils.AASUtils;

public class AASdk {
    /**
     * 初始化sdk
     *
     * @param productId 产品id
     */
    public static void initSdk(Context context, String productId) {
        // Initialization stops without the analysis library; IllegalAccessError is an Error, so a
        // host's catch (Exception) block will not catch it.
        if (!AASUtils.analysisNewExists()) {
            throw new IllegalAccessError("no analysis sdk ");
        }
        DeviceInfoHelper.init(context);
        LoginCenter.setProductId(productId);

        SpHelper spHelper = new SpHelper(context, Constants.SP_NAME);
        // A non-empty productId overwrites the stored one. A null or empty one keeps the
        // previously saved id and only warns if none was ever saved, while LoginCenter still
        // receives the argument as given.
        if (productId != null && !"".equals(productId)) {
            spHelper.putString(Constants.SP_PTDID, productId);
        } else {
            if (TextUtils.isEmpty(spHelper.getString(Constants.SP_PTDID))) {
                Log.w("AccountLoginSdk", "init sdk failed,missing productId ");
            }
        }
    }

    public static void setAASCloseUserCenterCallBack(AASCloseUserCenterCallBack aasCloseUserCenterCallBack) {
        LoginCenter.setAASCloseUserCenterCallBack(aasCloseUserCenterCallBack);
    }

    /**
     * 设置绑定回调
     */
    public static void setBindCallback(AASBindCallback callback) {
        LoginCenter.setBindCallback(callback);
    }

    /**
     * 设置使用token 登录的回调
     */
    public static void setAAUTokenCallback(AASTokenCallback callback) {
        LoginCenter.setTokenLoginCallback(callback);
    }

    /**
     * 设置使用ggid登录的回调
     */

    public static void setAAUGgidCallback(AASGgidCallback callback) {
        LoginCenter.setGgidLoginCallback(callback);
    }

    /**
     * 登录
     */
    public static void accountLogin(Context context) {
        // Same as accountLogin(context, true): the relogin option is shown.
        LoginUserManager.setReloginViewVisible(true);
        LoginCenter.loginNow(context);
    }

    /**
     * 登录
     *
     * @param isReloginViewVble 是否在登录界面显示重新登录选项
     */
    public static void accountLogin(Context context, boolean isReloginViewVble) {
        LoginUserManager.setReloginViewVisible(isReloginViewVble);
        LoginCenter.loginNow(context);
    }

    /**
     * 无感登录
     */
    public static void unAwareLogin(Activity context) {
        LoginUserManager.setReloginViewVisible(true);
        LoginCenter.noAwareloginNow(context);
    }

    /**
     * 打开用户中心
     */
    public static void showUserManagerUI(Context context) {
        LoginCenter.checkScreenOrietation(context);
        Intent intent = new Intent(context, UserManagerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 注册用户删除回调
     */
    public static void registerDeleteAccountCallback(AASDeleteAccountCallback callback) {
        LoginCenter.registerDeleteAccountCallback(callback);
    }

    /**
     * 通知sdk用户注销账号
     *
     * @param callback 删除账号时回调
     */
    public static void notifySDKDeletedAccount(Context context, AASDeleteAccountCallback callback) {
        // A null context is reported through the callback with code -1 and never reaches
        // LoginCenter; a null callback is tolerated on this path.
        if (context == null) {
            Log.e("AccountLoginSdk", "context is null in notifySDKDeletedAccount");
            if (callback != null) {
                callback.onDeleteAccountFailed(-1,"context is null in notifySDKDeletedAccount");
            }
            return;
        }
        LoginCenter.deleteAccount(context, callback);
    }

    /**
     * 是否展示注销账号按钮  true显示，false 不显示
     */
    public static void enableDeleteAccount(boolean isShow) {
        LoginCenter.enableDeleteAccount(isShow);
    }

    /**
     * 使用play登录选项是否可用  true:可用，false:不可用
     */
    public static void setGPLoginVisible(boolean isVisible) {
        LoginUserManager.setIsGpLoginVisible(isVisible);
    }
    /**
     * 返回用户已登录的ggid 如果未登录，则会返回null
     */
    public static String getLoginedGGid() {
        LoginUser loginUser = LoginUserManager.getCurrentActiveLoginUser();
        if (loginUser == null) {
            return null;
        }

        // Returns null both when no user is active and when the active user exists but
        // isNowLogined is false.
        if (!loginUser.isNowLogined) {
            return null;
        }

        return LoginUserManager.getCurrentGGID();
    }

    /**
     * 获取facebook登录成功之后保存的token
     */
    public static String getFacebookLoginedToken() {
        LoginUser loginUser = LoginUserManager.getCurrentActiveLoginUser();
        if (loginUser == null) { //尚未登录
            return null;
        }
        // Only requires some active user, not isNowLogined as getLoginedGGid does; a null or empty
        // stored token is returned as null.
        SpHelper spHelper = new SpHelper(LoginCenter.getContext(), Constants.SP_NAME);
        String currentToken = spHelper.getString(Constants.SP_FACEBOOK_SUCCESS_TOKEN);
        if (currentToken != null && !currentToken.equals("")) {
            return currentToken;
        }
        return null;
    }
}
