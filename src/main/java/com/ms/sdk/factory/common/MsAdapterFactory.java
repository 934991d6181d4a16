/*
 * Picks the concrete factory for interstitial or rewarded-video types, and subclasses turn a
 * network name into an adapter; any other ad type gives null.
 */
package com.ms.sdk.factory.common;

import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.factory.interstitial.MsInterstitialFactory;
import com.ms.sdk.factory.video.MsRewardVideoFactory;

public abstract class MsAdapterFactory {
    public static MsAdapterFactory getFactory(MsAdType msAdType) {

        if (msAdType == MsAdType.INTERSTITIAL) {
            return new MsInterstitialFactory();
        } else if (msAdType == MsAdType.REWARDVIDEO) {
            return new MsRewardVideoFactory();
        }
        return null;
    }

    /**
     * Both implementations shown return null for unknown names or failed availability checks.
     */
    public abstract MsBaseAdapter getAdAdapter(String network);

}
