/*
 * Maps a numeric login mode to third-party sign-in. isExistSdkLib checks by class name whether the
 * library for that mode is on the classpath, and newThirdSdkLoginDeleage asks each known delegate
 * whether it handles the mode.
 */
package com.fenbenix.sdk.account.third;

import com.fenbenix.sdk.account.third.ult.FBUltLoginSdk;

/**
 * Makes the third-party login for a login mode, when the app carries that sign-in library.
 */
public class ThirdSdkFactory {

    public static boolean isExistSdkLib(int mode) {
        String library;
        switch (mode) {
            case 3:
                library = "com.facebook.login.LoginManager";
                break;
            case 4:
                library = "com.google.android.gms.auth.api.signin.GoogleSignIn";
                break;
            case 6:
                library = "com.twitter.sdk.android.core.identity.TwitterAuthClient";
                break;
            case 10:
                // Mode 10 needs no library check and always counts as present.
                return true;
            default:
                return false;
        }
        try {
            // A class that loads gives true, and a ClassNotFoundException gives false. Example:
            // mode 4 checks the GoogleSignIn class.
            Class.forName(library);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static ThirdLoginSdkDelegate newThirdSdkLoginDeleage(int mode) {
        // Makes a new instance of every delegate on each call and returns the first one whose
        // isThis accepts the mode. An unknown mode yields null.
        ThirdLoginSdkDelegate[] delegates = {new FacebookLoginSdk(), new GooglePlayLoginSdk(),
                new TwitterLoginSdk(), new FBUltLoginSdk()};
        for (ThirdLoginSdkDelegate delegate : delegates) {
            if (delegate.isThis(mode)) {
                return delegate;
            }
        }
        return null;
    }
}
