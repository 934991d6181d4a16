/*
 * Stand-in for what Google Mobile Ads' interstitial and rewarded ads share: a loaded test ad that
 * shows once, as a plain full-screen screen (AdActivity), and answers its callbacks: shown, then
 * the paid impression, clicked (a tap on the screen), dismissed (back).
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class FullScreenAd {
    static final Map<Integer, FullScreenAd> SHOWING = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();
    /** What one impression of a test ad pays. */
    private static final long VALUE_MICROS = 1500;

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers the load on the main thread: the error, or null with the ad filled. */
    protected static void load(String adUnitId, java.util.function.Consumer<LoadAdError> answer) {
        MobileAds.MAIN.post(() -> answer.accept(MobileAds.loadError(adUnitId)));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    protected void present(Activity activity) {
        if (shown || activity == null) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, shown ? "The ad has already been shown." : "No activity."));
            }
            return;
        }
        shown = true;
        int id = IDS.incrementAndGet();
        SHOWING.put(id, this);
        activity.startActivity(new Intent(activity, AdActivity.class).putExtra(AdActivity.EXTRA_AD, id));
    }

    void opened() {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (paidListener != null) {
            // Every impression reports the same fixed USD value here; the real paid event carries
            // what the ad actually earned.
            paidListener.onPaidEvent(new AdValue("USD", VALUE_MICROS));
        }
    }

    void clicked() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    /** The ad played to its end (a rewarded ad earns its reward). */
    protected void completed() {
    }

    void dismissed() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
