/*
 * Sets up the game activity against the local server, advances 20 seconds of looper time, then
 * pauses and stops it and waits for the collector to record a TA02 event.
 */
package org.cocos2dx.lua;

import local.server.CollectorBackend;
import local.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Lua game's play time: the analytics SDK reports it (TA02) when the game goes to the background. */
@RunWith(RobolectricTestRunner.class)
public class GameDurationTest {
    @Test
    public void theGameGoneToTheBackgroundReportsHowLongItWasPlayed() throws Exception {
        LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // This 20 seconds of looper time passes before the pause, so there is play time to report.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        game.pause().stop();
        // Polls up to 1500 times, advancing the looper 10 ms each time, because the report is sent
        // after stop rather than during it. On timeout the assertion message lists the events that
        // were received.
        for (int i = 0; i < 1500 && !CollectorBackend.events().contains("key=TA02"); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(CollectorBackend.events(), CollectorBackend.events().contains("key=TA02"));
    }
}
