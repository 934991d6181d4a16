/*
 * Placeholder interstitial for ironsource. Its load fails at once with "no ironsource sdk", and it
 * is never ready.
 */
package com.ms.sdk.adapter.interstitial;

import com.ms.sdk.adapter.AbsentNetworkAdapter;
import com.ms.sdk.adapter.common.MsAdType;

/** The ironsource network's adapter; this build carries no ironsource SDK. */
public class IronsourceInterstitialAdapter extends AbsentNetworkAdapter {

    public IronsourceInterstitialAdapter() {
        super("ironsource", MsAdType.INTERSTITIAL);
    }
}
