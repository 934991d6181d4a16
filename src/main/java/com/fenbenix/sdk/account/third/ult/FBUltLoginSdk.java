/*
 * Logs in through a server-side Facebook flow, auth type 10, with a single HTTP POST that carries
 * the game guest id, product id, platform and GAID. A response whose message is SUCCESS supplies a
 * signed request, an atoken and the real game guest id. These become a LoginUser whose mode-10
 * account takes its Facebook name from LoginCenter, and the user list is then saved. Any other
 * message, a parse error or an HTTP failure reports through onLoginFailed.
 */
package com.fenbenix.sdk.account.third.ult;

import android.content.Intent;

import com.fenbenix.sdk.account.base.utils.LogUtils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.Account;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.request.HttpCallback;
import com.fenbenix.sdk.account.request.HttpRequest;
import com.fenbenix.sdk.account.third.ThirdLoginSdkDelegate;
import com.fenbenix.sdk.account.third.ThirdSdkLoginCallback;
import com.fenbenix.sdk.account.third.ThirdSdkUnbindCallback;
import com.facebook.CallbackManager;

import org.json.JSONObject;

public class FBUltLoginSdk implements ThirdLoginSdkDelegate {

    CallbackManager callbackManager;
    ThirdSdkLoginCallback callback;
    boolean exitnow;

    private void sdkLogin(Object parent, final boolean toBind, final ThirdSdkLoginCallback callback) {
        String ggid  =  LoginCenter.getGameGuestId();
        String pt = LoginCenter.getProductId();
        String gaid = LoginCenter.getGaid();
        // All request data travels as query parameters, and the POST body is null.
        String finalUrl = "https://ul.sdkvendor.example/api/v1/third/fbUltlogin" + "?gameGuestId=" + ggid
                + "&pdtid=" + pt + "&platform=" + "android" + "&gaid=" + gaid;
        LogUtils.i(" finalUrl in FBUltLoginSdk :" + finalUrl );
        HttpRequest.requestHttpByPost(finalUrl, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String string) {
                LogUtils.i("onResponseSuccess:" + string);
                try {
                    JSONObject json = new JSONObject(string);
                    // optString returns an empty string when message is absent, so a missing field
                    // falls to the failure branch.
                    String msg = json.optString("message");
                    // Any message other than "SUCCESS" is reported through onLoginFailed.
                    if(msg.equals("SUCCESS")) {
                        // optJSONObject returns null when data is missing, so the chained call
                        // throws NullPointerException and the catch reports -100.
                        String signedRequest = json.optJSONObject("data").optString("signedRequest");
                        String gameGuest = json.optJSONObject("data").optJSONObject("gameGuest").optString("gameGuestId");
                        String atoken = json.optJSONObject("data").optString("atoken");
                          //可以登录了。
                        LoginUser loginUser = LoginUserManager.onAccountLoginSuccess(10,
                                LoginCenter.getGaid(),signedRequest, atoken);
                        // The user was created with the GAID in the ggid slot; this replaces it
                        // with the game guest id from the response.
                        loginUser.ggid = gameGuest;  // 要赋值成真正的 ggid
                        // Assumes onAccountLoginSuccess created a mode-10 account; both display
                        // names come from LoginCenter and not from the response.
                        Account account = loginUser.findAccountByMode(10);
                        account.accountName = LoginCenter.getFbName();
                        account.nickname = LoginCenter.getFbName();
                        // Saves the renamed account, then flags the user-manager UI to refresh.
                        LoginUserManager.saveAccountUsersToSp();
                        LoginCenter.setFreshUserManagerUI(true);
                        if (callback != null) {
                            callback.onLoginSuccess(loginUser);
                        }
                    } else if (callback != null) {
                        // Passes on the response's code, or -100 when it has none.
                        callback.onLoginFailed(json.optInt("code", -100));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // -100 covers malformed JSON and missing nested objects.
                        callback.onLoginFailed(-100);
                    }
                }
            }

            @Override
            public void onResponedFail(Throwable throwable, int statusCode) {
                if(callback != null){
                    // The HTTP status becomes the login error code.
                    callback.onLoginFailed(statusCode);
                }
            }
        });
    }

    @Override
    public void exit() {
        // Only the fields are cleared; a request already under way holds its own callback
        // parameter and can still report after exit.
        exitnow = true;
        this.callback = null;
        this.callbackManager = null;
    }

    @Override
    public void login(Object parent, ThirdSdkLoginCallback callback) {
        sdkLogin(parent,true,callback);
    }

    @Override
    public void bind(Object parent, ThirdSdkLoginCallback callback) {

    }

    @Override
    public boolean isThis(int authType) {
        // Type 10 matches the account mode stored on a successful login.
        return authType == 10;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void unbind(Object parent,ThirdSdkUnbindCallback callback) {

    }
}
