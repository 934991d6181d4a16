/*
 * Placeholder rewarded video for ironsource; its load fails with "no ironsource sdk".
 */
package com.ms.sdk.adapter.video;

import com.ms.sdk.adapter.AbsentNetworkAdapter;
import com.ms.sdk.adapter.common.MsAdType;

/** The ironsource network's adapter; this build carries no ironsource SDK. */
public class IronsourceRewardVideoAdapter extends AbsentNetworkAdapter {

    /**
     * Returns a new adapter on every call, not a shared one.
     */
    public static IronsourceRewardVideoAdapter newInstance() {
        return new IronsourceRewardVideoAdapter();
    }

    public IronsourceRewardVideoAdapter() {
        super("ironsource", MsAdType.REWARDVIDEO);
    }
}
