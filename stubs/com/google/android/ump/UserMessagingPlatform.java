/*
 * Stand-in for Google's User Messaging Platform (consent service, not rebuilt): only what the ads
 * SDK's consent helper compiles against. The consent form is a screen of the real service; here,
 * when the consent information requires it, it is only printed, and it returns with the consent
 * obtained, as after a user's answer.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (INFORMATION.status != ConsentInformation.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        System.out.println("ump: consent form");
        activity.runOnUiThread(() -> {
            INFORMATION.status = ConsentInformation.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }
}
