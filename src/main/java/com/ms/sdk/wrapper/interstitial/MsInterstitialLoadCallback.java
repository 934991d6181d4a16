/*
 * Reports how an interstitial load ended, naming the placement in both cases.
 */
package com.ms.sdk.wrapper.interstitial;

public interface MsInterstitialLoadCallback {
    void onLoadSuccessed(String placementId);

    void onLoadFailed(String placementId);
}
