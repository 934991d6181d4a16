/*
 * Stand-in for Google Sign-In (play-services-auth): no Google account service. The account the
 * test or the run chooses with chooseAccount(name) is the one signed in on this device, and its
 * id token is handed back; after cancelSignIn() no account is signed in and the sign-in screen
 * answers with a cancel (status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static String sChosen;

    public static void chooseAccount(String name) {
        sChosen = name;
    }

    public static void cancelSignIn() {
        sChosen = null;
    }

    /**
     * The options are ignored here, so requestIdToken or requestEmail change nothing about the
     * account given back.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sChosen == null ? null : new GoogleSignInAccount(sChosen);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN);
        return token == null ? new Task<GoogleSignInAccount>(null, new ApiException(12501))
                : new Task<>(new GoogleSignInAccount(token), null);
    }
}
