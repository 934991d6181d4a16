/*
 * Uses SDKUtilTest's start, await, lua and open helpers to show reward video and interstitial ads
 * through SDKUtil and wait for each Lua callback in turn. It first plays each ad through show,
 * reward and close, then sets MobileAds.noFill so later loads fail and checks the Load_Fail
 * answers.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.ms.sdk.MsRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.cocos2dx.lua.SDKUtilTest.await;
import static org.cocos2dx.lua.SDKUtilTest.lua;
import static org.cocos2dx.lua.SDKUtilTest.open;
import static org.robolectric.Shadows.shadowOf;

/** The ad jobs, in a process of their own: the ads SDK inits once a process, with the first activity. */
@RunWith(RobolectricTestRunner.class)
public class SDKUtilAdsTest {

    /**
     * Waits until an activity start is queued (peek does not consume it), then open() takes that
     * start and builds the ad screen.
     */
    private static Activity showing() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open();
    }

    @Test
    public void adsAnswerShowRewardAndCloseAndLoadFailWhenNoAdLoads() throws Exception {
        // This class has no @Before, so SDKUtilTest's start is run by hand.
        new SDKUtilTest().start();
        // Showing only begins once the reward ad reports ready.
        await(() -> MsRewardVideoAd.getInstance(AppActivity.mActivity).isReady());
        SDKUtil.showVideoAd(31, "reward_1");
        Activity ad = showing();
        lua("function 31 (Did_Show)");
        // Six seconds of looper time pass before the reward callback is expected.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        lua("function 31 (Did_Given_Reward)");
        lua("release 31");
        // Pressing back closes the ad, which Lua hears as Did_Close1.
        ad.onBackPressed();
        lua("function 31 (Did_Close1)");

        SDKUtil.showInterstitialAd(32, "inter_1");
        ad = showing();
        lua("function 32 (Did_Show)");
        ad.onBackPressed();
        lua("function 32 (Did_Close1)");

        // From here ad loads get no fill, so each show ends in Load_Fail and then a release.
        MobileAds.noFill = 100;
        SDKUtil.showVideoAd(33, "reward_1");
        lua("function 33 (Load_Fail)");
        lua("release 33");
        SDKUtil.showInterstitialAd(34, "inter_1");
        for (int i = 0; i < 25; i++) { // the interstitial polls for a load for about a minute
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        lua("function 34 (Load_Fail)");
        lua("release 34");
    }
}
