/*
 * Stand-in for IronSource's SDK: the consent flag the ads SDK passes on, and the test suite (a
 * screen of the real SDK; here it is only printed).
 */
package com.ironsource.mediationsdk;

import android.content.Context;

public class IronSource {
    public static Boolean consent;

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static void launchTestSuite(Context context) {
        System.out.println("ironsource: test suite");
    }
}
