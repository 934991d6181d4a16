/* Stand-in for Google Sign-In's options (see GoogleSignIn); only the builder calls the code makes. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        /**
         * Every request is dropped; the real options keep them for the sign-in.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
