/*
 * Runs the analytics SDK through UPTraceProxy, as a Unity game does, and through ALYAnalysis, as a
 * Java game does, against the local collector. CollectorBackend records the events it receives and
 * the user-id registrations. Setup makes the collector accept batches, resets AnalysisController's
 * singleton fields by reflection, stores an advertising id, builds a Unity activity and
 * initializes the trace for app key "1001", keeping the user id that comes back. Events leave in
 * asynchronous batches, so checks poll with await while device time advances. Some tests rewrite
 * the SDK's SQLite table or its session time to move time forward.
 */
package com.zaltavik.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;
import com.zaltavik.unity.UPTraceProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import analysis.controller.AnalysisController;
import app.strings.StringTable;
import app.sync.db.EventDbSession;
import db.service.DbServiceImpl;
import local.server.CollectorBackend;
import local.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The analytics jobs as a Unity game (UPTraceProxy) and a Java game (ALYAnalysis) run them,
 * against the local collector; each test starts the game anew.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
    /**
     * The user id issued at init, against which later tests compare.
     */
    private String userId;

    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        LocalServer.start();
        // Batches are accepted, and the switch for the key "switched_off" is set to "0"; the
        // switched-off test expects that key never to be recorded.
        CollectorBackend.refuse("false");
        CollectorBackend.setSwitch("switched_off", "0");
        // Robolectric gives each test a new application (and closes its databases): the game
        // starts anew
        renew("initialized", false);
        // A new data store and event queue replace those bound to the previous test's closed
        // databases, and clearing initialized lets init run again.
        renew("dataStore", new DbServiceImpl());
        renew("eventQueue", new EventDbSession());
        renew("dataManager", null);
        // the device's advertising id is known, so no thread binds the service that is not there
        if (!SharedPrefsHelper.isReady()) SharedPrefsHelper.init(RuntimeEnvironment.getApplication());
        SharedPrefsHelper.putString(StringTable.ADVERTISING_ID_KEY, "38400000-8cf0-11bd-b23e-10b96e40000d");
        UnityPlayer.messages.clear();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Init answers through the object "Trace" and the method "OnMessage", which gives the
        // "Trace.OnMessage (...)" messages checked later.
        UPTraceProxy.initTrace("Trace", "OnMessage", "1001", "gp", 3);
        await(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains("OnTasdkInitSuccess")));
        userId = ALYAnalysis.getUserId();
    }

    private static void renew(String field, Object value) throws Exception {
        Field f = AnalysisController.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(AnalysisController.getInstance(), value);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // the SDK's threads post with delays: device time has to pass
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(CollectorBackend.events(), done.getAsBoolean());
    }

    /** The number of user id requests once none has come for a while. */
    private static int quietRegistrations() throws InterruptedException {
        // Repeats 50 idle rounds, 0.5 s of device time, until the count stays the same across a
        // whole round. Any registration counted after that comes from the test's own action.
        int n;
        do {
            n = CollectorBackend.registrations.size();
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } while (n != CollectorBackend.registrations.size());
        return n;
    }

    private static Map<String, String> event(String key) {
        // The list is read under its lock because the collector adds to it from another thread.
        // The first event with the key is returned, or null if there is none.
        synchronized (CollectorBackend.events) {
            for (Map<String, String> e : CollectorBackend.events) if (e.get("key").equals(key)) return e;
        }
        return null;
    }

    @Test
    public void initAnswersUnityWithTheUserIdTheCollectorIssued() {
        // The collector issues user ids that begin with "u", and the open id is 32 characters
        // long.
        assertTrue(userId.startsWith("u"));
        assertTrue(UnityPlayer.messages.contains("Trace.OnMessage ({\"" + StringTable.KEY_EVENT + "\":\"OnTasdkInitSuccess\",\""
                + StringTable.KEY_DATA + "\":\"" + userId + "\"})"));
        assertEquals(userId, UPTraceProxy.getUserId());
        assertEquals(32, UPTraceProxy.getOpenId().length());
    }

    @Test
    public void loggedAndCountedEventsGoUpInBatches() throws Exception {
        UPTraceProxy.logKey("level_up");
        UPTraceProxy.logString("buy", "gem 10");
        // The k/v array is sent as "[id:q7^]", and countKey sends "1". Every event carries the app
        // key "1001".
        UPTraceProxy.logMap("quest", "{\"array\":[{\"k\":\"id\",\"v\":\"q7\"}]}");
        UPTraceProxy.countKey("open_shop");
        await(() -> event("open_shop") != null && event("quest") != null && event("buy") != null && event("level_up") != null);
        assertEquals("gem 10", event("buy").get("value"));
        assertEquals("[id:q7^]", event("quest").get("value"));
        assertEquals("1", event("open_shop").get("value"));
        assertEquals("1001", event("level_up").get(StringTable.APP_KEY));
    }

    private static int rows(String where) {
        // Opens the SDK's database file, named from the prefix and the app key, counts the rows
        // that match the clause and closes it again each time.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(StringTable.DB_NAME_PREFIX + "1001.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery(StringTable.selectCount + StringTable.TABLE_NAME + where, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void aRefusedBatchIsKeptAndSentAgainOnceTheCollectorTakesIt() throws Exception {
        // While the collector refuses, the event stays in the table with a failtime above 0 and
        // never reaches the collector.
        CollectorBackend.refuse("true");
        ALYAnalysis.log("while_refused");
        await(() -> rows(" WHERE " + StringTable.columnKey + " = 'while_refused' AND failtime > 0") == 1);
        assertEquals(null, event("while_refused"));
        CollectorBackend.refuse("false");
        // twenty seconds later
        SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(StringTable.DB_NAME_PREFIX + "1001.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE).execSQL("UPDATE " + StringTable.TABLE_NAME + " SET failtime = failtime - 21000");
        ALYAnalysis.log("after_refusal");
        await(() -> event("while_refused") != null && event("after_refusal") != null && rows(" WHERE " + StringTable.columnKey + " = 'while_refused'") == 0);
    }

    @Test
    public void aSessionStartsAgainAfterSixHours() throws Exception {
        // Moving the last session time back 7 hours puts it past the six-hour gap. The next event
        // therefore starts a session, whose value is a timestamp no earlier than now.
        AnalysisController.getInstance().getSessionData().lastSessionTime -= TimeUnit.HOURS.toMillis(7);
        long now = System.currentTimeMillis();
        ALYAnalysis.log("next_day");
        await(() -> event("next_day") != null);
        synchronized (CollectorBackend.events) {
            assertTrue(CollectorBackend.events.stream().anyMatch(e -> e.get("key").equals(StringTable.SESSION_EVENT_KEY)
                    && Long.parseLong(e.get("value")) >= now));
        }
    }

    @Test
    public void durationIsReportedOnPause() throws Exception {
        // The four report fields appear as H, Z, U and GGID. Three seconds of device time between
        // resume and pause give "T:3" in the TA02 value.
        UPTraceProxy.initReport("s1", "z2", "u3", "g4");
        UPTraceProxy.onAppResume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        UPTraceProxy.onAppPause();
        await(() -> event("TA02") != null);
        assertTrue(event("TA02").get("value").startsWith("[H:s1`Z:z2`U:u3`GGID:g4`status:1`T:3`curr:"));
    }

    @Test
    public void aLoginThatSucceedsAtOnceIsRecordedAsSuccessfulOnly() throws Exception {
        // A guest login that succeeds at once is recorded with the success flag set to 1.
        UPTraceProxy.guestLogin("g1");
        await(() -> event(StringTable.EVENT_LOGIN) != null);
        assertTrue(event(StringTable.EVENT_LOGIN).get("value").contains(StringTable.KEY_LOGIN_SUCCESS + ":1"));
    }

    @Test
    public void aNewCustomerIdAsksForTheUserIdAgainAndPrivacyKeepsDeviceDataOut() throws Exception {
        // Waiting until registrations have gone quiet keeps any registration left over from init
        // out of the count, so the next one comes from setCustomerId.
        int asked = quietRegistrations();
        UPTraceProxy.setCustomerId("c-1");
        assertEquals("c-1", UPTraceProxy.getCustomerId());
        await(() -> CollectorBackend.registrations.size() == asked + 1);
        String device = CollectorBackend.registrations.get(asked).get(StringTable.KEY_PARAMS);
        // The params are Base64-decoded with flag 0, Base64.DEFAULT, into JSON; with privacy
        // access still on, they include the device brand.
        assertTrue(new JSONObject(new String(Base64.decode(device, 0))).has(StringTable.KEY_BRAND));

        // Disabling access makes later registrations leave the brand out, while the user id stays
        // the same as the one from init.
        UPTraceProxy.disableAccessPrivacyInformation();
        assertTrue(ALYAnalysis.getAccessPrivacyInformation());
        int again = quietRegistrations();
        UPTraceProxy.setCustomerId("c-2");
        await(() -> CollectorBackend.registrations.size() == again + 1);
        device = CollectorBackend.registrations.get(again).get(StringTable.KEY_PARAMS);
        assertFalse(new JSONObject(new String(Base64.decode(device, 0))).has(StringTable.KEY_BRAND));
        assertEquals(userId, ALYAnalysis.getUserId());
    }

    @Test
    public void extraParamsGoWithTheEvents() throws Exception {
        // The extra map is added as fields on each event sent, and clearExtra removes it so it
        // does not carry over to other tests.
        ALYAnalysis.setExtra(Collections.singletonMap("campaign", "spring"));
        ALYAnalysis.log("with_extra");
        await(() -> event("with_extra") != null);
        assertEquals("spring", event("with_extra").get("campaign"));
        ALYAnalysis.clearExtra();
    }

    @Test
    public void switchedOffAndInvalidEventsAreNotRecorded() throws Exception {
        // "switched_off" is blocked by its switch, and the key with a non-ASCII letter is refused.
        // "switch_witness" is logged last; once it has arrived and 300 ms more have passed, the
        // earlier two would have arrived if they were sent.
        UPTraceProxy.logKey("switched_off");
        UPTraceProxy.logKey("caf\u00e9");
        UPTraceProxy.logKey("switch_witness");
        await(() -> event("switch_witness") != null);
        Thread.sleep(300);
        assertEquals(null, event("switched_off"));
        assertEquals(null, event("caf\u00e9"));
    }

    @Test
    public void debugModeLogsEachEvent() throws Exception {
        // The log line is checked right after the call without waiting, so in debug mode each
        // event is logged when it is recorded, as "logEvent key: K, value: V".
        UPTraceProxy.enalbeDebugMode(true);
        UPTraceProxy.logString("debugged", "x");
        UPTraceProxy.enalbeDebugMode(false);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("logEvent key: debugged, value: x")));
    }
}
