/*
 * Implements the third-party delegate for Google sign-in, selected by login mode 4. Both login and
 * bind run sdkLogin, which lazily builds a GoogleSignInClient from the manifest client id. It then
 * reuses an already signed-in account, or starts the sign-in activity and waits for
 * onActivityResult with request code 1000. Either path ends in finishLogin, which sends the ID
 * token to the account server and records the result in LoginUserManager. sdkLogin stores toBind
 * and the callback on the instance, and the asynchronous handlers read them later, so one flow
 * must finish before another starts.
 */
package com.fenbenix.sdk.account.third;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenbenix.sdk.account.analysis.AccountLog;
import com.fenbenix.sdk.account.base.utils.LogUtils;
import com.fenbenix.sdk.account.business.LoginRequest;
import com.fenbenix.sdk.account.business.LoginRequestCallback;
import com.fenbenix.sdk.account.business.entity.TokenRequestResult;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GooglePlayLoginSdk implements ThirdLoginSdkDelegate {

    /**
     * Created lazily by initGoogle; it stays null when the manifest has no client id, which
     * sdkLogin reports as failure -103.
     */
    GoogleSignInClient mGoogleSignInClient;
    boolean toBind = false;
    ThirdSdkLoginCallback callback;
    /**
     * Start time of the current sdkLogin call, used for the total-duration figure sent to
     * AccountLog.
     */
    long st;
    @Override
    public boolean isThis(int mode) {
        return mode == 4;
    }

    @Override
    public void bind(Object activity, ThirdSdkLoginCallback callback) {
        sdkLogin(activity, true, callback);
    }

    @Override
    public void login(Object activity, ThirdSdkLoginCallback callback) {
        sdkLogin(activity, false, callback);
    }

    @Override
    public void exit() {

    }

    @Override
    public void unbind(Object activity, final ThirdSdkUnbindCallback callback) {
        if (mGoogleSignInClient == null) {
            initGoogle((Activity) activity);
        }
        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener((Activity)activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // doUnbind runs whatever the outcome of the Google sign-out, because
                        // onComplete is called for both success and failure.
                        doUnbind(callback);
                    }
                });
    }

    private void sdkLogin(Object activity, boolean toBind, ThirdSdkLoginCallback callback) {
        // Recorded before any early return, so the measured duration covers the whole flow,
        // including time on the sign-in screen.
        st = System.currentTimeMillis();
        this.toBind = toBind;
        Activity act = (Activity) activity;
        this.callback = callback;

        if (mGoogleSignInClient == null) {
            initGoogle(act);
        }
        // This second check is needed because initGoogle returns without creating a client when
        // the client id is missing.
        if (mGoogleSignInClient == null) {
            callback.onLoginFailed(-103);
            return;
        }
        //已登录成功
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(act);
        // A cached account skips the sign-in screen and goes straight to the server with its
        // stored ID token.
        if (account != null) {
            finishLogin(account.getIdToken());
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // Request code 1000 must match the check in onActivityResult, and the hosting activity
            // has to forward its result there.
            act.startActivityForResult(signInIntent, 1000);
        }
    }

    private void initGoogle(Activity activity) {
        // Configure Google Sign In
        String gpid = "";
        try {
            // Reads the client id from the application's manifest meta-data under the key
            // com.google.login.googleplay_clientid.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                gpid = bundle.getString("com.google.login.googleplay_clientid");
            }
            LogUtils.i("gpid is " + gpid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing meta-data bundle or key leaves gpid empty or null, so the method returns
        // without creating a client.
        if (TextUtils.isEmpty(gpid)) {
            LogUtils.w("no gpid", new Throwable("no gpid"));
            return;
        }
        // requestIdToken makes the signed-in account carry the ID token that finishLogin sends to
        // the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(gpid)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to other components and are ignored here.
        if (requestCode == 1000) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for a failed sign-in, which is reported as -103, the
            // same code used when no client exists.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String idToken = account.getIdToken();
            finishLogin(idToken);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            LogUtils.w("googleplay signInResult:faild code=" + e.getStatusCode(), e);
            if (callback != null) {
                callback.onLoginFailed(-103);
            }
        }
    }

    private void finishLogin(String idToken) {
        //向游客服务器进行请求
        long loginTime = System.currentTimeMillis();
        // Only binds send the current guest id; for a plain login the empty ggid leads the URL
        // builder to choose googlelogin instead of googlebind.
        String ggid = "";
        if (toBind) {
            ggid = LoginUserManager.getCurrentGGID();
        }
        LoginRequest.googlePlaySdkLoginOrBind(ggid != null ? ggid : "", idToken, new LoginRequestCallback<TokenRequestResult>() {

            @Override
            public void onFail(Throwable t, int statusCode) {
                if (callback != null) {
                    callback.onLoginFailed(statusCode);
                }
                // Only plain logins are logged on failure; bind failures go to the callback alone.
                if (!toBind) {
                    AccountLog.logThirdSdkLoginFail(4,
                            System.currentTimeMillis() - loginTime,
                            System.currentTimeMillis() - st, 1);
                }
            }

            @Override
            public void onSuccess(TokenRequestResult result) {
                // A bind keeps the active user's current login mode, while a plain login records
                // mode 4.
                int mode = 4;
                if (toBind) {
                    mode = LoginUserManager.getCurrentActiveLoginUser().getLoginedMode();
                }
                // Stores the server's ggid, signed request and atoken as the active user, and that
                // returned user is what the callback receives.
                LoginUser user = LoginUserManager.onAccountLoginSuccess(mode, result.getGgid(),
                        result.getSignedRequest(), result.getAtoken());
                //登录成功数据上报
                if (toBind) {
                    LogUtils.i("to bind");
                } else {
                    LogUtils.i("no bind");
                    AccountLog.logThirdSdkLoginSuccess(4,
                            System.currentTimeMillis() - loginTime,
                            System.currentTimeMillis() - st);
                }
                if (callback != null) {
                    callback.onLoginSuccess(user);
                }
            }
        });
    }

    /**
     * Unbinds using the active user's ggid and atoken, and forwards either outcome to the caller's
     * callback when it is non-null.
     */
    private void doUnbind(final ThirdSdkUnbindCallback callback) {
        LoginUser user = LoginUserManager.getCurrentActiveLoginUser();
        LoginRequest.googlePlaySdkUnbind(user.ggid, user.atoken, new LoginRequestCallback<String>() {
            @Override
            public void onFail(Throwable t, int statusCode) {
                if (callback != null) {
                    callback.onFail(t, statusCode);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
