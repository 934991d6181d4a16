/*
 * Calls MsPolyProxy as a Unity game would, for banners, consent, test-suite hints, the network
 * receiver and app exit. initSdk waits until MsSDK reports it is inited and then empties
 * UnityPlayer.messages, so each case reads only its own replies. until advances the main looper
 * without asserting anything, and each case checks its own result afterwards. Banners are counted
 * across all the windows the shadow window manager holds, not in the activity's layout, and a
 * hidden or removed banner stops counting because only shown views are counted.
 */
package com.ms.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.ms.sdk.MsSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import local.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banners, consent, the test suite and exit, called as Unity calls MsPolyProxy. Own sandbox: the SDK inits once a process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ms.sdk.unity")
public class AdsUnityJobsTest {
    /**
     * The game activity built fresh for each case; bannersShown reads its window manager.
     */
    private Activity activity;

    /**
     * Up to 400 rounds of 100 ms looper time, about 40 s of device time, with 5 ms wall sleeps. It
     * returns quietly on timeout.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    private boolean sent(String text) {
        // Matches the text anywhere in a message, whether in the function name or in the
        // parameter.
        return UnityPlayer.messages.stream().anyMatch(m -> m.contains(text));
    }

    private int bannersShown() {
        int n = 0;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Each root view is a window added through the window manager, and a banner frame is one
        // of them.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, "Test banner", View.FIND_VIEWS_WITH_TEXT);
            // isShown is false when the view or any of its parents is not visible, so hidden
            // banners are left out.
            for (View v : found) n += v.isShown() ? 1 : 0;
        }
        return n;
    }

    @Before
    public void initSdk() throws Exception {
        LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Cleared so that initSDK uses this case's activity.
        MsBaseProxy.sActivity = null;
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        MsPolyProxy.initSDK("MsGame", "OnMsMessage");
        // Blocks until init has finished, then drops the init messages so the cases can index
        // their own replies from 0.
        until(MsSDK::isSdkInited);
        UnityPlayer.messages.clear();
    }

    @Test
    public void bannersShowInTheirFramesHideAndAreRemoved() throws Exception {
        MsPolyProxy.showTopBanner("top1");
        until(() -> sent("top1"));
        // The reply names the placement as its parameter.
        assertTrue(UnityPlayer.messages.get(0).contains("\"callbackMessageKeyParameter\":\"top1\""));
        MsPolyProxy.showBottomBanner("bottom1");
        until(() -> sent("bottom1"));
        assertEquals(2, bannersShown());

        UnityPlayer.messages.clear();
        MsPolyProxy.hideTopBanner();
        until(() -> bannersShown() == 1);
        assertEquals(1, bannersShown());
        // Hiding sends exactly one reply, and the bottom banner stays shown.
        assertEquals(1, UnityPlayer.messages.size());

        UnityPlayer.messages.clear();
        MsPolyProxy.removeBanner("bottom1");
        until(() -> sent("bottom1"));
        assertEquals(0, bannersShown());
        // a placement that was never shown can't be removed: Unity is told so
        MsPolyProxy.removeBanner("nothing");
        until(() -> sent("nothing"));
        // Putting the real placement name into the second reply leaves only the callback itself to
        // differ, so removing an unknown placement is reported differently from a successful
        // remove.
        assertNotEquals(UnityPlayer.messages.get(0), UnityPlayer.messages.get(1).replace("nothing", "bottom1"));
    }

    @Test
    public void consentFormIsShownOnceThenAdsMayBeRequested() throws Exception {
        assertFalse(MsPolyProxy.canRequestAds());
        // The consent double reports this error, code 2 "offline", on the first update.
        ConsentInformation.updateError = new FormError(2, "offline");
        MsPolyProxy.AndroidUmp("MsGame", "OnUmp");
        until(() -> sent("MS_Ump_Result"));
        // The error code and message are passed through in the result text.
        assertTrue(UnityPlayer.messages.get(0).contains("result: code=2,message=offline"));
        assertFalse(MsPolyProxy.canRequestAds());

        UnityPlayer.messages.clear();
        MsPolyProxy.AndroidUmp("MsGame", "OnUmp");
        until(() -> sent("MS_Ump_Result"));
        assertTrue(UnityPlayer.messages.get(0).contains("ump Select Complete"));
        // After the second update completes, ads may be requested.
        assertTrue(MsPolyProxy.canRequestAds());
    }

    @Test
    public void testSuiteHintsAndIronSourceSuiteWaitsForItsFlag() throws Exception {
        MsPolyProxy.showTestSuite();
        until(() -> ShadowToast.shownToastCount() > 0);
        // The hint for the default mediation.
        assertEquals("please use admob ad inspector!", ShadowToast.getTextOfLatestToast());
        // the debug broadcasts that showTestSuite sends for other mediations reach the receiver
        activity.sendBroadcast(new Intent("showIronSourceTestSuite").setPackage(activity.getPackageName()));
        // Showing before the flag is set only toasts a reminder.
        until(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("请先调用setIronSourceTestSuite", ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent("setIronSourceTestSuite").setPackage(activity.getPackageName()));
        activity.sendBroadcast(new Intent("showIronSourceTestSuite").setPackage(activity.getPackageName()));
        // Both the set and the show broadcasts toast, so the count must pass 3 before the latest
        // toast is the show's answer.
        until(() -> ShadowToast.shownToastCount() > 3);
        assertEquals("ironsource还没有初始化完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAndroidAppKillsTheProcess() {
        MsPolyProxy.exitAndroidApp();
        // Passes only if the app's own process id was killed.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void bannerLoadsWhenTheNetworkReturns() throws Exception {
        // runs first in this class (JUnit's default order): OnlineConfig registers its network
        // receiver once a process
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network when the banner is requested.
        shadowOf(cm).setActiveNetworkInfo(null);
        MsPolyProxy.showBottomBanner("bottom2");
        // 30 rounds of 100 ms are 3 s of device time, so the first load, due after 2 s, has run
        // and failed.
        for (int i = 0; i < 30; i++) { // its first load, 2 s on, finds no network
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast with a connected Wi-Fi network makes the SDK load the banner
        // again.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> sent("bottom2"));
        assertEquals(1, bannersShown());
        MsPolyProxy.removeBanner("bottom2");
        until(() -> bannersShown() == 0);
    }
}
