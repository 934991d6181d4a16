/*
 * Placeholder interstitial for max. Its load fails at once with "no max sdk", and it is never
 * ready.
 */
package com.ms.sdk.adapter.interstitial;

import com.ms.sdk.adapter.AbsentNetworkAdapter;
import com.ms.sdk.adapter.common.MsAdType;

/** The max network's adapter; this build carries no max SDK. */
public class MaxInterstitalAdapter extends AbsentNetworkAdapter {

    public MaxInterstitalAdapter() {
        super("max", MsAdType.INTERSTITIAL);
    }
}
