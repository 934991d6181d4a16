/* Stand-in for Google Sign-In's signed-in account (see GoogleSignIn): its id token names the account. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String account) {
        // Real id tokens are signed JWTs.
        idToken = "google." + account;
    }

    public String getIdToken() {
        return idToken;
    }
}
