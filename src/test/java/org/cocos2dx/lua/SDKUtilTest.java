/*
 * Runs the Lua game's SDK jobs through SDKUtil's static entry points, in an AppActivity built for
 * each test, against the local server and against library classes whose static fields steer and
 * record them (BillingClient.payNext, ShareDialog.answerWith, the AppsFlyerLib and
 * FirebaseAnalytics event lists). What Lua is told appears as strings in
 * Cocos2dxLuaJavaBridge.calls; lua() waits for an exact entry, and paid() pulls an order id out of
 * a purchase call and clears the list. The static helpers are shared with SDKUtilAdsTest.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import local.server.CollectorDataBackend;
import local.server.LocalServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Lua game's jobs through SDKUtil, in the AppActivity that inits the SDKs, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {
    @Before
    public void start() throws Exception {
        LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The package manager now reports the Facebook app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebookApp());
        // Calls left over from an earlier test would satisfy lua() too early, so the list is
        // cleared first.
        Cocos2dxLuaJavaBridge.calls.clear();
        // This layer becomes the free player flag that
        // playerFlagsComeFromTheConversionAndAfterTheRoleEvent expects.
        CollectorDataBackend.setLayer("SCTYPE_CAMPAIGN_OUT", "free_organic");
        Robolectric.buildActivity(AppActivity.class).setup();
        // Every test starts only after the SDK init callback has reached Lua.
        lua("global onSdkInitCallback ()");
    }

    private static android.content.pm.PackageInfo facebookApp() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.facebook.katana";
        return info;
    }

    /**
     * Polls up to 2000 times, idling the main looper and sleeping 10 ms each time. On timeout it
     * fails with every Lua call heard so far.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out; Lua heard " + Cocos2dxLuaJavaBridge.calls, done.getAsBoolean());
    }

    /**
     * The match is exact against a whole recorded call, for example "function 31 (Did_Show)".
     */
    static void lua(String call) throws InterruptedException {
        await(() -> Cocos2dxLuaJavaBridge.calls.contains(call));
    }

    /**
     * Consumes the next started intent, then builds and fully sets up the activity class it names,
     * with that intent, so its views can be clicked. A class that cannot be loaded becomes a test
     * failure.
     */
    static Activity open() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(Activity screen, String id) {
        // The view id is looked up by name in the app's resources, and the looper is idled so
        // click handlers' posted work runs.
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pay(String orderId, String sku) {
        // Builds the order JSON that sdkPay expects, with money fixed at 199 and the sku as
        // goodId.
        SDKUtil.sdkPay("{\"orderId\":\"" + orderId + "\",\"money\":199,\"goodId\":\"" + sku + "\"}");
    }

    /** The order id Lua was handed for a completed purchase of sku. */
    private static String paid(String sku) throws Exception {
        await(() -> Cocos2dxLuaJavaBridge.calls.stream().anyMatch(c -> c.contains("\"productId\":\"" + sku + "\"")));
        String call = Cocos2dxLuaJavaBridge.calls.stream().filter(c -> c.contains("\"productId\":\"" + sku + "\"")).findFirst().get();
        // Clearing here means a later paid() cannot match this same call again.
        Cocos2dxLuaJavaBridge.calls.clear();
        // The payload runs from the first '{' to the last '}' of the call, so a call of the form
        // name ({...}) yields its JSON object.
        return new JSONObject(call.substring(call.indexOf('{'), call.lastIndexOf('}') + 1)).getString("orderId");
    }

    @Test
    public void loginHandsLuaTheTokenGgidAndModeAndDeleteAndLogoutTellIt() throws Exception {
        SDKUtil.sdkLogin();
        click(open(), "aas_login_guest");
        await(() -> Cocos2dxLuaJavaBridge.calls.stream().anyMatch(c -> c.startsWith("global onSdkLoginCallback")));
        String call = Cocos2dxLuaJavaBridge.calls.stream().filter(c -> c.startsWith("global onSdkLoginCallback")).findFirst().get();
        // The token must be non-empty, ggid must be digits and mode must be 1, in that order
        // within the JSON.
        assertTrue(call, call.matches(".*\"token\":\"[^\"]+\".*\"ggid\":\"\\d+\".*\"mode\":1.*"));
        SDKUtil.sdkUserCenter();
        click(open(), "aas_user_op_delete_account");
        click(open(), "aas_delete_submit");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        lua("global onSdkDeleteAccountCallback ()");
        SDKUtil.sdkLogout();
        lua("global onSdkLogOutCallback ()");
    }

    @Test
    public void payIsRefusedWhileUnpaidAndAConsumedItemCanBeBoughtAgain() throws Exception {
        // With payNext unset the store refuses, Lua gets reason 1, and no token exists for that
        // order.
        pay("o-1", "gem_10");
        lua("global onPayFailWithReasonCallback (1)");
        assertEquals("", SDKUtil.getPurchaseToken("o-1"));

        // Only the next purchase succeeds; the flag must be set again before each paid purchase.
        BillingClient.payNext = true;
        pay("o-2", "gem_10");
        String order = paid("gem_10");
        assertFalse(SDKUtil.getPurchaseToken(order).isEmpty());
        // not finished yet: the store still holds it, and the failure re-announces it
        pay("o-3", "gem_10");
        // The sku is still held and unfinished, so this purchase fails with reason 3 and the held
        // order is announced to Lua once more.
        lua("global onPayFailWithReasonCallback (3)");
        assertEquals(order, paid("gem_10"));

        // Once finished, the order is no longer held, so the next failure reports reason 1 without
        // it.
        SDKUtil.finishPurchase(order, "gem_10");
        ShadowLooper.idleMainLooper();
        // a finished order is not announced again when a later purchase fails
        pay("o-4", "gem_10");
        lua("global onPayFailWithReasonCallback (1)");
        Thread.sleep(200);
        assertFalse(Cocos2dxLuaJavaBridge.calls.toString(), Cocos2dxLuaJavaBridge.calls.toString().contains(order));
        BillingClient.payNext = true;
        pay("o-5", "gem_10");
        // A second paid purchase of the same sku gets a new order id.
        assertFalse(order.equals(paid("gem_10")));
    }

    @Test
    public void nonConsumablesAndSubscriptionsAreAcknowledgedAndStayOwned() throws Exception {
        // Both skus are registered before they are bought; after finishing, buying either again
        // fails with reason 3 because it stays owned.
        SDKUtil.setNonConsumableGoods("vip_pass");
        SDKUtil.setSubscriptionGoods("month_card");
        for (String sku : new String[]{"vip_pass", "month_card"}) {
            BillingClient.payNext = true;
            pay("o-" + sku, sku);
            SDKUtil.finishPurchase(paid(sku), sku);
            ShadowLooper.idleMainLooper();
            pay("o-again", sku);
            lua("global onPayFailWithReasonCallback (3)");
        }
        // owned purchases come back to Lua when it asks
        Thread.sleep(200);
        Cocos2dxLuaJavaBridge.calls.clear();
        // Asking for purchases announces the owned subscription again; paid() waits for it.
        SDKUtil.queryPurchase();
        paid("month_card");
    }

    @Test
    public void shareAnswersSuccessOrCancelAndFailsWithNothingToPost() throws Exception {
        // The share dialog answers with whatever answerWith last set. A link share with an empty
        // image path also logs a Firebase share with content_type=Facebook.
        ShareDialog.answerWith("success");
        SDKUtil.shareToFacebook("", "https://game.example/invite", 11);
        lua("function 11 (success)");
        lua("release 11");
        assertTrue(FirebaseAnalytics.events.toString().contains("content_type=Facebook"));
        ShareDialog.answerWith("cancel");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // A real 4x4 PNG is written to the cache so the image share has a file to post.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(image));
        SDKUtil.shareToFacebook(image.getPath(), "", 12);
        lua("function 12 (cancel)");
        // With no image and a text that is not a link there is nothing to post, so Lua hears fail.
        SDKUtil.shareToFacebook("", "not a link", 13);
        lua("function 13 (fail)");
    }

    @Test
    public void feedbackOpensTheServiceAndNewMessagesAreAnswered() throws Exception {
        SDKUtil.openFeedback("1.0.3");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.zaldavan.sdk.cservice.activity.LoadingActivity", open().getClass().getName());
        SDKUtil.isHaveNewMsg(21);
        // With no new messages the answer is false, followed by a release of the callback id.
        lua("function 21 (false)");
        lua("release 21");
    }

    @Test
    public void setDataLogsEveryEventOfTheCallAndTheirAppsFlyerNames() throws Exception {
        // One call carries three events. The assertions show T09 logged with a null value, T01
        // mapped to af_open_game, and T0E logged once with af_revenue 1.99 and also sent to
        // Firebase as ecommerce_purchase.
        SDKUtil.sdkSetData("{\"T09\":\"[]\",\"T01\":{\"T01\":\"1\"},\"T0E\":{\"I\":\"gem_10\",\"R\":\"1.99\"}}");
        String events = AppsFlyerLib.events.toString();
        assertTrue(events, events.contains("T09 null"));
        assertTrue(events, events.contains("af_open_game {F=1}"));
        assertTrue(events, events.contains("af_revenue=1.99"));
        assertEquals(events, 1, AppsFlyerLib.events.stream().filter(e -> e.startsWith("T0E ")).count());
        assertTrue(FirebaseAnalytics.events.toString(), FirebaseAnalytics.events.contains("ecommerce_purchase Bundle[{value=1.99, currency=USD, transaction_id=gem_10}]"));
        SDKUtil.reportFirebaseEvent("stage_clear", "{\"stage\":3,\"mode\":\"hard\"}");
        assertTrue(FirebaseAnalytics.events.toString().contains("stage_clear Bundle[{"));
        assertEquals("Storage: to read the game's resource file.\nMedia: to play the game's music and sounds.",
                SDKUtil.getPermissionInfo());
    }

    @Test
    public void playerFlagsComeFromTheConversionAndAfterTheRoleEvent() throws Exception {
        CollectorDataBackend.setLayer("PAY_USER_LAYER_OUT_V1", "pay_high");
        CollectorDataBackend.setLayer("AD_USER_LAYER_OUT_V1", "ad_low");
        // The free flag comes from the conversion layer set in start(); the pay flag stays empty
        // until the role event.
        await(() -> SDKUtil.getFreePlayerFlag().equals("free_organic"));
        assertEquals("", SDKUtil.getPayPlayerFlag());
        SDKUtil.sdkSetData("{\"T0F\":{\"F\":\"1\",\"U\":\"role7\",\"Z\":\"s1\"}}");
        // After the T0F event the pay and ad flags take the layer values set above.
        await(() -> SDKUtil.getPayPlayerFlag().equals("pay_high") && SDKUtil.getAdPlayerFlag().equals("ad_low"));
    }

    @Test
    public void aMissingObbAsksToDownloadItAndAPresentOneIsRead() throws Exception {
        // Setting up the activity found no OBB, so its dialog is already showing; confirming it
        // opens ObbDownloadActivity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.harvest.android.gr.R.string.reinstall),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ObbDownloadActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The OBB path is built from the package name and version 1 under the shared obb
        // directory.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.harvest.android.gr/main.1.com.harvest.android.gr.obb");
        assertTrue(obb.getParentFile().mkdirs() && obb.createNewFile());
        ShadowAlertDialog.reset();
        // With the file present, checking again shows no dialog and starts no screen.
        SDKUtil.checkObb();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull("the OBB is read: no permission screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theInitServiceRunsTheAdInitForItsOwnActionOnly() {
        Intent init = new Intent("org.cocos2dx.lua.InitializeService");
        InitializeService other = Robolectric.buildService(InitializeService.class).create().get();
        // An intent with any other action leaves the service running.
        other.onHandleIntent(new Intent("elsewhere"));
        assertFalse(shadowOf(other).isStoppedBySelf());
        InitializeService service = Robolectric.buildService(InitializeService.class, init).create().get();
        // The service goes to the foreground with a notification as soon as it is created.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        service.onHandleIntent(init);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void appReviewOpensTheStorePage() {
        SDKUtil.showAppReview(41);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The review opens the app's market page in the Play Store package.
        assertEquals("market://details?id=com.harvest.android.gr", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void purchaseRevenueGoesToAppsFlyerWithADotInAnyLocale() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        AppsFlyerLib.events.clear();
        // A German default locale writes decimals with a comma, and the revenue must still reach
        // AppsFlyer as "1.99". The finally block restores the locale so later tests are
        // unaffected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            SDKUtil.sdkSetData("{\"T0E\":{\"I\":\"gem_10\",\"R\":\"1.99\"}}");
        } finally {
            java.util.Locale.setDefault(before);
        }
        String events = AppsFlyerLib.events.toString();
        AppsFlyerLib.events.clear();
        assertTrue(events, events.contains("af_revenue=1.99"));
    }
}
