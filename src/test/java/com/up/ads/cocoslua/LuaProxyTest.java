/*
 * Drives LuaProxy's static entry points the way Lua scripts call them, and reads the results from
 * Cocos2dxLuaJavaBridge.calls, which records strings such as "function N (value)" and "release N"
 * for Lua function handles. Before each test, setup starts the local server, builds an
 * AppActivity, registers handle 11 as the event delegate and initializes the SDK through handle
 * 12. Callbacks arrive asynchronously, so every check first polls with until while the main looper
 * advances. A handle's release is taken as the sign that its result has already been delivered.
 */
package com.up.ads.cocoslua;

import android.app.AlertDialog;
import android.content.Intent;

import com.ms.sdk.MsSDK;
import com.ms.sdk.unity.MsBaseProxy;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;

import local.server.LocalServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older Lua ad bridge, called as Lua calls it, over the ads SDK. Own sandbox: the SDK inits once a process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.up.ads")
public class LuaProxyTest {

    /**
     * Runs at most 400 rounds, and each round moves the main looper forward by 100 ms of device
     * time and sleeps 5 ms of real time. It returns quietly on timeout without asserting, so
     * callers must assert after it.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /**
     * Matches a whole recorded string, so the value's formatting must match exactly, as in
     * "function 13 (true)".
     */
    private static boolean called(String call) {
        return Cocos2dxLuaJavaBridge.calls.contains(call);
    }

    @Before
    public void initSdkByZone() throws Exception {
        LocalServer.start();
        // Marking the advertising-id service action as unbindable makes any bind attempt for it
        // fail at once in this environment.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Drops the activity held from an earlier test before the new AppActivity is built.
        MsBaseProxy.sActivity = null;
        Robolectric.buildActivity(AppActivity.class).setup();
        // Cleared after the activity is set up, so only calls caused by this test's proxy calls
        // are counted.
        Cocos2dxLuaJavaBridge.calls.clear();
        LuaProxy.setInvokeDelegate(11);
        LuaProxy.initSDKByZone(1, 12);
        // The test waits for handle 12 to be released and only then checks its function call,
        // because the result is expected to arrive before the release.
        until(() -> called("release 12"));
        assertTrue(called("function 12 (success)"));
        // The Lua callback can come before the SDK reports itself as initialized, so this is
        // awaited separately.
        until(MsSDK::isSdkInited);
    }

    @Test
    public void interstitialIsReadyAndShowsWithEventsOnTheDelegate() throws Exception {
        // Waits until the SDK itself has the ad ready, so the answer given through Lua is
        // deterministically true.
        until(() -> MsBaseProxy.isInterstitialReady("il1"));
        LuaProxy.isInterstitialReadyForLua("il1", 13);
        until(() -> called("release 13"));
        assertTrue(called("function 13 (true)"));

        LuaProxy.showInterstitialForLua("il1");
        // Ad events go to delegate handle 11 and are told apart by "cpadsid:il1" in the argument
        // string. The delegate is kept, so there is no release to wait on, and the test polls for
        // the event itself.
        until(() -> Cocos2dxLuaJavaBridge.calls.stream().anyMatch(c -> c.startsWith("function 11 (") && c.contains("cpadsid:il1")));
        assertTrue(Cocos2dxLuaJavaBridge.calls.stream().anyMatch(c -> c.startsWith("function 11 (") && c.contains("cpadsid:il1")));
    }

    @Test
    public void aNewDelegateReleasesTheOldOneAndKeepsItself() throws Exception {
        // Registering a new delegate must release the previous handle, 11.
        LuaProxy.setInvokeDelegate(21);
        until(() -> called("release 11"));
        assertTrue(called("release 11"));
        // Registering the same handle again must not release it. The round trip through handle 22
        // gives any release of 21 time to be recorded before the assertion checks that none was.
        LuaProxy.setInvokeDelegate(21);
        LuaProxy.isEuropeanUnionUser(22);
        until(() -> called("release 22"));
        assertFalse(called("release 21"));
    }

    @Test
    public void privacyNoticeAsksOnceThenAnswersFromTheStoredStatus() throws Exception {
        // A stored status of 0 makes notify open the notice screen. Pressing its positive button
        // answers 1 to handle 15 and stores 1.
        LuaProxy.updateAccessPrivacyInfoStatus(0);
        assertEquals(0, LuaProxy.getAccessPrivacyInfoStatus());
        LuaProxy.notifyAccessPrivacyInfoStatus(15);
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UPAccessPrivacyInfoNotifyActivity.class.getName(), notice.getComponent().getClassName());
        // The started intent is not launched by itself here, so the activity is built from it, and
        // its latest dialog is the notice.
        Robolectric.buildActivity(UPAccessPrivacyInfoNotifyActivity.class, notice).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> called("release 15"));
        assertTrue(called("function 15 (1)"));
        assertEquals(1, LuaProxy.getAccessPrivacyInfoStatus());

        // Once a status of 2 is stored, notify answers 2 synchronously, with no wait before the
        // assertion, and starts no activity.
        LuaProxy.updateAccessPrivacyInfoStatus(2);
        assertEquals(2, LuaProxy.getAccessPrivacyInfoStatus());
        LuaProxy.notifyAccessPrivacyInfoStatus(16);
        assertTrue(called("function 16 (2)"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void europeanUnionUserFollowsTheDeviceCountry() throws Exception {
        // The country is read when isEuropeanUnionUser is called. The locale goes back to US right
        // after the call for 17, yet that call must still answer true, while 18 answers false.
        Locale.setDefault(Locale.GERMANY);
        LuaProxy.isEuropeanUnionUser(17);
        Locale.setDefault(Locale.US);
        LuaProxy.isEuropeanUnionUser(18);
        until(() -> called("release 18"));
        assertTrue(called("function 17 (true)"));
        assertTrue(called("function 18 (false)"));
    }
}
