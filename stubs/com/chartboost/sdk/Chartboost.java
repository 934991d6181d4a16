/*
 * Stand-in for Chartboost's SDK: keeps the data-use consents the ads SDK passes on.
 */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

import java.util.LinkedHashMap;
import java.util.Map;

public class Chartboost {
    public static final Map<String, Object> consents = new LinkedHashMap<>();

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent.getConsent());
    }
}
