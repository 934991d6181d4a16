/*
 * Interstitial ad built on the wrapper: the constructor also records the activity as the SDK's
 * current one, and a null load callback is logged and not passed on.
 */
package com.ms.sdk;

import android.app.Activity;

import com.ms.sdk.wrapper.interstitial.MsInterstitialAdListener;
import com.ms.sdk.wrapper.interstitial.MsInterstitialLoadCallback;
import com.ms.sdk.wrapper.interstitial.MsInterstitialWrapper;
import com.peldetro.common.tool.LogHelper;

/**
 * @usage : interstitial ad display view
 */
public class MsInterstitialAd extends MsInterstitialWrapper {

    public MsInterstitialAd(Activity activity, String placementId) {
        super(activity, placementId);
        MsSDK.setActivity(activity);
    }

    /**
     * When null is passed, the wrapper's existing load callback is left as it was.
     */
    public void setLoadCallBack(final MsInterstitialLoadCallback loadCallBack) {
        if (loadCallBack == null) {
            LogHelper.cpLogE("MsInterstitialLoadCallback is null");
            return;
        }
        super.setLoadCallback(loadCallBack);
    }

    @Override
    public void setInterstitialAdListener(MsInterstitialAdListener adListener) {
        super.setInterstitialAdListener(adListener);
    }

}
