/*
 * Stand-in for Firebase Analytics (not in this build): events are printed instead of being sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        System.out.println("firebase <- " + name + " " + params);
    }

    public static class Param {
        public static final String CURRENCY = "currency";
    }
}
