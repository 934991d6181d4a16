/*
 * Checks the analytics user-data, log-report and login calls end to end: the SDK's facades send
 * requests that CollectorDataBackend records per endpoint, and every SDK listener reports into one
 * results list. Before each test, reflection resets the AnalysisController singleton, which
 * outlives Robolectric's per-test application, then init runs and the first result supplies the
 * user id. Tests read answers in arrival order with next() and request bodies with received(),
 * both polling through await(), which runs the main looper between tries. The backend's failNext
 * and set methods shape its answers before a call.
 */
package com.zaltavik.sdk;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;
import com.zaldavan.sdk.cservice.activity.LoadingActivity;
import com.zaltavik.account.ALYLogin;
import com.zaltavik.analysis.basicdata.abtest.UserAbTestDataListener;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.basicdata.userdllayer.UserDlLayerDataListener;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.ext.ALYLoginOuterListener;
import com.zaltavik.ext.ZFReporterOuterListener;
import com.zaltavik.unity.UPTraceProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import analysis.controller.AnalysisController;
import analysis.userdata.AbTestConfig;
import app.config.ConfigManager;
import app.report.LogReporter;
import app.strings.StringTable;
import app.sync.db.EventDbSession;
import db.service.DbServiceImpl;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;
import local.server.CollectorDataBackend;
import local.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The analytics user-data jobs against the collector stand-in, through the SDK's own facades. */
@RunWith(RobolectricTestRunner.class)
public class UserDataJobsTest {
    /**
     * Filled in start() from the first listener answer; most tests compare request fields with it.
     */
    private String userId;
    /**
     * CopyOnWriteArrayList lets SDK callbacks append while the test thread removes from the head
     * without a ConcurrentModificationException.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    /** Answers every data listener of the SDK: "ok VALUE" or "fail MESSAGE". */
    class Result implements UserAbTestDataListener, AFConversionDataResultListener, PayUserLayerDataListener,
            UserAdLayerDataListener, UserDlLayerDataListener, GetUerIdListener, ALYLoginOuterListener, ZFReporterOuterListener {
        public void onSuccess(String value) { results.add("ok " + value); }
        public void onFail(String message) { results.add("fail " + message); }
        public void onSuccess() { results.add("ok"); }
        public void onFail(String type, String message) { results.add("fail " + type); }
    }

    @Before
    public void start() throws Exception {
        // no Google Play services on this device
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        LocalServer.start();
        CollectorDataBackend.reset();
        // each test has a new application: the game starts anew
        for (Object[] field : new Object[][]{{"initialized", false}, {"dataStore", new DbServiceImpl()},
                {"eventQueue", new EventDbSession()}, {"dataManager", null}}) {
            Field f = AnalysisController.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(AnalysisController.getInstance(), field[1]);
        }
        ALYAnalysis.init(RuntimeEnvironment.getApplication(), "1001", "gp");
        ALYAnalysis.registGetUserIdListener(new Result());
        // The first result is "ok " followed by the id, and dropping those 3 characters leaves the
        // id.
        userId = next().substring(3);
    }

    /**
     * Null means no answer yet; it tries at most 1000 times, running queued main-looper tasks and
     * sleeping 10 ms each time, about ten seconds, before failing the test.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 1000; i++) {
            T now = value.call();
            if (now != null) return now;
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        throw new AssertionError("no answer");
    }

    /**
     * Removes the oldest result, so each answer is read once and in arrival order.
     */
    private String next() throws Exception {
        return await(() -> results.isEmpty() ? null : results.remove(0));
    }

    /**
     * Waits until the endpoint holds more than index requests, then returns the body of request
     * number index, counted from 0.
     */
    private Map<String, String> received(String endpoint, int index) throws Exception {
        return await(() -> {
            List<Map<String, String>> list = CollectorDataBackend.received.get(endpoint);
            return list == null || list.size() <= index ? null : list.get(index);
        });
    }

    /**
     * A conversion map with af_status set; the test below shows that a map without this key fails.
     */
    private static HashMap<String, Object> conversion() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("af_status", "Organic");
        return map;
    }

    @Test
    public void afAndFirebaseIdsReachTheCollectorWithTheUserId() throws Exception {
        ALYAnalysis.setAFId("af-1");
        ALYAnalysis.setFirebaseId("fb-1");
        assertEquals("af-1", received("afId", 0).get("afid"));
        assertEquals(userId, received("afId", 0).get("token"));
        assertEquals("fb-1", received("firebaseId", 0).get("firebaseId"));
        assertEquals(userId, received("firebaseId", 0).get("token"));
    }

    @Test
    public void anAfIdWhoseRequestFailedIsSentWithTheNextRequest() throws Exception {
        // The backend refuses the first four afId requests; the wait for index 3 lasts until the
        // fourth attempt has arrived.
        CollectorDataBackend.failNext("afId", 4);
        ALYAnalysis.setAFId("af-2");
        received("afId", 3);
        Thread.sleep(300);
        ALYAnalysis.setAFId("af-2");
        // The fifth request, index 4, carries the id.
        assertEquals("af-2", received("afId", 4).get("afid"));
    }

    @Test
    public void abGroupsByKeyAndPlayerAreSentWithLaterRequests() throws Exception {
        CollectorDataBackend.setAbGroup("", "B");
        // The call without a player gets group B and the call for p7 gets group C.
        CollectorDataBackend.setAbGroup("p7", "C");
        ALYAnalysis.getUserABTestData(new Result());
        assertTrue(next().startsWith("ok {\"ab\":\"B\""));
        ALYAnalysis.getUserABTestData("p7", new Result());
        assertTrue(next().startsWith("ok {\"ab\":\"C\""));
        // The latest group answered is kept and goes into later feature requests as the ab field.
        assertEquals("C", AbTestConfig.abTestGroup);
        ALYAnalysis.getConversionData(conversion(), new Result());
        next();
        assertEquals("C", received("features", 0).get("ab"));
        // No group is set for this player, so the call fails.
        ALYAnalysis.getUserABTestData("nobody", new Result());
        assertTrue(next().startsWith("fail"));
    }

    @Test
    public void signedLayerRequestsAnswerHeldValuesAndFailWithoutThem() throws Exception {
        CollectorDataBackend.setLayer("PAY_USER_LAYER_OUT_V1", "whale");
        ALYAnalysis.getPayUserLayerData(new Result());
        assertEquals("ok whale", next());
        // No ad layer value is held yet, so this fails; after the value is set, the same call
        // succeeds, so a failure is not kept.
        ALYAnalysis.getUserAdLayerData(new Result());
        assertTrue(next().startsWith("fail"));
        CollectorDataBackend.setLayer("AD_USER_LAYER_OUT_V1", "viewer");
        ALYAnalysis.getUserAdLayerData(new Result());
        assertEquals("ok viewer", next());
    }

    @Test
    public void dlAndConversionDataNeedAnAfStatus() throws Exception {
        CollectorDataBackend.setLayer("DL_PARAMS", "level5");
        CollectorDataBackend.setLayer("SCTYPE_CAMPAIGN_OUT", "spring");
        ALYAnalysis.getDLData(conversion(), new Result());
        assertEquals("ok level5", next());
        ALYAnalysis.getConversionData(conversion(), new Result());
        assertEquals("ok spring", next());
        HashMap<String, Object> other = new HashMap<>();
        other.put("campaign", "x");
        ALYAnalysis.getConversionData(other, new Result());
        assertTrue(next().startsWith("fail"));
        // Two requests reach the endpoint: the dl call and the first conversion call; the map
        // without af_status gets its failure without a request.
        assertEquals(2, CollectorDataBackend.received.get("features").size());
    }

    @Test
    public void installIsReportedOnce() throws Exception {
        // a device that has an advertising id
        SharedPrefsHelper.putString(StringTable.ADVERTISING_ID_KEY, "gaid-1");
        ConfigManager.sendInstall();
        assertEquals(userId, received("install", 0).get(StringTable.KEY_USER_ID));
        assertEquals(ALYAnalysis.getOpenId(RuntimeEnvironment.getApplication()), received("install", 0).get(StringTable.KEY_OPEN_ID_TOKEN));
        // Waits until the install is marked as reported in the preferences before trying again.
        await(() -> "1".equals(SharedPrefsHelper.getString(StringTable.PREF_INSTALL_REPORTED)) ? true : null);
        ConfigManager.sendInstall();
        // Waits until isApkPromotion returns false; then, after a pause for any late request,
        // exactly one install must have been received.
        await(() -> ConfigManager.isApkPromotion() ? null : true);
        Thread.sleep(300);
        assertEquals(1, CollectorDataBackend.received.get("install").size());
    }

    @Test
    public void logReportsReachTheReportEndpoint() throws Exception {
        LogReporter.getInstance().setOuterListener(new Result());
        UPTraceProxy.logReport("s1", "c1", "l1");
        UPTraceProxy.logReportWithExtraJson("s2", "c2", "l2", "{\"array\":[{\"k\":\"lv\",\"v\":\"9\"}]}");
        UPTraceProxy.logReportWithServer("s3", "c3", "l3", "srv3");
        UPTraceProxy.logReportWithServerAndExtraJson("s4", "c4", "l4", "srv4", "{\"array\":[{\"k\":\"lv\",\"v\":\"4\"}]}");
        // Each report answers through the no-argument onSuccess, which records a bare "ok".
        for (int i = 0; i < 4; i++) assertEquals("ok", next());
        Map<String, String> reports = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            Map<String, String> report = received("report", i);
            // Keyed by data name, because the four requests can arrive in any order.
            reports.put(report.get(StringTable.PARAM_DATA_NAME), report.get(StringTable.PARAM_ACTION) + " " + report.get(StringTable.PARAM_DIMENSION));
            assertEquals(userId, report.get(StringTable.PARAM_USER_ID));
        }
        // With no server the action is empty, and the extra array [{"k":"lv","v":"9"}] arrives as
        // the dimension {"lv":"9"}.
        assertEquals(" {\"lv\":\"9\"}", reports.get("s2"));
        // Without extra JSON no dimension is sent, so the map lookup gives null, which the
        // concatenation prints as "null".
        assertEquals("srv3 null", reports.get("s3"));
        assertEquals("srv4 {\"lv\":\"4\"}", reports.get("s4"));
    }

    @Test
    public void eachLoginReachesTheTraceEndpointAndAnswersItsListener() throws Exception {
        ALYLogin.setLoginListener(new Result());
        ALYLogin.guestLogin("g1");
        ALYLogin.commonLogin("google", "p1", "tk");
        ALYLogin.portalLogin("p2", "portal-9");
        ALYLogin.loginWithAASDK("aas", "p3", "ggid-3", "tk3", null);
        ALYLogin.facebookLogin("p4", "fb-open", "fb-token");
        ALYLogin.twitterLogin("p5", 55L, "tw", "tw-token");
        ALYLogin.huaWeiLogin("app", "cp", "server", "p6", "1", "g", "10", "sig");
        ALYLogin.huaWeiLoginNonAuth("app", "cp", "server", "p7");
        List<String> types = new CopyOnWriteArrayList<>();
        // Eight logins give eight trace requests, each with the user id as app id.
        for (int i = 0; i < 8; i++) {
            types.add(received("trace", i).get(StringTable.KEY_TYPE));
            assertEquals(userId, received("trace", i).get(StringTable.KEY_APP_ID));
        }
        for (int i = 0; i < 8; i++) assertTrue(next().startsWith("ok "));
        // Only seven types are listed for eight logins; containsAll does not check which type
        // repeats or how often.
        assertTrue(types.containsAll(java.util.Arrays.asList(StringTable.TYPE_GUEST, "google", StringTable.TYPE_PORTAL,
                "aas", StringTable.TYPE_FACEBOOK, "twitter", StringTable.LOGIN_TYPE_HUAWEI)));
    }

    @Test
    public void showHelperOpensTheCustomerServiceHelp() throws Exception {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UPTraceProxy.showHelper("1001", "ch-t");
        // Waits until the game activity has started an activity, then checks that it is the
        // loading screen.
        Intent help = await(() -> shadowOf(game).getNextStartedActivity());
        assertEquals(LoadingActivity.class.getName(), help.getComponent().getClassName());
    }

    @Test
    public void aLoginWaitsForTheUserIdAndIsRetriedWhenRefused() throws Exception {
        // once the start is done, the user id is forgotten
        Field manager = AnalysisController.class.getDeclaredField("dataManager");
        manager.setAccessible(true);
        // A non-null data manager means the start has finished; the pause lets its last work
        // settle before the user id is cleared.
        await(() -> manager.get(AnalysisController.getInstance()));
        Thread.sleep(500);
        AnalysisController.getInstance().getSessionData().userId = "";
        SharedPrefsHelper.putString(StringTable.PREF_USER_ID, "");
        ALYLogin.setLoginListener(new Result());
        // The backend refuses the first two trace requests.
        CollectorDataBackend.failNext("trace", 2);
        ALYLogin.guestLogin("g2");
        Thread.sleep(300);
        // Without a user id the login sends nothing, so the endpoint has no list yet.
        assertEquals(null, CollectorDataBackend.received.get("trace"));
        AnalysisController.getInstance().setUserId(userId);
        // Once the id is set, the third request, index 2, carries it after the two refused ones.
        assertEquals(userId, received("trace", 2).get(StringTable.KEY_APP_ID));
        assertEquals("ok " + StringTable.TYPE_GUEST, next());
    }

    @Test
    public void aTwitterLoginSendsTheTwitterAccountAsItsLoginData() throws Exception {
        ALYLogin.setLoginListener(new Result());
        ALYLogin.twitterLogin("p5", 55L, "tw", "tw-token");
        Map<String, String> trace = received("trace", 0);
        assertEquals("p5", trace.get(StringTable.KEY_TOKEN));
        // This login's numeric account id, 55, is sent inside the open id JSON.
        assertEquals(55L, new org.json.JSONObject(trace.get(StringTable.KEY_OPEN_ID)).getLong(StringTable.KEY_TWITTER_ID));
        assertEquals("", trace.get(StringTable.KEY_EXT_INFO));
    }

    @Test
    public void aLoginRepeatedOfflineIsSentOnceWhenTheNetworkReturns() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // the connectivity receiver, in this test's application
        Field registered = tracking.sdk.core.network.connectivity.BatchManager.class.getDeclaredField("registered");
        registered.setAccessible(true);
        // The flag is cleared so that register attaches the connectivity receiver to this test's
        // new application.
        registered.set(tracking.sdk.core.network.connectivity.BatchManager.getInstance(), false);
        tracking.sdk.core.network.connectivity.BatchManager.getInstance().register(app);
        ALYLogin.setLoginListener(new Result());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ALYLogin.guestLogin("g3");
        ALYLogin.guestLogin("g3");
        Thread.sleep(500);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restores the network and sends the broadcast the receiver waits for.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("ok " + StringTable.TYPE_GUEST, next());
        Thread.sleep(500);
        // The two identical offline logins lead to one answer and one trace request.
        assertEquals(1, CollectorDataBackend.received.get("trace").size());
    }
}
