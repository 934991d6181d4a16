package com.ms.sdk.unity;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import local.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsPolyProxyTest {

    @Test
    public void initSdkAnswersUnity() throws Exception {
        LocalServer.start();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        System.out.println(MsPolyProxy.initSDK("MsGame", "OnMsMessage"));
        for (int i = 0; i < 100 && UnityPlayer.messages.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println(UnityPlayer.messages);
        assertTrue(UnityPlayer.messages.get(0).contains("success"));
    }
}
