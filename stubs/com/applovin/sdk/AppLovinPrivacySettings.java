/*
 * Stand-in for AppLovin's privacy settings (an ad network, not rebuilt): takes what the ads SDK
 * passes on.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean consent, Context context) {
    }

    public static void setDoNotSell(boolean value, Context context) {
    }
}
