/*
 * Drives the account SDK the way a Unity game does: calls go through AASDKProxy, each screen the
 * SDK starts is built from the next started intent, views are found by resource name and clicked,
 * and replies are read back as JSON strings from UnityPlayer.messages. start gives every case a
 * running local account server that has just been reset, and cleared SDK statics, so each case
 * expects its first account to get the id 100001. Server work finishes on other threads, so every
 * check after a click goes through message(n) or await. These idle the main looper and sleep until
 * the expected state appears.
 */
package com.fenbenix.sdk.account;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.unity.AASDKProxy;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import local.server.AccountBackend;
import local.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs as a Unity game runs them through AASDKProxy, against the local account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The activity that view, click, type and text search. open() replaces it each time the SDK
     * starts a screen, so lookups always go to the newest screen.
     */
    private Activity top;

    @Before
    public void start() throws Exception {
        // The server must be running and reset before the SDK is initialised or makes any request.
        LocalServer.start();
        AccountBackend.reset();
        // Emptied so that message(1) is the first reply of this case and not a leftover from an
        // earlier one.
        UnityPlayer.messages.clear();
        // the SDK's statics outlive a test: forget the last test's activity and users
        set(Class.forName("com.fenbenix.sdk.account.unity.AASDKBaseProxy"), "sActivity", null);
        // A static switch that outlives a case; deleteAndGoogleButtonsFollowTheirSwitches turns it
        // off, so it is turned back on here.
        AASdk.setGPLoginVisible(true);
        // The game activity is built before initSdk runs, after sActivity has been cleared.
        top = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AASDKProxy.initSdk("Game", "OnMessage", "1001");
        set(LoginUserManager.class, "sLoaded", false);
        ((List<?>) get(LoginUserManager.class, "sHistory")).clear();
        // Subscribes the game to the ggid, token and bind replies. A login then yields two
        // messages, the ggid reply first and the token reply second, which is why later cases wait
        // for message(2) before going on.
        AASDKProxy.AAUGgidLogin();
        AASDKProxy.AAUTokenLogin();
        AASDKProxy.AAUBind();
    }

    /**
     * Writes a static field, including a private one. The null receiver only works for static
     * fields.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Reads a static field, private or not, with the same null receiver.
     */
    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, so for about 5 s of wall clock. It idles the main
     * looper on each pass so that callbacks posted from background threads get to run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the loop, so that a callback posted during the last sleep still
        // counts before the final check fails with "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for n more Unity messages and returns the last. */
    private static String message(int count) throws InterruptedException {
        // count is a 1-based position in the whole list, not a count of new messages. message(3)
        // waits until three messages exist in total and returns the third, for example the ggid
        // reply of the second login.
        await(() -> UnityPlayer.messages.size() >= count);
        return UnityPlayer.messages.get(count - 1);
    }

    private Activity open() {
        // Takes the intent off the application's queue of started activities, so each call gets
        // the next screen. null means nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        try {
            // Builds the named activity with the intent so its extras reach it, runs it through
            // setup, and makes it the screen later lookups search.
            top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so the helper needs no throws clause and the case simply fails.
            throw new AssertionError(e);
        }
        return top;
    }

    private void click(String id) {
        View view = view(id);
        assertNotNull(id, view);
        // The idle afterwards runs what the click posts to the main thread. Work on other threads
        // still needs message or await.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private View view(String id) {
        // Looks the id up by name in the activity's package. It returns null when the view isn't
        // in the current screen, and the switch case relies on that.
        return top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void loginScreen() {
        // With false the plain login screen opens. The relogin case passes true to be offered the
        // stored user.
        AASDKProxy.accountLogin(false);
        open();
    }

    /**
     * Starts from the login screen's home panel, opens the email form, moves to the registration
     * tab when regist is set, then fills and submits. It does not wait; callers read the reply
     * with message(n).
     */
    private String emailLogin(boolean regist, String email, String password) {
        loginScreen();
        click("aas_login_account");
        if (regist) click("aas_tab_regist");
        type("aas_sub_email", email);
        type("aas_sub_password", password);
        click("sub_submit_btn");
        return email;
    }

    @Test
    public void guestLoginAnswersGgidAndToken() throws Exception {
        loginScreen();
        click("aas_login_guest");
        // Guest login has mode "1". The message is also the assertion text, so a failure shows
        // what actually arrived.
        assertTrue(message(1), message(1).contains("AASDK_Ggid_Login_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"100001\",\"mode\":\"1\""));
        assertTrue(message(2), message(2).contains("AASDK_Token_Login_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"sr.100001."));
        assertEquals("100001", AASDKProxy.getLoginedGGid());
        // The login screen closes itself after a successful login.
        assertTrue(top.isFinishing());
    }

    @Test
    public void registerThenLoginAndAWrongPasswordIsRefused() throws Exception {
        emailLogin(true, "ann@mail.example", "secret1");
        // Registration also logs the user in, with mode "2".
        assertTrue(message(1).contains("Ggid_Login_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"100001\",\"mode\":\"2\""));
        emailLogin(false, "ann@mail.example", "wrong99");
        // The failed login is messages 3 and 4, ggid reply first. Its error is shown on the same
        // screen, which stays open so the password can be typed again.
        assertTrue(message(3), message(3).contains("AASDK_Ggid_Login_Fail\",\"callbackMessageKeyParameter\":{\"paramter\":\"Wrong password.\",\"mode\":\"20302\""));
        assertEquals("Wrong password.", text("aas_error_message"));
        assertFalse(top.isFinishing());
        type("aas_sub_password", "secret1");
        click("sub_submit_btn");
        // The retry on the same form is the fifth message.
        assertTrue(message(5).contains("Ggid_Login_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"100001\",\"mode\":\"2\""));
        // Logging in again created no second account.
        assertEquals(1, AccountBackend.accounts.size());
        // the name is offered again, and registering it twice is refused
        assertEquals("[ann@mail.example]", LoginUserManager.getHistoryUsers().toString());
        emailLogin(true, "ANN@mail.example", "secret2");
        // Messages 5 and 6 came from the successful login, so 7 is the reply to registering again.
        // The upper-case variant of the address is refused as a duplicate with 20504.
        assertTrue(message(7).contains("\"mode\":\"20504\""));
    }

    @Test
    public void aBadEmailOrPasswordIsShownWithoutAsking() throws Exception {
        emailLogin(true, "not-an-email", "secret1");
        // Each of the three inputs is rejected on the device: an address without a proper form, a
        // password too short ("abc"), and a password containing a space.
        assertEquals(top.getString(R.string.aas_string_user_lookup_email_wrong_tip), text("aas_error_message"));
        type("aas_sub_email", "ann@mail.example");
        type("aas_sub_password", "abc");
        click("sub_submit_btn");
        assertEquals(top.getString(R.string.aas_string_user_alter_pwd_length), text("aas_error_message"));
        type("aas_sub_password", "abc def");
        click("sub_submit_btn");
        assertEquals(top.getString(R.string.aas_string_user_alter_pwd_format_error), text("aas_error_message"));
        // Gives any stray request time to reach the server before checking that nothing arrived
        // and nothing was sent to the game.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertTrue(AccountBackend.accounts.isEmpty());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void theLoginScreenOffersTheStoredUserAndLogsThemInUnlessSwitched() throws Exception {
        // Creates a guest first, so there is a stored user to offer.
        AASDKProxy.unAwareLogin();
        message(2);
        AASdk.accountLogin(top, true);
        open();
        assertEquals(View.VISIBLE, view("aas_login_relogin").getVisibility());
        // Moves the looper clock 3 s on so that the delayed automatic login of the offered user
        // fires. It is the third message, with guest mode "1".
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(message(3).contains("\"paramter\":\"100001\",\"mode\":\"1\""));
        AASdk.accountLogin(top, true);
        open();
        // Switching account cancels the pending automatic login.
        click("aas_login_switch");
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view("aas_login_home").getVisibility());
        // 4 means the unAwareLogin pair plus the automatic relogin pair; the switched screen
        // logged nobody in.
        assertEquals(4, UnityPlayer.messages.size());
    }

    @Test
    public void googleLoginAndCancel() throws Exception {
        // Chooses the account that the GoogleSignIn double returns; Google login answers with mode
        // "4".
        GoogleSignIn.chooseAccount("ann.g");
        loginScreen();
        click("aas_login_google");
        assertTrue(message(1).contains("Ggid_Login_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"100001\",\"mode\":\"4\""));
        // The backend stores the Google id under the account's third-party ids.
        assertEquals("ann.g", AccountBackend.accounts.get("100001").thirdIds.get("google"));
        GoogleSignIn.cancelSignIn();
        loginScreen();
        click("aas_login_google");
        // After cancelSignIn the sign-in runs as an activity for result. Answering it with
        // RESULT_CANCELED is reported as -103 with the network text, as message 3.
        Intent signIn = shadowOf(top).getNextStartedActivityForResult().intent;
        shadowOf(top).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(message(3).contains("Ggid_Login_Fail\",\"callbackMessageKeyParameter\":{\"paramter\":\"Login failed. Please check the network and try again.\",\"mode\":\"-103\""));
    }

    @Test
    public void facebookLoginKeepsItsTokenAndCancel() throws Exception {
        LoginManager.chooseAccount("fb-7");
        loginScreen();
        click("aas_login_facebook");
        // Facebook replies with mode "3". The token reply is checked because the proxy exposes the
        // same token as the current AccessToken.
        assertTrue(message(2).contains("Token_Login_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"sr.100001."));
        assertTrue(message(2).contains("\"mode\":\"3\""));
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), AASDKProxy.getFacebookLoginedToken());
        LoginManager.cancelLogin();
        loginScreen();
        click("aas_login_facebook");
        // A cancelled Facebook login replies with 2001.
        assertTrue(message(3).contains("\"paramter\":\"Facebook login was cancelled.\",\"mode\":\"2001\""));
    }

    @Test
    public void twitterLoginFindsTheSameAccountAgain() throws Exception {
        TwitterAuthClient.chooseAccount("ann_t");
        loginScreen();
        click("aas_login_twitter");
        // Logging in twice with the same Twitter account gives the same id, 100001, both times, so
        // no second account is made.
        assertTrue(message(1).contains("\"paramter\":\"100001\",\"mode\":\"6\""));
        loginScreen();
        click("aas_login_twitter");
        assertTrue(message(3).contains("\"paramter\":\"100001\",\"mode\":\"6\""));
        TwitterAuthClient.cancelLogin();
        loginScreen();
        click("aas_login_twitter");
        // Messages 3 and 4 were the second login, so 5 is the failure of the cancelled one.
        assertTrue(message(5).contains("Ggid_Login_Fail") && message(5).contains("\"mode\":\"-103\""));
    }

    @Test
    public void unAwareLoginMakesAGuestThenReplaysTheStoredUser() throws Exception {
        AASDKProxy.unAwareLogin();
        // With no stored user, unAwareLogin makes a guest.
        assertTrue(message(1).contains("\"paramter\":\"100001\",\"mode\":\"1\""));
        emailLogin(true, "ann@mail.example", "secret1");
        // The email user registered next gets the second id.
        assertTrue(message(3).contains("\"paramter\":\"100002\",\"mode\":\"2\""));
        AASDKProxy.unAwareLogin();
        // unAwareLogin now replays the stored email user instead of the guest, and creates no
        // further account.
        assertTrue(message(5).contains("\"paramter\":\"100002\",\"mode\":\"2\""));
        assertEquals(2, AccountBackend.accounts.size());
    }

    @Test
    public void userCenterBindsAndUnbindsAnotherMethod() throws Exception {
        GoogleSignIn.chooseAccount("ann.g");
        AASDKProxy.unAwareLogin();
        message(2);
        AASDKProxy.showUserManagerUI();
        open();
        click("aas_user_bind_google");
        // Binding Google to the guest is the third message, with the guest's id and mode "4".
        assertTrue(message(3), message(3).contains("AASDK_Bind_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"100001\",\"mode\":\"4\""));
        // The item's status text changes only after the server answers, so it is polled.
        await(() -> "Bound".equals(((TextView) view("aas_user_bind_google").findViewById(R.id.aas_guest_bind_item_status_text)).getText().toString()));
        // A second click on a bound item unbinds it. It sends no Unity message: the next login's
        // replies are messages 4 and 5.
        click("aas_user_bind_google");
        await(() -> AccountBackend.accounts.get("100001").thirdIds.isEmpty());
        // a Google account bound elsewhere can't be bound to a second user (unbinding signed out)
        GoogleSignIn.chooseAccount("ann.g");
        // Puts the Google id back on 100001 directly in the backend, so the next guest's bind
        // collides with it.
        AccountBackend.accounts.get("100001").thirdIds.put("google", "ann.g");
        set(LoginUserManager.class, "sActive", null);
        set(LoginUserManager.class, "sGuest", null);
        // With sActive and sGuest cleared the SDK holds no user, so this makes a new guest, a
        // different account from 100001.
        AASDKProxy.unAwareLogin();
        message(5);
        AASDKProxy.showUserManagerUI();
        open();
        click("aas_user_bind_google");
        assertTrue(message(6), message(6).contains("AASDK_Bind_Fail\",\"callbackMessageKeyParameter\":{\"paramter\":\"This Google account is already bound to another account.\",\"mode\":\"20124\""));
    }

    @Test
    public void changeAndVerifyTheEmailThenLookUpThePassword() throws Exception {
        emailLogin(true, "ann@mail.example", "secret1");
        message(2);
        AASDKProxy.showUserManagerUI();
        open();
        // Each of these clicks starts a new screen. open() takes them off the queue in order, so
        // each open must follow the click that started its screen.
        click("aas_user_op_change_email");
        open();
        click("ass_editor_btn_change");
        open();
        type("aas_editor_pwd", "secret9");
        click("aas_fragment_user_submit_pwd_btn");
        // The wrong password is answered by the server, so the error text is polled.
        await(() -> "Wrong password.".equals(text("aas_error_message")));
        type("aas_editor_pwd", "secret1");
        click("aas_fragment_user_submit_pwd_btn");
        // peek leaves the intent queued, so the following open() still finds it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open();
        type("aas_editor_email", "ann.mail@mail.example");
        // The same submit button id serves both the password step and the new-address step.
        click("aas_fragment_user_submit_pwd_btn");
        await(() -> "ann.mail@mail.example".equals(AccountBackend.accounts.get("100001").email));
        // The look-up screen is built directly rather than reached through the UI.
        Intent lookup = new Intent(top, com.fenbenix.sdk.account.activity.UserLookupPwdActivity.class);
        top = Robolectric.buildActivity(com.fenbenix.sdk.account.activity.UserLookupPwdActivity.class, lookup).setup().get();
        // The account field is prefilled with the address first registered, even though the server
        // now holds the new one.
        assertEquals("ann@mail.example", text("aas_lookup_pwd_account"));
        click("aas_lookup_pwd_submit");
        // A known account gets the "sent" text; an unknown one gets the server's error text.
        await(() -> text("aas_lookup_pwd_result").equals(top.getString(R.string.aas_string_user_lookup_pwd_sended)));
        type("aas_lookup_pwd_account", "bob@mail.example");
        click("aas_lookup_pwd_submit");
        await(() -> text("aas_lookup_pwd_result").equals("This account does not exist."));
    }

    @Test
    public void documentPagesComeFromTheAccountServer() throws Exception {
        AASDKProxy.unAwareLogin();
        message(2);
        AASDKProxy.showUserManagerUI();
        open();
        click("aas_user_op_faq");
        Activity page = open();
        // The page receives its address in the "webUrl" extra.
        String url = page.getIntent().getStringExtra("webUrl");
        // The address is built on the local server's base, taken from the system property named by
        // LocalServer.SETTING, so the document comes from the account server.
        assertTrue(url, url.startsWith(System.getProperty(LocalServer.SETTING) + "/ul.accounts.example/api/v1/gameinfo/document?doctype=faq"));
        // The page's WebView loaded exactly that address.
        assertEquals(url, shadowOf((android.webkit.WebView) view("aas_protocol_webview")).getLastLoadedUrl());
    }

    @Test
    public void deleteTheAccountFromTheUserCenter() throws Exception {
        // Has to be on before the user center is built, or the delete operation is not listed.
        AASDKProxy.enableDeleteAccount(true);
        // an email user's center lists every operation, the delete one last
        emailLogin(true, "ann@mail.example", "secret1");
        message(2);
        AASDKProxy.showUserManagerUI();
        open();
        click("aas_user_op_delete_account");
        open();
        click("aas_delete_submit");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation is an AlertDialog, and its positive button sends the deletion. The
        // reply comes after the login's two messages and carries the email mode "2".
        assertTrue(message(3), message(3).contains("AASDK_DelAccount_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"100001\",\"mode\":\"2\""));
        assertTrue(AccountBackend.accounts.get("100001").deleted);
        // After deletion no user is logged in.
        assertNull(AASDKProxy.getLoginedGGid());
    }

    @Test
    public void notifyDeletedAccountDeletesTheLoggedInUserOnly() throws Exception {
        AASDKProxy.notifySDKDeletedAccount();
        // With nobody logged in the call fails at once, with 30001, as the first message.
        assertTrue(message(1).contains("AASDK_DelAccount_Notify_Fail\",\"callbackMessageKeyParameter\":{\"paramter\":\"Please log in first.\",\"mode\":\"30001\""));
        AASDKProxy.unAwareLogin();
        message(3);
        AASDKProxy.notifySDKDeletedAccount();
        // Messages 2 and 3 were the guest login. The notification then deletes that guest, mode
        // "1", on the server and clears the active user.
        assertTrue(message(4).contains("AASDK_DelAccount_Notify_Success\",\"callbackMessageKeyParameter\":{\"paramter\":\"100001\",\"mode\":\"1\""));
        assertTrue(AccountBackend.accounts.get("100001").deleted);
        assertNull(LoginUserManager.getCurrentActiveLoginUser());
    }

    @Test
    public void deleteAndGoogleButtonsFollowTheirSwitches() throws Exception {
        AASDKProxy.enableDeleteAccount(false);
        AASDKProxy.setGPLoginVisible(false);
        loginScreen();
        // The Google button stays in the layout but is hidden.
        assertEquals(View.GONE, view("aas_login_google").getVisibility());
        click("aas_login_guest");
        message(2);
        AASDKProxy.showUserManagerUI();
        open();
        assertNotNull(view("aas_user_bind_facebook"));
        // In the user center the Google bind item and the delete operation are absent altogether,
        // so view returns null for them.
        assertNull(view("aas_user_bind_google"));
        assertNull(view("aas_user_op_delete_account"));
        // The switch is read when the center is built, so it takes effect only when the center is
        // shown again.
        AASDKProxy.enableDeleteAccount(true);
        AASDKProxy.showUserManagerUI();
        open();
        assertNotNull(view("aas_user_op_delete_account"));
    }

    @Test
    public void unAwareLoginOfAFacebookUserWithoutATokenAnswersFailure() throws Exception {
        LoginManager.chooseAccount("fb-7");
        loginScreen();
        click("aas_login_facebook");
        message(2);
        // a new run of the game: the stored user is still the Facebook one, the token is gone
        AccessToken.setCurrentAccessToken(null);
        AASDKProxy.unAwareLogin();
        assertTrue(message(3), message(3).contains("Ggid_Login_Fail") && message(3).contains("\"mode\":\"-103\""));
    }

    @Test
    public void unAwareLoginOfAStoredServerSideFacebookUserAnswers() throws Exception {
        // Writes a stored active user straight into the SDK's shared preferences under the
        // LoginUserManager.SP_ACTIVE key, with a mode the other cases don't use. sLoaded is then
        // reset so the record is read.
        new com.fenbenix.sdk.account.base.utils.SpHelper(top, com.fenbenix.sdk.account.base.Constants.SP_NAME).putString(
                (String) get(LoginUserManager.class, "SP_ACTIVE"), "{\"ggid\":\"100009\",\"mode\":10,\"accounts\":[{\"mode\":10,\"name\":\"Ann\"}]}");
        set(LoginUserManager.class, "sLoaded", false);
        AASDKProxy.unAwareLogin();
        // Either a success or a failure passes; the case checks only that the game gets an answer.
        assertTrue(message(1), message(1).contains("Ggid_Login_"));
    }

    @Test
    public void callbacksReachTheGameWhenUnityPlayerIsFoundOnlyLater() throws Exception {
        set(AASDKProxy.class, "sUnitySendMessageMethod", null);
        set(Class.forName("com.fenbenix.sdk.account.unity.AASDKBaseProxy"), "sActivity", null);
        // With the cached send method and activity cleared, and no current Unity activity, initSdk
        // starts with no way to reach the game. The reply must still arrive once currentActivity
        // is set afterwards.
        UnityPlayer.currentActivity = null;
        AASDKProxy.initSdk("Game", "OnMessage", "1001");
        UnityPlayer.currentActivity = top;
        // Subscribes again after the second initSdk.
        AASDKProxy.AAUGgidLogin();
        loginScreen();
        click("aas_login_guest");
        assertTrue(message(1), message(1).contains("AASDK_Ggid_Login_Success"));
    }
}
