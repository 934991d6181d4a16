package com.ms.sdk.ump;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Lazily created singleton around the UMP ConsentInformation for one context.
 */
public class GoogleUmpUtil {
    private static GoogleUmpUtil instance;
    private final ConsentInformation consentInformation;

    private GoogleUmpUtil(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Not synchronized, so concurrent first calls can build two instances. The context from the
     * first call is the one kept.
     */
    public static GoogleUmpUtil getInstance(Context context){
        if (instance == null){
            instance = new GoogleUmpUtil(context);
        }
        return instance;
    }

    /**
     * Reflects the consent state cached by the most recent requestConsentInfoUpdate. Before any
     * update it may be false.
     */
    public boolean canRequestAds(){
        return consentInformation.canRequestAds();
    }

    /**
     * Interface definition for a callback to be invoked when consent gathering is complete.
     */
    public interface OnConsentGatheringCompleteListener {
        /**
         * error is null when gathering finished without a form error.
         */
        void consentGatheringComplete(FormError error);
    }

    /**
     * Helper method to call the UMP SDK methods to request consent information and load/show a
     * consent form if necessary.
     */
    public void gatherConsent(
            Activity activity, OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {


        // Create the callback for ConsentInformation.requestConsentInfoUpdate().
        UserMessagingPlatform.getConsentInformation(activity)
                .requestConsentInfoUpdate(
                        activity,
                        // Pass in app's ConsentRequestParameters.
                        new ConsentRequestParameters.Builder()
                                .build(),
                        // Loads a consent form. Must be called on the main thread.
                        () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                activity,
                                formError -> {
                                    // Runs after the form is dismissed, or immediately if no form
                                    // was required. Either way the listener is notified exactly
                                    // once on this path.
                                    onConsentGatheringCompleteListener.consentGatheringComplete(
                                            formError);
                                }),

                        // Handle the error.
                        formError -> onConsentGatheringCompleteListener.consentGatheringComplete(
                                formError));
    }
}
