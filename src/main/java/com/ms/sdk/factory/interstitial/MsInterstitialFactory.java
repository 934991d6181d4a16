/*
 * Builds a new interstitial adapter for the named network on each call, but only after confirming
 * that the network's mediation SDK is present.
 */
package com.ms.sdk.factory.interstitial;

import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.interstitial.AdmobInterstitialAdapter;
import com.ms.sdk.adapter.interstitial.IronsourceInterstitialAdapter;
import com.ms.sdk.adapter.interstitial.MaxInterstitalAdapter;
import com.ms.sdk.factory.common.MsAdapterFactory;
import com.ms.sdk.helper.AdUnionCheckHelper;

public class MsInterstitialFactory extends MsAdapterFactory {

    @Override
    public MsBaseAdapter getAdAdapter(String network) {
        // Null by default: for example, "admob" without AdMob mediation, or an unlisted name such
        // as "pangle", returns null. A null network name throws on equals.
        MsBaseAdapter m = null;
        if (network.equals("admob")) {
            if (AdUnionCheckHelper.hasAdmobMediation()) {
                m = new AdmobInterstitialAdapter();
            }
        } else if (network.equals("max")) {
            if (AdUnionCheckHelper.hasMax()) {
                m = new MaxInterstitalAdapter();
            }
        } else if (network.equals("ironsource")) {
            // Ironsource is gated by hasIronSrcMediation here, while the reward-video and banner
            // factories call hasIronsource.
            if (AdUnionCheckHelper.hasIronSrcMediation()) {
                m = new IronsourceInterstitialAdapter();
            }
        }

        return m;
    }
}
