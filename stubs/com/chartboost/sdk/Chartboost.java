/*
 * Stand-in for Chartboost's SDK (an ad network, not rebuilt): takes the data-use consents the ads
 * SDK passes on.
 */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

public class Chartboost {

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
    }
}
