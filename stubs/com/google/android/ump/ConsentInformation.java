/*
 * Stand-in for UMP's consent information (see UserMessagingPlatform). This device is in a region
 * where consent is required: an update leaves the status REQUIRED until the consent form has
 * returned, and ads may be requested only after that. updateError makes the next update fail, as
 * the real service does when it can't be reached, for a test to set.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public static final int UNKNOWN = 0, REQUIRED = 2, OBTAINED = 3;
    /** The error the next update answers, or null. */
    public static FormError updateError;
    int status = UNKNOWN;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        FormError error = updateError;
        updateError = null;
        if (error != null) {
            failure.onConsentInfoUpdateFailure(error);
            return;
        }
        if (status != OBTAINED) {
            status = REQUIRED;
        }
        success.onConsentInfoUpdateSuccess();
    }

    /**
     * True only after the form has returned; the real check also allows ads when consent is not
     * required.
     */
    public boolean canRequestAds() {
        return status == OBTAINED;
    }
}
