/*
 * Runs a Facebook sign-in for both login and bind, then swaps the Facebook access token for an
 * account-server token. sdkLogin makes a fresh CallbackManager, registers a result callback on the
 * shared LoginManager, and only then starts the sign-in, so the callback exists when the result
 * arrives. The host activity must pass its results to onActivityResult, which feeds the current
 * CallbackManager. An SDK success calls LoginRequest.facebookLoginOrBind, and the server's token
 * result becomes the active login user. unbind runs the other way: the server unbind comes first,
 * then the Facebook logout.
 */
package com.fenbenix.sdk.account.third;

import android.app.Activity;
import android.content.Intent;

import com.fenbenix.sdk.account.analysis.AccountLog;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.business.LoginRequest;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.business.entity.TokenRequestResult;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Login and bind (mode 3) through the Facebook SDK, exchanging its access token with the account
 * server; the token is kept for getFacebookLoginedToken.
 */
public class FacebookLoginSdk implements ThirdLoginSdkDelegate {
    /**
     * Replaced on every sdkLogin. While it is null, before the first sign-in, onActivityResult
     * drops the result.
     */
    private CallbackManager mCallbackManager;

    @Override
    public boolean isThis(int mode) {
        // ThirdSdkFactory selects this delegate by mode 3.
        return mode == 3;
    }

    @Override
    public void bind(Object activity, ThirdSdkLoginCallback callback) {
        // The argument must be an Activity, or the cast throws before any sign-in starts.
        sdkLogin((Activity) activity, true, callback);
    }

    @Override
    public void login(Object activity, ThirdSdkLoginCallback callback) {
        sdkLogin((Activity) activity, false, callback);
    }

    private void sdkLogin(final Activity activity, final boolean toBind, final ThirdSdkLoginCallback callback) {
        // Both duration values in the logs run from here to the server's answer, so they include
        // the time the user spends in the Facebook dialog.
        final long start = System.currentTimeMillis();
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken token = loginResult.getAccessToken();
                // A bind ties the Facebook account to the current GGID. A login sends an empty
                // GGID, and a null current GGID is also sent as empty.
                String ggid = toBind ? LoginUserManager.getCurrentGGID() : "";
                LoginRequest.facebookLoginOrBind(ggid == null ? "" : ggid, token.getToken(), FacebookSdk.getApplicationId(),
                        token.getUserId(), new LoginRequestCallback<TokenRequestResult>() {
                            @Override
                            public void onSuccess(TokenRequestResult result) {
                                // A bind keeps the login mode of the user already active, so an
                                // active login user must exist then. A plain login records mode 3.
                                int mode = toBind ? LoginUserManager.getCurrentActiveLoginUser().getLoginedMode() : 3;
                                LoginUser user = LoginUserManager.onAccountLoginSuccess(mode, result.getGgid(),
                                        result.getSignedRequest(), result.getAtoken());
                                // Stores the Facebook access token, not the server's token, and
                                // only after the server has accepted it.
                                new SpHelper(activity, Constants.SP_NAME).putString(Constants.SP_FACEBOOK_SUCCESS_TOKEN, token.getToken());
                                // Only logins are logged; binds report success without a log
                                // entry. The same holds for the failure path.
                                if (!toBind) {
                                    AccountLog.logThirdSdkLoginSuccess(3, System.currentTimeMillis() - start, System.currentTimeMillis() - start);
                                }
                                callback.onLoginSuccess(user);
                            }

                            @Override
                            public void onFail(Throwable throwable, int code) {
                                if (!toBind) {
                                    AccountLog.logThirdSdkLoginFail(3, System.currentTimeMillis() - start, System.currentTimeMillis() - start, 1);
                                }
                                // The server's error code goes to the callback unchanged, and the
                                // throwable is dropped.
                                callback.onLoginFailed(code);
                            }
                        });
            }

            @Override
            public void onCancel() {
                // A cancel or an SDK error never reaches the server or the log. Each maps to its
                // own AAS error code.
                callback.onLoginFailed(AASErrors.AAS_LOGIN_ERROR_FACEBOOK_LOGIN_CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                callback.onLoginFailed(AASErrors.AAS_LOGIN_ERROR_FACEBOOK_LOGIN_ERROR);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void exit() {
    }

    @Override
    public void unbind(final Object activity, final ThirdSdkUnbindCallback callback) {
        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
        // Needs an active login user, whose ggid and atoken authorize the server unbind.
        LoginRequest.facebookUnbind(user.ggid, user.atoken, new LoginRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The Facebook session is logged out only after the server confirms the unbind. If
                // the unbind fails, the user stays signed in to Facebook.
                LoginRequest.facebookLogout((Activity) activity);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable, int code) {
                callback.onFail(throwable, code);
            }
        });
    }
}
