/*
 * Base for AdMob rewarded adapters. Their show info comes from the shared AdmobRWDAdLoadManager
 * rather than from each adapter.
 */
package com.ms.sdk.adapter;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ms.sdk.adapter.manager.AdmobRWDAdLoadManager;

public abstract class AdmobBaseRewardAdapter extends MsBaseAdapter<RewardedAd> {

    /** The shared load manager holds the paid value, so it builds the show info. */
    @Override
    public String generateShowInfo(RewardedAd ad) {
        return AdmobRWDAdLoadManager.getInstance().generateShowInfo(ad);
    }
}
