/*
 * Loads a standard-size banner through the Google Mobile Ads SDK and reports the outcome to the
 * callback of the latest load call. One AdView is created lazily and reused across loads until
 * destroy clears it. Its ad unit ID comes from the platform info key, so setAffInfo must run
 * before the first load. Results flow back through one shared AdListener that updates the base
 * class loading flag and loaded timestamp and forwards clicks to the banner listener.
 */
package com.ms.sdk.adapter.banner;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.networkInit.AdmobInitManager;

public class AdmobBannerAdapter extends BannerAdapter {

    private AdView mBannerView;

    private MsBannerLoadCallback callback;

    /**
     * Kept for the adapter's lifetime; each load builds a fresh request from it.
     */
    AdRequest.Builder builder = new AdRequest.Builder();

    @Override
    public View getAdView() {
        return mBannerView;
    }

    @Override
    public void load(MsBannerLoadCallback msBannerLoadCallback) {
        // A null callback stops the load before any view is made or request sent; a new callback
        // replaces the previous one, so earlier callers hear no later results.
        if (msBannerLoadCallback == null) return;
        callback = msBannerLoadCallback;
        if (mBannerView == null) {
            // Uses the application context of the activity held by the init manager, so that
            // activity must have been set first.
            mBannerView =  new AdView(AdmobInitManager.mActRef.get().getApplicationContext());
            mBannerView.setAdUnitId(mAffInfo.mAffKey);
            mBannerView.setAdSize(AdSize.BANNER);
        }

        // The listener is set again on every load, before the request starts.
        mBannerView.setAdListener(mAdListener);
        mBannerView.loadAd(builder.build());
        // Marks the loading state after the request is sent; isLoading then stays true until a
        // result arrives or 60 seconds pass.
        startLoading();
    }

    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            mLoading = false;
            if (callback != null) {
                callback.onError("BannerAdapter failed with code: " + loadAdError.getCode());
            }
        }

        @Override
        public void onAdLoaded() {
            // A non-zero loaded timestamp is what makes isValid return true.
            mLoadedTimestamp = System.currentTimeMillis();
            mLoading = false;
            if (callback != null){
                // The callback receives a fixed placeholder string, not ad data.
                callback.onLoaded("no data");
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (mBannerListener != null) mBannerListener.onClicked();
        }
    };

    @Override
    public String getType() {
        return MsAdType.BANNER.name();
    }

    @Override
    public void destroy() {
        try {
            mLoading = false;
            if (mBannerView != null) {
                mBannerView.destroy();
                // Nulling the view makes the next load build a new AdView.
                mBannerView = null;
            }
        } catch (Exception e) {

        }
    }
}
