/*
 * Keeps one lazily made rewarded-video instance for the process, and hands MsSDK the activity
 * passed on every getInstance call.
 */
package com.ms.sdk;

import android.app.Activity;

import com.ms.sdk.wrapper.video.MsRewardVideoWrapper;

/**
 * @usage : rewarded video, one for the game
 */
public class MsRewardVideoAd extends MsRewardVideoWrapper {

    /**
     * volatile together with the double-checked lock ensures that concurrent first calls still
     * make just one instance.
     */
    private static volatile MsRewardVideoAd sInstance;

    /**
     * Registers the activity so MsSDK.getContext returns it while it is alive.
     */
    public static MsRewardVideoAd getInstance(Activity activity) {
        if (sInstance == null) {
            synchronized (MsRewardVideoAd.class) {
                if (sInstance == null) {
                    sInstance = new MsRewardVideoAd();
                }
            }
        }
        // Runs on every call, not just the first, so the latest activity replaces the one before
        // it.
        MsSDK.setActivity(activity);
        return sInstance;
    }
}
