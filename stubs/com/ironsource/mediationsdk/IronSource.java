/*
 * Stand-in for IronSource's SDK: takes the consent flag the ads SDK passes on, and the test suite
 * (a screen of the real SDK; here it is only printed).
 */
package com.ironsource.mediationsdk;

import android.content.Context;

public class IronSource {
    /**
     * Ignores the flag; IronSource stores it as consent.
     */
    public static void setConsent(boolean value) {
    }

    public static void launchTestSuite(Context context) {
        System.out.println("ironsource: test suite");
    }
}
