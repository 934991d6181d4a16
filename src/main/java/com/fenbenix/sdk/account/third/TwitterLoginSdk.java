/*
 * Runs Twitter sign-in, either as a fresh login or to bind Twitter to the current account.
 * sdkLogin initializes the Twitter kit and auth client on first use, and authorize then hands the
 * OAuth token and secret to finishLogin. finishLogin sends them to the backend with the app's
 * consumer key and secret, and stores the returned session through LoginUserManager. The hosting
 * activity must forward onActivityResult so the auth client can finish authorizing. Auth type 6
 * marks this provider in isThis, in the login mode and in analytics, and unbind uses the active
 * user's ggid and atoken.
 */
package com.fenbenix.sdk.account.third;

import android.app.Activity;
import android.content.Intent;

import com.fenbenix.sdk.account.analysis.AccountLog;
import com.fenbenix.sdk.account.base.utils.LogUtils;
import com.fenbenix.sdk.account.business.LoginRequest;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.business.entity.TokenRequestResult;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterLoginSdk implements ThirdLoginSdkDelegate {

    /**
     * Created on the first sign-in and reused afterwards; until then it is null, so
     * onActivityResult does nothing before any login.
     */
    TwitterAuthClient mTwitterAuthClient;

    /**
     * Guards initTwitter so Twitter.initialize runs only once per instance.
     */
    private boolean hasInit;
    /**
     * Set at the start of each sdkLogin and read by finishLogin for the total login time, so a
     * second login overwrites the first one's start.
     */
    long loginStartTime;

    /**
     * For a bind it sends the current account's GGID so the backend links Twitter to that account;
     * a login, or a null GGID, sends an empty string instead.
     */
    private void finishLogin(String atoken,String secretToken, boolean isBind, ThirdSdkLoginCallback callback) {
        final boolean toBind = isBind;
        String accountId = "";
        if(toBind){
            accountId = LoginUserManager.getCurrentGGID();
        }
        // Start of the backend request, so its duration can be reported apart from the whole
        // login.
        final long start = System.currentTimeMillis();
        LoginRequest.twitterLoginOrBind(Twitter.getInstance().getTwitterAuthConfig().getConsumerKey(),Twitter.getInstance().getTwitterAuthConfig().getConsumerSecret(),
                                    atoken, secretToken, accountId == null ? "" : accountId, new LoginRequestCallback<TokenRequestResult>() {
            @Override
            public void onSuccess(TokenRequestResult result) {
                // A fresh login records mode 6, while a bind keeps the active user's existing
                // login mode.
                int authMode = 6;
                if(toBind){
                    authMode = LoginUserManager.getCurrentActiveLoginUser().getLoginedMode();
                }
                // Stores the session returned by the backend and yields the LoginUser handed to
                // the callback.
                LoginUser loginUser = LoginUserManager.onAccountLoginSuccess(authMode, result.getGgid(), result.getSignedRequest(), result.getAtoken());
                if(toBind){
                    LogUtils.i("to bind");
                }
                else{
                    LogUtils.i("no bind");
                    // Analytics are sent only for plain logins: backend request time first, then
                    // the time since sdkLogin started.
                    AccountLog.logThirdSdkLoginSuccess(6, System.currentTimeMillis() - start,
                            System.currentTimeMillis() - loginStartTime);
                }
                if(callback != null){
                   callback.onLoginSuccess(loginUser);
                }
            }

            @Override
            public void onFail(Throwable throwable, int code) {
                if(callback != null){
                    callback.onLoginFailed(code);
                }
                // Analytics log failures only for logins, with reason 1; the callback receives the
                // backend's code in both cases.
                if(!toBind){
                    AccountLog.logThirdSdkLoginFail(6,
                            System.currentTimeMillis() - start,
                            System.currentTimeMillis() - loginStartTime,
                            1);
                }
            }
        });
    }

    /**
     * Needs an Activity to build the TwitterConfig; once hasInit is set, later calls skip the
     * block.
     */
    private void initTwitter(Activity activity) {

        if (!hasInit) {
            TwitterConfig config = new TwitterConfig.Builder(activity)

                    .debug(true)
                    .build();
            Twitter.initialize(config);
            hasInit = true;
        }
    }

    @Override
    public void bind(Object parent, final ThirdSdkLoginCallback callback) {
        sdkLogin(parent, true, callback);
    }

    @Override
    public void login(Object parent, ThirdSdkLoginCallback callback) {
        sdkLogin(parent, false, callback);
    }

    private void sdkLogin(Object parent, final boolean toBind, final ThirdSdkLoginCallback callback) {
        loginStartTime = System.currentTimeMillis();
        // Callers must pass an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) parent;
        initTwitter(activity);
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new TwitterAuthClient();
        }
        // The result arrives only after the host forwards onActivityResult to this class.
        mTwitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterAuthToken authToken = result.data.getAuthToken();
                finishLogin(authToken.token,authToken.secret,toBind,callback);
            }

            @Override
            public void failure(TwitterException exception) {
                LogUtils.w("twitter exception",exception);
                if(callback != null){
                    // A failure on the Twitter side maps to -103, which keeps it apart from the
                    // backend codes that finishLogin passes on.
                    callback.onLoginFailed(-103);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mTwitterAuthClient!=null){
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isThis(int authType) {
        // Type 6 matches the auth mode that finishLogin records for a fresh Twitter login.
        return authType == 6;
    }

    @Override
    public void exit() {

    }

    @Override
    public void unbind(Object activity, final ThirdSdkUnbindCallback callback) {
        // Requires an active login user; its ggid and atoken identify the account whose Twitter
        // link is removed.
        LoginUser loginUser = LoginUserManager.getCurrentActiveLoginUser();
        LoginRequest.twitterUnbind(loginUser.ggid, loginUser.atoken, new LoginRequestCallback<String>() {
            @Override
            public void onFail(Throwable throwable, int code) {
                if(callback != null){
                    callback.onFail(throwable,code);
                }
            }

            @Override
            public void onSuccess(String string) {
                if(callback != null){
                    callback.onSuccess(string);
                }
            }
        });
    }
}
