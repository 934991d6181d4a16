/*
 * Stand-in for AppLovin's SDK (not in this build): only what the Unity proxy's test-suite call
 * names. The mediation debugger is a screen of the real SDK; here it is only printed.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void showMediationDebugger() {
        System.out.println("applovin: mediation debugger");
    }
}
