/*
 * Drives the ads SDK through MsPolyProxy under Robolectric, with LocalServer answering the SDK's
 * network calls and UnityPlayer.messages collecting what the SDK sends to the game. A one-time
 * init in the @Before method is recorded in a static list, and name-ordered tests make the ad
 * test, which owns the game activity, run first. Ad shows go through showAd, which waits out the
 * SDK's one-second spacing, unfocuses the game and opens the ad screen the SDK started. run and
 * awaitMessage advance the main looper in small steps and sleep between them so background work
 * keeps up.
 */
package com.ms.sdk.unity;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.MobileAds;
import com.ms.sdk.MsRewardVideoAd;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import local.server.AdConfigBackend;
import local.server.LocalServer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads SDK's Unity jobs through MsPolyProxy, as a Unity game calls them. The SDK inits once a
 * process, so the first test's init (rejected by the config server, then retried) serves all tests
 * and is kept for the init test.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MsPolyProxyTest {
    /**
     * Static, so it outlives the new test instance JUnit makes for each test: it records both init
     * answers and, once filled, marks init as done.
     */
    private static final List<String> initMessages = new ArrayList<>();

    @Before
    public void initOnce() throws Exception {
        // Runs before the early return, as do the next lines, because each test gets a new
        // application and needs the server and the unbindable action again.
        LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (!initMessages.isEmpty()) {
            return;
        }
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The first config request gets a 403 answer, so the first init message reports the
        // rejection.
        AdConfigBackend.answerStatus(403);
        MsPolyProxy.initSDK("MsGame", "OnMsMessage");
        awaitMessage("MS_Init_Complete");
        // The answer switches to 200 before the SDK's retry, so the second init message reports
        // success.
        AdConfigBackend.answerStatus(200);
        initMessages.addAll(UnityPlayer.messages);
        // Cleared so that the second awaitMessage waits for a new init message and does not match
        // the first one again.
        UnityPlayer.messages.clear();
        run(1000); // the SDK asks again a second later
        awaitMessage("MS_Init_Complete");
        // The init test expects exactly two messages, so each wait must have collected exactly
        // one.
        initMessages.addAll(UnityPlayer.messages);
        MsPolyProxy.onApplicationFocus(true);
        run(500);
    }

    /**
     * The full-screen ad jobs share the game activity that the SDK kept at init, which lives only
     * as long as the first test, so they run in it, in order.
     */
    @Test
    public void adsLoadShowAndReportThroughUnity() throws Exception {
        aRewardedVideoShownFirstThroughMsRewardVideoAd();
        rewardedVideoLoadsShowsRewardsAndClosesOnceFocusReturns();
        aVideoClosedBeforeItsEndGivesNoReward();
        interstitialShowsAndCloses();
        aFailedLoadIsRetriedAndAShowMeanwhileFails();
    }

    @Test
    public void configRejectedIsReportedThenTheRetrySucceeds() {
        assertEquals(2, initMessages.size());
        assertTrue(initMessages.get(0).contains("\"message\":\"app key wrong code: 403 status :403\""));
        assertTrue(initMessages.get(1).contains("\"message\":\"success\""));
        // Reads the sdk version parameter from the first request the config backend received.
        assertEquals("4111", AdConfigBackend.requests.get(0).get(BaseStrTable.Base_Map_Param_Key_sdk_ver));
        assertTrue(MsPolyProxy.isLogOpened());
    }

    @Test
    public void privacyConsentIsStoredAndRead() {
        // Revoke gives status 2 and grant gives 1 for argument 0; argument 9 gives 0 in this
        // state.
        MsPolyProxy.revokeConsent();
        assertEquals(2, MsPolyProxy.getAccessPrivacyInfoStatus(0));
        MsPolyProxy.grantConsent();
        assertEquals(1, MsPolyProxy.getAccessPrivacyInfoStatus(0));
        assertEquals(0, MsPolyProxy.getAccessPrivacyInfoStatus(9));
    }

    /** Another caller shows the same ad unit first; Unity's shows below still report to Unity. */
    private void aRewardedVideoShownFirstThroughMsRewardVideoAd() throws Exception {
        // Polls for at most 50 rounds of 100 ms device time, so it waits about five seconds for
        // the ad to load.
        MsRewardVideoAd other = MsRewardVideoAd.getInstance(UnityPlayer.currentActivity);
        for (int i = 0; i < 50 && !other.isReady(); i++) run(100);
        showAd(() -> other.show("reward_1")).onBackPressed();
        MsPolyProxy.onApplicationFocus(true);
        run(1000); // the next one loads
    }

    private void rewardedVideoLoadsShowsRewardsAndClosesOnceFocusReturns() throws Exception {
        MsPolyProxy.setRewardVideoLoadCallback();
        assertTrue(awaitMessage(AdsStrTable.Function_Reward_DidLoadSuccess));
        assertTrue(MsPolyProxy.isRewardReady());
        Activity ad = showAd(() -> MsPolyProxy.showRewardVideo("level_end"));
        run(5000); // played to its end
        ad.onBackPressed();
        run(500);
        // While the game is unfocused, no open message has reached Unity yet; after focus returns,
        // the open, reward and close messages all appear.
        assertFalse(has(AdsStrTable.Function_Reward_DidOpen));
        MsPolyProxy.onApplicationFocus(true);
        assertTrue(awaitMessage(AdsStrTable.Function_Reward_DidClose));
        assertTrue(has(AdsStrTable.Function_Reward_DidOpen) && has(AdsStrTable.Function_Reward_DidGivien));
        // The first ad revenue recorded by AppsFlyerLib carries the mediation and amount shown
        // here.
        assertTrue(AppsFlyerLib.adRevenues.get(0).contains("mediation=GOOGLE_ADMOB, revenue=0.0015 USD"));
    }

    private void aVideoClosedBeforeItsEndGivesNoReward() throws Exception {
        run(1000); // the next one loads
        Activity ad = showAd(() -> MsPolyProxy.showRewardVideo("level_end"));
        // Backing out at once without running device time, so the video never reaches its end and
        // no reward message is sent.
        ad.onBackPressed();
        MsPolyProxy.onApplicationFocus(true);
        assertTrue(awaitMessage(AdsStrTable.Function_Reward_DidClose));
        assertTrue(has(AdsStrTable.Function_Reward_DidOpen));
        assertFalse(has(AdsStrTable.Function_Reward_DidGivien));
    }

    private void interstitialShowsAndCloses() throws Exception {
        assertTrue(MsPolyProxy.isInterstitialReady("pause"));
        Activity ad = showAd(() -> MsPolyProxy.showInterstitial("pause"));
        ad.onBackPressed();
        MsPolyProxy.onApplicationFocus(true);
        assertTrue(awaitMessage(AdsStrTable.Function_Interstitial_Didclose));
        assertTrue(has(AdsStrTable.Function_Interstitial_Didshow));
    }

    private void aFailedLoadIsRetriedAndAShowMeanwhileFails() throws Exception {
        // Waits until both ad kinds are ready, or for at most 50 rounds of 100 ms, so that the
        // no-fill setting below affects only the load after the next show.
        for (int i = 0; i < 50 && !(MsPolyProxy.isRewardReady() && MsPolyProxy.isInterstitialReady("pause")); i++) run(100);
        MobileAds.noFill = 1;
        showAd(() -> MsPolyProxy.showRewardVideo("level_end")).onBackPressed();
        MsPolyProxy.onApplicationFocus(true);
        run(2000); // the next load found no fill
        assertFalse(MsPolyProxy.isRewardReady());
        // The spacing check uses the wall clock, so this pause lets the next show through that
        // check.
        Thread.sleep(1100);
        UnityPlayer.messages.clear();
        MsPolyProxy.showRewardVideo("level_end");
        assertTrue(awaitMessage(AdsStrTable.Function_Reward_DidShowFail));
        // The second message of this show carries the reason.
        assertTrue(UnityPlayer.messages.get(1).contains("Ads not ready"));
        // Fifteen seconds of device time lets the SDK's retry load succeed.
        run(15000); // the retry
        assertTrue(MsPolyProxy.isRewardReady());
    }

    private interface Call {
        void run();
    }

    /** Shows an ad with the game unfocused, as Unity is while the ad screen covers it. */
    private static Activity showAd(Call show) throws Exception {
        Thread.sleep(1100); // the SDK ignores shows less than a second (wall clock) apart
        // Cleared so that has() only sees messages from this show.
        UnityPlayer.messages.clear();
        show.run();
        MsPolyProxy.onApplicationFocus(false);
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            run(50);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    /** Lets device time pass while the SDK's threads and the local server work. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /**
     * Polls for at most 500 rounds of 20 ms device time and 20 ms wall time, about ten seconds,
     * then returns whether the message arrived so the caller can assert on it.
     */
    private static boolean awaitMessage(String function) throws InterruptedException {
        for (int i = 0; i < 500 && !has(function); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return has(function);
    }

    private static boolean has(String function) {
        for (String m : UnityPlayer.messages) {
            // Matches the quoted function value, so a name that is only a prefix of another does
            // not match.
            if (m.contains("\"callbackMessageKeyFunctionName\":\"" + function + "\"")) return true;
        }
        return false;
    }

    @Test
    public void revokedConsentTakesTheDeviceDetailsOutOfLaterEvents() {
        BaseTrackingHelper.addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_android_id, "aid-1");
        BaseTrackingHelper.addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_cpu, "cpu-1");
        MsPolyProxy.revokeConsent();
        assertFalse(BaseTrackingHelper.EXTRA_CONFIG_MAP.containsKey(BaseStrTable.Base_Map_Param_Key_android_id));
        assertFalse(BaseTrackingHelper.EXTRA_CONFIG_MAP.containsKey(BaseStrTable.Base_Map_Param_Key_cpu));
    }
}
