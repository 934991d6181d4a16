/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): initialization and the request
 * configuration. The ads it serves are plain test ads (see FullScreenAd, AdView). noFill makes the
 * next loads answer "no fill", as the real service does when it has no ad, for a test to call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** How many of the next ad loads answer no fill. */
    public static int noFill;
    private static RequestConfiguration sConfiguration = new RequestConfiguration.Builder().build();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Answers on the next main-loop turn with an empty status; the real call starts the
        // mediation adapters and reports each one's state.
        MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static VersionInfo getVersion() {
        // A fixed version here, not the linked SDK's.
        return new VersionInfo(23, 6, 0);
    }

    /** The error a load gets, or null when it fills: an ad unit id is "ca-app-pub-N/N". */
    static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
        }
        if (noFill > 0) {
            noFill--;
            return new LoadAdError(3, "No fill.");
        }
        return null;
    }
}
