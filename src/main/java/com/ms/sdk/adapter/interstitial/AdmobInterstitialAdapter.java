/*
 * Loads and shows one AdMob interstitial for this adapter's configured unit, and reports results
 * to the load callback and the inherited ad listener. load checks init state and config, then
 * loadAd requests an ad on the main thread. The loaded ad is kept in mInterstitialAd, which
 * isReady tests and show presents. The full-screen callback that show installs clears that
 * reference on dismissal, so a new load is needed after each dismissed ad. getAdRequest adds
 * network extras based on PrivacyManager state.
 */
package com.ms.sdk.adapter.interstitial;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ms.sdk.adapter.AdmobBaseInterstitialAdapter;
import com.ms.sdk.adapter.callback.LoadCallback;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.networkInit.AdmobInitManager;
import com.ms.sdk.privacy.PrivacyManager;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.tool.LogHelper;

public class AdmobInterstitialAdapter extends AdmobBaseInterstitialAdapter {

    /**
     * Kept from the latest load call; show later reports show failures through it, so a load must
     * have set it before show.
     */
    private LoadCallback<String> mLoadCallback;
    /**
     * Non-null only from a successful load until a dismissal, a failed load or destroy; isReady is
     * based on it.
     */
    private InterstitialAd mInterstitialAd = null;

    /**
     * Holds the last impression info string and is overwritten on every paid event.
     */
    private String targetShowAdapterStr = "";

    @Override
    public MsAdType getAdType() {
        return MsAdType.INTERSTITIAL;
    }

    @Override
    public void load(LoadCallback<String> callback) {
        this.mLoadCallback = callback;
        // A null callback stops here before any request, and the field stays null, so later show
        // failures are not reported.
        if (mLoadCallback == null) {
            LogHelper.e("mLoadcallback is null " + getClass().getSimpleName());
            return;
        }

        if (!AdmobInitManager.getInstance().isMgrInited()) {
            LogHelper.i("not inited " + getClass().getSimpleName());
            // Not-initialized is reported through onLoaded with the literal "not inited" rather
            // than as an error, so the caller gets no primary key here.
            mLoadCallback.onLoaded("not inited");
            return;
        }

        // Missing config or an empty unit key returns without calling the callback at all.
        if (mAffInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mAffInfo.mAffKey)) {
            LogHelper.w("config of inter has error,no affkey");
            return;
        }

        loadAd(callback);
    }

    private void loadAd(final LoadCallback<String> callback) {
        // The AdMob load is issued on the main thread, and loadStart runs just before the request.
        BaseHelper.runOnMainThread(new RunWrapper("admob-inter-loadad") {
            @Override
            public void run() {
                showLog();
                loadStart();

                // Uses the activity held by AdmobInitManager; the load callbacks use the callback
                // passed in, not the field.
                InterstitialAd.load(AdmobInitManager.mActRef.get(), mAffInfo.mAffKey, getAdRequest(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(final InterstitialAd interstitialAd) {
                                if (interstitialAd == null) {
                                    LogHelper.e("interstitialAd is null");
                                    return;
                                }
                                // The ad is stored before notifying, so isReady is already true
                                // when the caller reacts to onLoaded.
                                mInterstitialAd = interstitialAd;
                                callback.onLoaded(mAffInfo.getPrimaryKey());

                                // The value is stored in the inherited adValue before
                                // generateShowInfo runs, so the info built there can use it; a
                                // null value keeps the previous one.
                                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        if (adValue != null) {
                                            AdmobInterstitialAdapter.this.adValue = adValue;
                                        }
                                        targetShowAdapterStr = generateShowInfo(interstitialAd);
                                        mMsBaseAdListener.onImpression(
                                                targetShowAdapterStr);
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Clearing on failure makes isReady false even if an earlier ad
                                // was held.
                                mInterstitialAd = null;
                                callback.onError(mAffInfo.getPrimaryKey(),
                                        getAdType().name() + " failed with code: " + loadAdError.getCode());
                            }
                        });
            }
        });
    }

    private AdRequest getAdRequest() {

        AdRequest.Builder builder = new AdRequest.Builder();
        // GDPR denied takes precedence: when both GDPR and CCPA are denied only the "npa" extra is
        // added, and when neither is denied the request carries no extras.
        if (PrivacyManager.getPrivacyInfo(AdmobInitManager.mActRef.get(),
                PrivacyManager.AccessPrivacyNameEnum.GDPR)
                == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied) {
            Bundle extras = new Bundle();
            extras.putString("npa", "0");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else if (PrivacyManager.getPrivacyInfo(AdmobInitManager.mActRef.get(),
                PrivacyManager.AccessPrivacyNameEnum.CCPA)
                == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied) {
            Bundle extras = new Bundle();
            extras.putString("rdp", "0");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder.build();
    }

    @Override
    public boolean isReady() {
        return mInterstitialAd != null;
    }

    @Override
    public void show() {
        if (!isReady()) {
            return;
        }

        // The callback is installed before show so the opened, failed and dismissed events are all
        // caught.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                mInterstitialAd = null;
                Log.d("TAG", "The ad was dismissed.");

                // Dismissal clears both the shown state and the ad, so the next show needs a fresh
                // load.
                resetShown();

                if (mMsBaseAdListener != null) {
                    mMsBaseAdListener.onAdClosed();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                if (mLoadCallback != null) {
                    // A show failure goes to the load callback's onError under the primary key;
                    // mInterstitialAd is kept, so isReady stays true.
                    mLoadCallback.onError(mAffInfo.getPrimaryKey(),
                            "show failed with code: " + adError.getCode());
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                didShown();

                if (mMsBaseAdListener != null) {
                    mMsBaseAdListener.onAdOpened();
                }
            }
        });

        mInterstitialAd.show(AdmobInitManager.mActRef.get());
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void destroy() {
        // Only drops the reference; no listener or callback is notified.
        if (mInterstitialAd != null) {
             mInterstitialAd = null;
        }
    }
}
