/*
 * Stand-in for UMP's consent form (see UserMessagingPlatform).
 */
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
