/*
 * Keeps a single AdMob rewarded ad shared by all unit keys and drives its load and show for the
 * base load manager. load answers at once when the manager is not initialized or an ad is already
 * held. Otherwise innerLoad registers the callback under the unit key and requests a new ad on the
 * main thread. show registers the listener, attaches full-screen, paid and reward callbacks, and
 * presents the ad. Dismissal or a show failure clears mRewardedAd, so isValidate turns false and
 * the next load requests again. generateShowInfo flattens response and revenue data into one
 * string for impression reports.
 */
package com.ms.sdk.adapter.manager;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ms.sdk.adapter.MsBaseAdListener;
import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.adloadManager.BaseAdLoadManager;
import com.ms.sdk.adapter.callback.LoadCallback;
import com.ms.sdk.adapter.networkInit.AdmobInitManager;
import com.ms.sdk.privacy.PrivacyManager;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.tool.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobRWDAdLoadManager extends BaseAdLoadManager<MsBaseAdapter> {

    /**
     * Lazily created singleton; volatile so the double-checked creation in getInstance publishes
     * it to other threads.
     */
    private static volatile AdmobRWDAdLoadManager sManager = null;
    /**
     * Set true only when the singleton is created, so it stays false until the first getInstance
     * call.
     */
    private static boolean sInited;
    /**
     * One slot for all keys: loading with a second unit key replaces the ad loaded for the first.
     */
    private RewardedAd mRewardedAd;
    /**
     * Last paid-event value; once set it stays until the next paid event, and generateShowInfo
     * adds revenue fields only when it is non-null.
     */
    private AdValue mAdValue;

    private AdmobRWDAdLoadManager() {
    }

    public static AdmobRWDAdLoadManager getInstance() {
        if (sManager == null) {
            synchronized (AdmobRWDAdLoadManager.class) {
                // Second check under the lock, so when two threads both pass the first check only
                // one instance is created.
                if (sManager == null) {
                    sManager = new AdmobRWDAdLoadManager();
                    sInited = true;
                }
            }
        }
        return sManager;
    }

    @Override
    public void load(final String affKey, final LoadCallback<String> callback) {
        if (!AdmobInitManager.getInstance().isMgrInited()) {
            LogHelper.i("not inited " + getClass().getSimpleName());
            // Reported through onLoaded with the literal "not inited" rather than as an error.
            callback.onLoaded("not inited");
            return;
        }

        // Any held ad counts as loaded for any key, because isValidate ignores affKey; no request
        // is made in that case.
        if (isValidate(affKey)) {
            callback.onLoaded(getPrimaryKey(affKey));
            return;
        }

        BaseHelper.runOnMainThread(new RunWrapper("admob-rwdmgr-load") {
            @Override
            public void run() {
                showLog();

                innerLoad(affKey, callback);
            }
        });
    }

    private void innerLoad(final String affKey, LoadCallback<String> callback) {
        // The callback must be registered before the request, because the load results look it up
        // again by affKey.
        addLoadCallBack(affKey, callback);

        RewardedAd.load(AdmobInitManager.mActRef.get(), affKey,
                getAdRequest(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        // The adapter is found by primary key, e.g. affKey "abc" gives
                        // "admob_abc"; loadEnd runs before the caller is notified.
                        MsBaseAdapter videoAdapter = getVideoAdapter(getPrimaryKey(affKey));
                        videoAdapter.loadEnd();

                        getLoadCallBack(affKey).onLoaded(getPrimaryKey(affKey));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure also discards any previously held ad.
                        mRewardedAd = null;
                        LogHelper.cpLogW("rewardVideo loadfailed with code:"
                                + loadAdError.getCode() + " ,msg "
                                + loadAdError.getMessage());

                        getLoadCallBack(affKey).onError(getPrimaryKey(affKey),
                                "RewardVideoAdapter failed with code: " + loadAdError.getCode());
                    }
                });


    }


    public String generateShowInfo(RewardedAd targetAd) {
        // Without a response ID, or without a matching mediation adapter below, the result is the
        // empty string.
        if (targetAd.getResponseInfo() == null || targetAd.getResponseInfo().getResponseId() == null)
            return "";
        AdapterResponseInfo targetAdapterResponseInfo = null;
        // Picks the adapter response whose class name equals the mediation adapter class that
        // served the ad.
        for (AdapterResponseInfo adapterResponseInfo : targetAd.getResponseInfo().getAdapterResponses()) {
            if (targetAd.getResponseInfo().getMediationAdapterClassName().equals(adapterResponseInfo.getAdapterClassName())) {
                targetAdapterResponseInfo = adapterResponseInfo;
                break;
            }
        }

        if (targetAdapterResponseInfo == null) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Response ID", targetAd.getResponseInfo().getResponseId());
            // The adapter info is stored as text with newlines removed and is unwrapped after
            // serialization.
            jsonObject.put("holder", targetAdapterResponseInfo.toString().replace("\n", ""));
            if (mAdValue != null) {
                jsonObject.put("revenue", mAdValue.getValueMicros());
                jsonObject.put("CurrencyCode", mAdValue.getCurrencyCode());
            }
            jsonObject.put("UnitId", targetAd.getAdUnitId());

            // The replacements splice the holder text into the outer object: removing "holder":"{
            // and }" drops its wrapper, and removing backslashes unescapes its quotes. For example
            // holder text {"a":1} serializes as "holder":"{\"a\":1}" and ends up as "a":1.
            // Removing spaces also turns the key Response ID into ResponseID and strips spaces
            // inside values.
            return jsonObject.toString().replace("\"holder\":\"{", "").replace("}\"", "")
                    .replace("\\", "").replace(" ", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException was caught.
        return "";
    }

    private AdRequest getAdRequest() {

        AdRequest.Builder builder = new AdRequest.Builder();
        // GDPR denied takes precedence; the CCPA "rdp" extra is added only when GDPR is not
        // denied.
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
    public void show(final String affKey, MsBaseAdListener listener) {
        // The listener is registered even when no ad is held; show then returns without any
        // callback.
        addListener(affKey, listener);

        if (!isValidate(affKey)) {
            return;
        }

        // Callbacks are attached before show and look the listener up by affKey when each event
        // fires.
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                if (getlistener(affKey) != null) {
                    getlistener(affKey).onAdOpened();

                    // The paid listener is attached only after the ad opens and only if a listener
                    // exists; mAdValue is stored before generateShowInfo, so the revenue appears
                    // in the impression info.
                    mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            mAdValue = adValue;
                            getlistener(affKey).onImpression(generateShowInfo(mRewardedAd));
                        }
                    });
                }
            }

            // On a show failure the ad is discarded, so isValidate turns false and the next load
            // requests a new one.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                mRewardedAd = null;
                if (getlistener(affKey) != null) {
                    getlistener(affKey).onAdOpenFail(adError.getMessage());
                }
            }

            // Dismissal also discards the ad, so the same ad cannot be shown a second time.
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                mRewardedAd = null;
                if (getlistener(affKey) != null) {
                    getlistener(affKey).onAdClosed();
                }
            }
        });

        Activity activityContext = AdmobInitManager.mActRef.get();
        // The reward is forwarded as onAdRewarded; the RewardItem's type and amount are not passed
        // on.
        mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (getlistener(affKey) != null) {
                    getlistener(affKey).onAdRewarded();
                }
            }
        });
    }

    @Override
    public boolean isValidate(String affKey) {
        // affKey is not consulted: the result is true for every key whenever the shared ad is
        // held.
        return sInited && mRewardedAd != null;
    }

    @Override
    public boolean isInited() {
        return sInited;
    }

    @Override
    public String getPlatformName() {
        return "admob";
    }

    public String getPrimaryKey(String rwdKey) {
        // Prefixes the platform name, e.g. "abc" becomes "admob_abc"; callbacks receive this key.
        return getPlatformName() + "_" + rwdKey;
    }
}
