/*
 * Stand-in for Google Sign-In's client (see GoogleSignIn): the sign-in intent carries the chosen
 * account's id token as the sign-in screen's result, or nothing for a cancel; signOut forgets it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String EXTRA_ID_TOKEN = "googleSignInIdToken";
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        if (GoogleSignIn.sChosen != null) {
            intent.putExtra(EXTRA_ID_TOKEN, new GoogleSignInAccount(GoogleSignIn.sChosen).getIdToken());
        }
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.sChosen = null;
        return new Task<>(null, null);
    }
}
