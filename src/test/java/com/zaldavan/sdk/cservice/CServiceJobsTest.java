/*
 * Exercises the customer-service SDK as a Unity game does, through CSSDKProxy's static calls and
 * its screens, against the local server, whose tickets, ratings and pictures CsBackend exposes.
 * Results for the game are read from UnityPlayer.messages, each holding a JSON body with a message
 * key and its parameter. Setup resets the backend and the messages, builds a new game activity and
 * initializes product "1001", then drops the init message so every test counts messages from zero.
 * Screens are not launched by themselves: open and next build each activity from a given intent or
 * from the next started one of its class. waitFor then polls the main looper until a condition
 * holds, or fails the test.
 */
package com.zaldavan.sdk.cservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zaldavan.sdk.R;
import com.zaldavan.sdk.cservice.activity.ChatDetailActivity;
import com.zaldavan.sdk.cservice.activity.FaqActivity;
import com.zaldavan.sdk.cservice.activity.FaqDetailActvity;
import com.zaldavan.sdk.cservice.activity.FaqSearchActivity;
import com.zaldavan.sdk.cservice.activity.FeedBackActivity;
import com.zaldavan.sdk.cservice.activity.HistoryActivity;
import com.zaldavan.sdk.cservice.activity.LoadingActivity;
import com.zaldavan.sdk.cservice.activity.SubmitSuccessActivity;
import com.zaldavan.sdk.cservice.activity.SystemMsgActivity;
import com.zaldavan.sdk.cservice.activity.SystemMsgDetailActvity;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.unity.CSSDKBaseProxy;
import com.zaldavan.sdk.unity.CSSDKProxy;

import local.server.CsBackend;
import local.server.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service jobs, called as Unity calls them, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class CServiceJobsTest {
    /**
     * The game activity is the context for the intents that tests build directly to open a screen.
     */
    private Activity game;

    @Before
    public void startGame() throws Exception {
        LocalServer.start();
        CsBackend.reset();
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // each test has a new game activity, where a game has one
        Field held = CSSDKBaseProxy.class.getDeclaredField("sActivity");
        // sActivity is not public, so it is reached by reflection and set to null, leaving no
        // activity held from an earlier test.
        held.setAccessible(true);
        held.set(null, null);
        CSSDKProxy.initWithCallBack("1001", "CS", "OnInit");
        // Init answers with exactly one message. Waiting for it and then clearing the list leaves
        // each test an initialized SDK and an empty message list.
        waitFor(() -> UnityPlayer.messages.size() == 1);
        UnityPlayer.messages.clear();
    }

    @Test
    public void initFailsForAWrongKeyAndSucceedsForTheProduct() throws Exception {
        // Each init is awaited before the next one, so the messages are in call order. The wrong
        // key fails with the server's reason, "unknown product 9999", and the init that follows
        // with the right key still succeeds.
        CSSDKProxy.initWithCallBack("9999", "CS", "OnInit");
        waitFor(() -> UnityPlayer.messages.size() == 1);
        CSSDKProxy.initWithCallBack("1001", "CS", "OnInit");
        waitFor(() -> UnityPlayer.messages.size() == 2);
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.get(0).contains("\"CSSDK_Init_Fail\",\"callbackMessageKeyParameter\":\"unknown product 9999\""));
        assertTrue(UnityPlayer.messages.get(1).contains("\"CSSDK_Init_Success\""));
    }

    @Test
    public void customQuestionCarriesTheExtrasAndAnEmptyOneIsRefused() throws Exception {
        // Extras are given as a JSON array of k/v pairs. The ticket stores them as an object keyed
        // by k, so "hot_version" maps to "1.2.3".
        CSSDKProxy.addExtraMsg("{\"array\":[{\"k\":\"hot_version\",\"v\":\"1.2.3\"}]}");
        // Empty content is refused with "content is empty", and no ticket is made, which is why
        // the first ticket read later belongs to the second submission.
        CSSDKProxy.submitCustomQuestion("", "Ann", "ann@mail.example", "555", "Bug", "", "CS", "OnAsk");
        waitFor(() -> UnityPlayer.messages.size() == 1);
        assertTrue(UnityPlayer.messages.get(0).contains("\"CSSDK_CustomFeedback_Fail\",\"callbackMessageKeyParameter\":\"content is empty\""));
        CSSDKProxy.submitCustomQuestion("I lost my sword", "Ann", "ann@mail.example", "555", "Bug,Items", "level 3", "CS", "OnAsk");
        waitFor(() -> UnityPlayer.messages.size() == 2);
        assertTrue(UnityPlayer.messages.get(1).contains("\"CSSDK_CustomFeedback_Success\""));
        // The contact fields travel inside customParams as a JSON string, so that string is parsed
        // a second time.
        JSONObject ticket = CsBackend.tickets.values().iterator().next();
        assertEquals("I lost my sword", ticket.getString("title"));
        assertEquals("Bug,Items", ticket.getString("type"));
        assertEquals("1.2.3", ticket.getJSONObject("extras").getString("hot_version"));
        assertEquals("Ann", new JSONObject(ticket.getString("customParams")).getString("contactName"));
    }

    @Test
    public void faqScreenShowsTheTypesAndTheirQuestionsAndANoticeOnlyUntilItIsAcknowledged() throws Exception {
        // feedback() passes through LoadingActivity on the way to FaqActivity, and each screen has
        // to be built from its started intent in turn.
        CSSDKProxy.feedback();
        next(LoadingActivity.class);
        FaqActivity faq = next(FaqActivity.class);
        AdapterView<?> list = faq.findViewById(R.id.css_faqs_list);
        // The FAQ list and the notice dialog load separately, so the test waits for both.
        waitFor(() -> list.getAdapter() != null && ShadowDialog.getLatestDialog() != null);
        TabLayout tabs = faq.findViewById(R.id.css_tabs);
        assertEquals("Account", tabs.getTabAt(0).getText());
        assertEquals("How do I keep my progress on a new phone?", text(list, 0));
        // Selecting the second tab reloads the list, and the wait polls until row 1 holds that
        // tab's question.
        tabs.getTabAt(1).select();
        waitFor(() -> "Can I get a refund?".equals(text(list, 1)));

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Maintenance", ((TextView) notice.findViewById(R.id.css_notice_tv_title)).getText().toString());
        // Acknowledging the notice must be remembered. After ShadowDialog.reset clears the latest
        // dialog, a second FaqActivity must open its list without showing any dialog.
        notice.findViewById(R.id.css_notice_btn_positive).performClick();
        assertFalse(notice.isShowing());
        ShadowDialog.reset();
        FaqActivity again = open(FaqActivity.class, new Intent(game, FaqActivity.class));
        waitFor(() -> ((AdapterView<?>) again.findViewById(R.id.css_faqs_list)).getAdapter() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void faqDetailShowsTheAnswerAndSendsTheRating() throws Exception {
        // The screen loads the FAQ named by KEY_RECOMMEND_ID, and its bottom buttons become
        // visible only once the answer is shown.
        FaqDetailActvity detail = open(FaqDetailActvity.class,
                new Intent(game, FaqDetailActvity.class).putExtra(Constants.KEY_RECOMMEND_ID, "102"));
        waitFor(() -> shown(detail, R.id.css_bottom_btn_ll));
        assertEquals("I forgot my password", ((TextView) detail.findViewById(R.id.css_recommend_question_en)).getText().toString());
        // Pressing "unsolved" sends the rating, which the backend records for "102" as {0, 1},
        // hides the buttons, and sets result 6001 with the evaluate extra set to false.
        detail.findViewById(R.id.css_rl_unsolveqa).performClick();
        waitFor(() -> !shown(detail, R.id.css_bottom_btn_ll));
        assertArrayEquals(new int[]{0, 1}, CsBackend.faqRatings.get("102"));
        assertEquals(6001, shadowOf(detail).getResultCode());
        assertFalse(shadowOf(detail).getResultIntent().getBooleanExtra(Constants.KEY_DETIAL_EVALUATE_RESULT, true));
    }

    @Test
    public void faqSearchFindsTheQuestionsWithTheWords() throws Exception {
        // The query is typed into the search field and sent with the confirm button; exactly one
        // FAQ contains "refund".
        FaqSearchActivity search = open(FaqSearchActivity.class, new Intent(game, FaqSearchActivity.class));
        ((TextView) search.findViewById(R.id.css_title_search)).setText("refund");
        search.findViewById(R.id.css_title_search_confrim).performClick();
        AdapterView<?> list = search.findViewById(R.id.css_recommedfaq_listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Can I get a refund?", text(list, 0));
    }

    @Test
    public void feedbackWithTextAndAPictureOpensATicketWhoseSolvedFaqClosesIt() throws Exception {
        FeedBackActivity form = open(FeedBackActivity.class, new Intent(game, FeedBackActivity.class));
        waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.css_faqtag_gridView)).getAdapter() != null);
        // Submitting with no content shows the "content empty" toast and sends nothing.
        form.findViewById(R.id.css_btn_submit_qa).performClick();
        assertEquals(form.getString(R.string.css_string_feedback_content_empty), ShadowToast.getTextOfLatestToast());

        File picture = File.createTempFile("receipt", ".png");
        // The file holds the PNG signature bytes followed by a few others. The server must later
        // return these same bytes from the ticket's picture URL.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        waitFor(() -> form.findViewById(R.id.fiv) != null);
        // The picture slot starts the picker for a result, and a result carrying the file's Uri
        // plays the part of the user's choice.
        form.findViewById(R.id.fiv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the upload has finished and the backend holds one picture, so the ticket
        // submitted next refers to it.
        waitFor(() -> !form.mLoading && CsBackend.pictures.size() == 1);
        Thread.sleep(50);
        ((TextView) form.findViewById(R.id.css_et_feedback_content)).setText("My payment went through but no gems came");
        form.findViewById(R.id.css_btn_submit_qa).performClick();

        // A successful submission opens SubmitSuccessActivity, which lists the FAQs related to the
        // content.
        SubmitSuccessActivity done = next(SubmitSuccessActivity.class);
        AdapterView<?> related = done.findViewById(R.id.css_faqs_list);
        assertEquals("My payment went through but I got no gems", text(related, 0));
        JSONObject ticket = CsBackend.tickets.values().iterator().next();
        // The ticket's first chat lists the uploaded picture's URL, and fetching that URL must
        // give back the file's bytes.
        String url = ticket.getJSONArray("chats").getJSONObject(0).getJSONArray("pics").getString(0);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
        // Opening a related FAQ starts its detail screen for a result. Answering 6001 with
        // evaluate set to true closes the ticket and finishes the success screen.
        related.performItemClick(null, 0, 0);
        Intent faq = shadowOf(done).getNextStartedActivityForResult().intent;
        shadowOf(done).receiveResult(faq, 6001, new Intent().putExtra(Constants.KEY_DETIAL_EVALUATE_RESULT, true));
        waitFor(() -> done.isFinishing());
        assertEquals("closed", ticket.getString("status"));
    }

    @Test
    public void feedbackFormWithProductInfoSendsIt() throws Exception {
        // The product id and name given here pass through the Loading and FAQ screens to the form,
        // and end up in the ticket's customParams.
        CSSDKProxy.showQuestionWithParameter("Gem pack not received", "gem_10", "10 Gems");
        next(LoadingActivity.class);
        next(FaqActivity.class);
        FeedBackActivity form = next(FeedBackActivity.class);
        waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.css_faqtag_gridView)).getAdapter() != null);
        ((TextView) form.findViewById(R.id.css_et_feedback_content)).setText("I paid and got nothing");
        form.findViewById(R.id.css_btn_submit_qa).performClick();
        waitFor(() -> CsBackend.tickets.size() == 1);
        JSONObject params = new JSONObject(CsBackend.tickets.values().iterator().next().getString("customParams"));
        assertEquals("gem_10", params.getString("productId"));
        assertEquals("10 Gems", params.getString("productName"));
    }

    @Test
    public void historyAndChatDetailAppendSolveAndRate() throws Exception {
        ask("The shop does not open");
        HistoryActivity history = open(HistoryActivity.class, new Intent(game, HistoryActivity.class));
        AdapterView<?> list = history.findViewById(R.id.css_history_aqs);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("The shop does not open", text(list, 0));
        // A history row starts ChatDetailActivity for a result, and the screen is built from that
        // intent.
        list.performItemClick(null, 0, 0);
        ChatDetailActivity chat = open(ChatDetailActivity.class, shadowOf(history).getNextStartedActivityForResult().intent);
        waitFor(() -> shown(chat, R.id.css_question_detail_bottom_ll));
        // The left button opens the append field. Sending adds a second chat to the ticket, which
        // then shows as row 1 of the chat list.
        chat.findViewById(R.id.css_question_detail_left_btn).performClick();
        ((TextView) chat.findViewById(R.id.css_detial_appendqa_content)).setText("Since the update");
        chat.findViewById(R.id.css_detail_appendqa_send).performClick();
        JSONObject ticket = CsBackend.tickets.values().iterator().next();
        waitFor(() -> ticket.optJSONArray("chats").length() == 2);
        waitFor(() -> "Since the update".equals(text(chat.findViewById(R.id.css_question_chat_listview), 1)));

        // The first click on the right button marks the ticket solved: its status becomes "closed"
        // and the hint is shown. The second click rates it, so evaluated becomes "y" and the
        // screen finishes with result 17.
        chat.findViewById(R.id.css_question_detail_right_btn).performClick();
        waitFor(() -> "closed".equals(ticket.optString("status")) && shown(chat, R.id.css_question_detail_hint));
        chat.findViewById(R.id.css_question_detail_right_btn).performClick();
        waitFor(chat::isFinishing);
        assertEquals("y", ticket.getString("evaluated"));
        assertEquals(17, shadowOf(chat).getResultCode());
    }

    @Test
    public void newReplyCheckAnswersOnceAMinuteAndEachCallbackOnce() throws Exception {
        // The first check answers "N" because the ticket has no reply yet. After a reply is added,
        // a second check inside a minute sends nothing: the message count stays at 1 after 300 ms.
        long id = ask("Where are my gems?");
        CSSDKProxy.setNewReplayCallback("CS", "OnReply");
        waitFor(() -> UnityPlayer.messages.size() == 1);
        assertTrue(UnityPlayer.messages.get(0).contains("\"CSSDK_REPLY_Success\",\"callbackMessageKeyParameter\":\"N\""));
        CsBackend.reply(id, "We sent them");
        CSSDKProxy.setNewReplayCallback("CS", "OnReply");
        Thread.sleep(300);
        assertEquals("a second check inside a minute waits", 1, UnityPlayer.messages.size());

        // a minute passes
        Field last = BusinessRequest.class.getDeclaredField("existIsCalledLastTime");
        last.setAccessible(true);
        ((AtomicLong) last.get(null)).addAndGet(-61_000);
        CSSDKProxy.setNewReplayCallback("CS", "OnReply");
        waitFor(() -> UnityPlayer.messages.size() == 3);
        Thread.sleep(300);
        assertEquals("both waiting calls are answered, each once", 3, UnityPlayer.messages.size());
        assertTrue(UnityPlayer.messages.get(1).contains("\"callbackMessageKeyParameter\":\"Y\""));
        assertTrue(UnityPlayer.messages.get(2).contains("\"callbackMessageKeyParameter\":\"Y\""));
    }

    @Test
    public void systemMessagesListAndDetailMarkThemRead() throws Exception {
        // An unread system message shows a badge on its row. The detail screen, built from the
        // row's started intent, sets result 19 once loaded.
        SystemMsgActivity messages = open(SystemMsgActivity.class, new Intent(game, SystemMsgActivity.class));
        AdapterView<?> list = messages.findViewById(R.id.css_history_aqs);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Welcome", text(list, 0));
        assertTrue(badge(list));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(messages).getNextStartedActivityForResult().intent;
        SystemMsgDetailActvity detail = open(SystemMsgDetailActvity.class, open);
        waitFor(() -> shadowOf(detail).getResultCode() == 19);
        assertEquals("Thank you for playing! Ask us anything here.", ((TextView) detail.findViewById(R.id.css_answer)).getText().toString());
        // The list updates only when it receives the detail screen's result, which is handed to it
        // here, and only then does the badge go away.
        shadowOf(messages).receiveResult(open, 19, shadowOf(detail).getResultIntent());
        assertFalse(badge(list));
    }

    /** Opens a ticket as the game would (of a type whose name has a space), and returns its id. */
    private long ask(String question) throws Exception {
        // Contact fields are left empty. The wait requires both the ticket and the callback
        // message, so clearing the list afterwards leaves it empty for the caller.
        CSSDKProxy.submitCustomQuestion(question, "", "", "", "Lost items", "", "CS", "OnAsk");
        waitFor(() -> CsBackend.tickets.size() == 1 && UnityPlayer.messages.size() == 1);
        UnityPlayer.messages.clear();
        // Tickets are keyed by a long id, and with a single ticket its key is the only one.
        return CsBackend.tickets.keySet().iterator().next();
    }

    private static boolean badge(AdapterView<?> list) {
        // Builds row 0's view afresh from the adapter, so the badge reflects the adapter's current
        // data.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.css_iv_item_history_msg).getVisibility() == View.VISIBLE;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(AdapterView<?> list, int row) {
        // Returns null when there is no adapter yet or the row does not exist, so waitFor
        // conditions that use text keep polling instead of throwing.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= row) return null;
        View view = list.getAdapter().getView(row, null, list);
        // The different row layouts keep their text in different views, so the ids are tried in
        // order and the first one found is read.
        for (int id : new int[]{R.id.css_simplelist_tv, R.id.css_tv_history_content, R.id.css_chat_original_tv, R.id.css_question_detail_hint}) {
            if (view.findViewById(id) != null) return ((TextView) view.findViewById(id)).getText().toString();
        }
        return null;
    }

    /** The screen of the given class, from the intent or else from the next one started. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // getNextStartedActivity removes each intent it returns, so started intents of other
        // classes are dropped while the loop looks for the requested class.
        if (intent == null) {
            Intent[] next = new Intent[1];
            waitFor(() -> {
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) next[0] = started;
                return next[0] != null;
            });
            intent = next[0];
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Class<T> type) throws Exception {
        return open(type, (Intent) null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each round, then
        // asserts the condition, so a timeout fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
