/*
 * Stand-in for Google Mobile Ads' response info: the stand-in's ads come from the AdMob network.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ResponseInfo {
    private static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return ADAPTER;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.singletonList(new AdapterResponseInfo(ADAPTER, "AdMob Network"));
    }
}
