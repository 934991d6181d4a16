/*
 * Builds a rewarded-video adapter for the named network, returning null for unknown names or
 * unavailable SDKs.
 */
package com.ms.sdk.factory.video;

import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.video.AdmobRewardVideoAdapter;
import com.ms.sdk.adapter.video.IronsourceRewardVideoAdapter;
import com.ms.sdk.adapter.video.MaxRewardVideoAdapter;
import com.ms.sdk.factory.common.MsAdapterFactory;
import com.ms.sdk.helper.AdUnionCheckHelper;

public class MsRewardVideoFactory extends MsAdapterFactory {
    @Override
    public MsBaseAdapter getAdAdapter(String network) {
        MsBaseAdapter m = null;
        if (network.equals("max")) {
            m =  AdUnionCheckHelper.hasMax() ? new MaxRewardVideoAdapter() : null;
        } else if (network.equals("admob")) {
            // AdMob and Ironsource adapters come from newInstance; for AdMob, newInstance also
            // sets the shared load manager that the adapter's methods use.
            m = AdUnionCheckHelper.hasAdmobMediation() ? AdmobRewardVideoAdapter.newInstance() : null;
        } else if (network.equals("ironsource")) {
            // Gated by hasIronsource, not by the hasIronSrcMediation check used for interstitials
            // and init.
            m = AdUnionCheckHelper.hasIronsource() ? IronsourceRewardVideoAdapter.newInstance() : null;
        }
        return m;
    }
}
