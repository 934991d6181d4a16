/*
 * Robolectric tests of EventDbSession's rules on the event table: how cleanup trims and purges
 * rows and marks a batch for upload, and AnalysisController's per-event switch. Each test opens a
 * fresh database and a session whose listener stores every order instead of running it, with the
 * network reported as down.
 */
package app.sync.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import analysis.controller.AnalysisController;
import app.sync.callback.SessionListener;
import app.strings.StringTable;
import db.helper.DbOpenHelper;
import db.order.OrderCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The event table's rules: trimming and taking rows for upload; and the switch rule. */
@RunWith(RobolectricTestRunner.class)
public class EventDbSessionTest {
    private SQLiteDatabase db;
    private EventDbSession session;
    /** The orders the session hands its owner: run by the test when it wants. */
    private final List<Object[]> orders = new CopyOnWriteArrayList<>();

    @Before
    public void open() {
        // Database version 4 under the name rules.db, created through DbOpenHelper.
        db = new DbOpenHelper(RuntimeEnvironment.getApplication(), "rules.db", null, 4).getWritableDatabase();
        session = new EventDbSession();
        // offline: each batch comes back refused
        session.setListener(new SessionListener() {
            @Override
            public void executeWith(OrderCallback callback, Object obj) {
                orders.add(new Object[]{callback, obj});
            }

            @Override
            public boolean hasUserId() {
                return true;
            }

            @Override
            public boolean isNetworkConnected() {
                return false;
            }
        });
    }

    @After
    public void close() {
        db.close();
    }

    /** Waits for the batch queue's answer and returns the batch it reported. */
    private RemoveCallback finished() throws InterruptedException {
        // Polls up to 400 times every 5 ms, about 2 s. A timeout returns null, and the caller's
        // dereference then fails the test.
        for (int i = 0; i < 400 && orders.isEmpty(); i++) Thread.sleep(5);
        return orders.isEmpty() ? null : (RemoveCallback) orders.remove(0)[0];
    }

    /**
     * Each row gets date + i, so dates are distinct and increasing and "oldest first" is well
     * defined; fails goes into extra_int.
     */
    private void insert(int n, int level, long date, int fails) {
        db.beginTransaction();
        for (int i = 0; i < n; i++) {
            ContentValues row = new ContentValues();
            row.put(StringTable.columnKey, "k" + level);
            row.put(StringTable.columnValue, "v;");
            row.put("level", level);
            row.put("date", date + i);
            row.put("extra_int", fails);
            db.insert(StringTable.TABLE_NAME, null, row);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private int count(String where) {
        // selectCount is followed by the table name and the where clause.
        try (Cursor c = db.rawQuery(StringTable.selectCount + StringTable.TABLE_NAME + " WHERE " + where, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void trimsToSixThousandLowestLevelAndOldestFirstAndPurgesOftenFailedRows() throws Exception {
        // 5990 rows of level 3 dated 1000 to 6989, 30 of level 1 dated 5000 to 5029 and 5 of level
        // 3 with 17 failures dated 1 to 5.
        insert(5990, 3, 1000, 0);
        insert(30, 1, 5000, 0);
        insert(5, 3, 1, 17);
        session.cleanup(db);
        // The 5 rows with more than 16 failures are purged first, whatever their level or age.
        assertEquals(0, count("extra_int > 16"));
        // 6020 eligible rows: the 20 oldest of level 1 go
        assertEquals(10, count("level = 1"));
        assertEquals(5990, count("level = 3"));
        // one pass takes 200 rows for upload
        assertEquals(200, count("sendState = '2'"));
        // The reported batch lists the same 200 row ids, joined by commas.
        assertEquals(200, finished().batch.getPendingIds().split(",").length);
    }

    @Test
    public void anEventIsOffOnlyWhenItsSwitchSaysSoAndAnInvalidKeyIsAlwaysOff() throws Exception {
        AnalysisController controller = AnalysisController.getInstance();
        Map<String, JSONObject> switches = new HashMap<>();
        switches.put("off", new JSONObject().put(StringTable.FIELD_ENABLED, "0"));
        switches.put("on", new JSONObject().put(StringTable.FIELD_ENABLED, "1"));
        switches.put("unset", new JSONObject());
        // Sets a fresh remote config holding only the switch map; the finally block clears it so
        // later tests see no config.
        controller.getSessionData().remoteConfig = new ConcurrentHashMap<>();
        controller.getSessionData().remoteConfig.put(StringTable.KEY_SWITCH_MAP, switches);
        try {
            // Only an explicit "0" turns an event off; "1", no field at all or no entry for the
            // key leaves it on.
            assertFalse(controller.isKeyEnabled("off"));
            assertTrue(controller.isKeyEnabled("on"));
            assertTrue(controller.isKeyEnabled("unset"));
            assertTrue(controller.isKeyEnabled("other"));
            // A key with a non-ASCII character, or an empty key, is off even though it has no
            // switch.
            assertFalse(controller.isKeyEnabled("caf\u00e9"));
            assertFalse(controller.isKeyEnabled(""));
        } finally {
            controller.getSessionData().remoteConfig = null;
        }
    }
}
