/*
 * Two banner cases that need their own Robolectric sandbox. The first makes a MsBannerAd view
 * before MsPolyProxy.initSDK has run, then advances looper time until the loaded config puts
 * exactly one child into that view. The second runs MsSDK.init with no network and no
 * initialization listener, and puts the network and the inited flag back in a finally block.
 */
package com.ms.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.ms.sdk.managerad.settings.GlobalSettings;
import com.ms.sdk.unity.MsPolyProxy;
import com.unity3d.player.UnityPlayerActivity;

import local.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A Java game's banner. Own sandbox: its view is made before the SDK's first init loads the config. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ms.sdk.wrapper")
public class MsBannerAdTest {

    @Test
    public void bannerViewMadeBeforeTheConfigFillsOnceItLoads() throws Exception {
        LocalServer.start();
        // Makes bindService fail for the advertising-id service action.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ViewGroup view = (ViewGroup) new MsBannerAd(activity, "game1").getBannerView();
        MsPolyProxy.initSDK("MsGame", "OnMsMessage");
        // Up to 400 rounds of 100 ms looper time, so about 40 s of device time, with 5 ms sleeps
        // so the server threads can answer.
        for (int i = 0; i < 400 && view.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void initOfflineWithNoListenerDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        MsSDK.sIsInitedSDK = false;
        // With the inited flag false, no listener and no active network, init takes the offline
        // path with nothing to report to.
        GlobalSettings.setMsSdkInitializationListener(null);
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            MsSDK.init(activity, null); // threw NullPointerException
        } finally {
            // Restored in finally so a throw from init still leaves the network and the flag as
            // the other case needs them.
            shadowOf(cm).setActiveNetworkInfo(online);
            MsSDK.sIsInitedSDK = false; // the other test's init still runs
        }
    }
}
