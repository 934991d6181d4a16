/*
 * Stand-in for Facebook login: no Facebook app or server. A login signs in the account the test
 * or the run chooses with chooseAccount(userId), handing back a token for it, or answers with a
 * cancel after cancelLogin(); the answer comes on the UI thread, as from the login screen.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String sChosen;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static void chooseAccount(String userId) {
        sChosen = userId;
    }

    public static void cancelLogin() {
        sChosen = null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        final String userId = sChosen;
        final FacebookCallback<LoginResult> answer = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    answer.onCancel();
                    return;
                }
                AccessToken token = new AccessToken("fb." + userId + "." + System.nanoTime(), userId);
                AccessToken.setCurrentAccessToken(token);
                answer.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
