/*
 * Stand-in for Twitter Kit's sign-in: no Twitter app or server. authorize signs in the account the
 * test or the run chooses with chooseAccount(name), handing back a token pair for it, or fails as
 * a cancel after cancelLogin(); the answer comes on the UI thread.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static String sChosen;

    public static void chooseAccount(String name) {
        sChosen = name;
    }

    public static void cancelLogin() {
        sChosen = null;
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final String name = sChosen;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (name == null) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                } else {
                    callback.success(new Result<>(new TwitterSession(
                            new TwitterAuthToken("twitter." + name, "secret." + System.nanoTime()))));
                }
            }
        });
    }

    /**
     * Does nothing, since authorize answers by itself; Twitter Kit completes sign-in here from the
     * Twitter app's result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
