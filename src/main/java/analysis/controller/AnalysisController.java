/*
 * Singleton that drives the analytics pipeline: initialize starts a background handler thread,
 * opens a database named from the appKey, and posts InitTask, whose refreshValues call restores
 * persisted ids, flags and cached remote switches and then replays events buffered before setup.
 * trackEvent turns events into insert orders on dataStore. Table changes reach onChange, which
 * asks eventQueue to enqueue. The userId arrives through setUserId or from preferences and is
 * handed to one-shot GetUerIdListener callbacks. State is shared through SessionData and
 * SharedPrefsHelper, and initialize must run before events go to the database or handler tasks are
 * posted.
 */
package analysis.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.zaltavik.analysis.basicdata.abtest.UserAbTestDataListener;
import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;
import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;
import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;
import com.zaltavik.analysis.basicdata.userdllayer.UserDlLayerDataListener;
import com.zaltavik.analysis.sdk.api.ALYSDKApi;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.GetUerIdListener;
import com.zaltavik.analysis.sdk.api.SdkInitCallback;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.JsonUtils;
import com.zaltavik.analysis.utils.StorageUtils2;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import tracking.sdk.core.network.connectivity.BatchManager;
import db.helper.ChangeObserver;
import db.order.DbOrder;
import db.order.DbOrderFactory;
import db.order.OrderCallback;
import db.order.OrderType;
import db.service.DbService;
import db.service.DbServiceImpl;
import event.cache.CacheEntry;
import event.cache.EventRecorder;
import app.strings.StringTable;
import app.sync.callback.Session;
import app.sync.callback.SessionListener;
import app.sync.db.EventDbSession;
import analysis.userdata.AnalysisDataManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisController implements ChangeObserver, SessionListener {

    /**
     * Cap on the pre-init buffer. Trimming starts once the size exceeds this, so the buffer peaks
     * at 513 entries.
     */
    private static final int MAX_PENDING_EVENTS = 512;

    /**
     * 单例引用
     */
    private static final AnalysisController INSTANCE = new AnalysisController();

    private SessionData sessionData = new SessionData();

    private DbService dataStore = new DbServiceImpl();
    private Session eventQueue = new EventDbSession();
    /**
     * Holds events tracked before initialization finishes; refreshValues drains it in arrival
     * order.
     */
    private Vector<CacheEntry> pendingEvents = new Vector<>(10);

    /**
     * Callers waiting for a userId. Each listener is notified once and then dropped by
     * notifyUserId.
     */
    private List<GetUerIdListener> userIdListeners = new CopyOnWriteArrayList<>();
    private AFConversionDataResultListener conversionListener;

    private boolean initialized;
    private Handler mHandler;
    private AnalysisDataManager dataManager;
    /**
     * Last value passed to setCustomerId. It is kept even when empty and wins over the persisted
     * id in refreshValues.
     */
    private String customerIdCache;
    private boolean accessPrivacyDisabled;
    /**
     * Time of the last onChange that was acted on, used to drop change bursts closer than 12 ms
     * apart.
     */
    private long lastUserIdRequestTime;
    /**
     * Package-private so that InitTask and AfterInitTask can read it from the handler thread.
     */
    SdkInitCallback sdkCallback;

    private Context mContext;

    /**
     * Getter for singleton instance.
     *
     * @return the singleton instance
     */
    public static AnalysisController getInstance() {
        return INSTANCE;
    }

    /**
     * Initializes the controller.
     *
     * @param context any context of the application
     */
    private void init(Context context) {

        try {

            mContext = context.getApplicationContext();

            // Every task posted through mHandler runs on this one background thread, so
            // refreshValues and AfterInitTask run in post order, off the caller's thread.
            HandlerThread ht = new HandlerThread("analysis_controller");
            ht.start();

            mHandler = new Handler(ht.getLooper());

            // Lets eventQueue call back into hasUserId and isNetworkConnected.
            eventQueue.setListener(this);

            // Preferences must be ready before refreshValues reads the customer id, userId,
            // privacy flag and session time.
            if (!SharedPrefsHelper.isReady()) {
                SharedPrefsHelper.init(mContext);
            }
        } catch (Throwable ignored) {
            // ignore exception
        }
    }

    /**
     * 设置事件包数据状态为发送状态(sendState=1)
     */
    private void resetSendState() {

        // Only rows whose state or fail count differs are touched. Because refreshValues calls
        // this at each start, rows left in another state by an earlier run are reset.
        DbOrder order = DbOrderFactory.newSqlOrder(
                "UPDATE " + StringTable.TABLE_NAME + " set sendState='1',failtime=0 "
                        + "WHERE sendState!='1' OR failtime!=0", OrderType.ALYDBOrderTypeResetSendState);

        executeOrder(order);
    }

    private void checkDataDir() {

        try {
            String dataDir = StorageUtils2.getExternalSDPath(mContext);
            AlyLog.debug("xxx ==> dataDir: " + dataDir);
            if (!TextUtils.isEmpty(dataDir)) {
                File file = new File(dataDir);
                if (file.exists()) {
                    File debugFile = new File(file, StringTable.DEBUG_MARKER_FILE);
                    // Debug logging is on only while the marker file exists in the external data
                    // directory. If the path is empty or missing, the flag keeps its earlier
                    // value.
                    ALYSDKConstant.DEBUG_ENABLED = debugFile.exists();
                    AlyLog.debug("xxx ==> dataDir exist: " + ALYSDKConstant.DEBUG_ENABLED);
                } else {
                    AlyLog.debug("xxx ==> dataDir path not exist ");
                }
            }
        } catch (Throwable e) {
            AlyLog.debug("xxx ==> dataDir Path has error" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Notifies the userId listeners of a failure or of the available userId
     *
     * @param error the failure reason, empty when the userId is available
     */
    private void notifyUserId(String error) {

        // With no one waiting, the error or userId is not kept, and later registrations look it up
        // again.
        if (userIdListeners.size() <= 0) {
            return;
        }

        // Any non-empty error fails and clears all waiting listeners. The empty string is the
        // success signal used by setUserId.
        if (!TextUtils.isEmpty(error)) {

            for (GetUerIdListener listener : userIdListeners) {
                listener.onFail(error);
            }

            userIdListeners.clear();

            return;
        }

        // On the success path with no userId yet, listeners stay queued for a later call.
        if (!TextUtils.isEmpty(this.sessionData.userId)) {


            for (GetUerIdListener listener : userIdListeners) {
                listener.onSuccess(this.sessionData.userId);
            }

            userIdListeners.clear();
        }
    }

    private Map<String, JSONObject> parseJsonObjects(String jsonObjects) {

        // Returns an empty map on empty input or when the top-level text is not a JSON object, so
        // callers never get null.
        Map<String, JSONObject> jsonmap = new ConcurrentHashMap<>();

        if (TextUtils.isEmpty(jsonObjects)) {
            return jsonmap;
        }

        try {

            JSONObject jsonObject = new JSONObject(jsonObjects);
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {

                String key = iter.next();
                // A nested object is turned back into text here and parsed again below. Example:
                // switches {"a":{"x":1},"b":5} yield a map holding only "a", because "5" is not a
                // JSON object and is skipped.
                String value = jsonObject.get(key).toString();

                try {
                    jsonmap.put(key, new JSONObject(value));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonmap;
    }

    private boolean isValidKey(String key) {

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        int length = key.length();

        // Keys longer than 128 characters are rejected; exactly 128 passes.
        if (length > 128) {

            if (ALYSDKConstant.DEBUG_ENABLED) {
                AlyLog.debug("the key's length: " + length);
            }

            return false;
        }

        for (char c : key.toCharArray()) {

            // Only printable ASCII from 32 to 126 is allowed. For example "page view" passes
            // because space is 32, and "café" fails at 'é'.
            if (c < 32 || c >= 127) {
                if (ALYSDKConstant.DEBUG_ENABLED) {
                    AlyLog.debug("the key invalid char: " + c);
                }

                return false;
            }
        }

        return true;
    }

    public boolean isKeyEnabled(String eventName) {

        if (!isValidKey(eventName)) {

            return false;
        }

        //在线参数没准备或获取失败，则默认上传所有
        final SessionData data = sessionData;
        if (data == null) {
            return true;
        }

        final Map<String, Object> remoteConfig = data.remoteConfig;
        if (remoteConfig == null) {
            return true;
        }

        // restoreUserData stores this value as the map built by parseJsonObjects.
        final Object switchMap = remoteConfig.get(StringTable.KEY_SWITCH_MAP);

        if (switchMap != null && switchMap instanceof Map) {

            final Map<String, Object> switchSettings = (Map<String, Object>) switchMap;

            if (switchSettings.containsKey(eventName)) {

                final Object eventValue = switchSettings.get(eventName);

                // An entry allows its event only when its StringTable.FIELD_ENABLED value is "1".
                // For example "0" blocks it, while an empty or absent value, or an event missing
                // from the map, falls through to true.
                if (eventValue instanceof JSONObject) {

                    String enabled = ((JSONObject) eventValue).optString(StringTable.FIELD_ENABLED);
                    if (!TextUtils.isEmpty(enabled)) {
                        return enabled.equals("1");
                    }
                }
            }
        }

        //未配置开关，默认为开
        return true;
    }

    /**
     * 停止收集用户信息
     **/
    public void disableAccessPrivacyInformation() {
        // The in-memory flag is set even when no session data exists, so
        // getAccessPrivacyInformation reports true at once.
        accessPrivacyDisabled = true;
        if (AnalysisController.getInstance().getSessionData() != null) {
            SharedPrefsHelper.putInt(StringTable.PREF_PRIVACY_FLAG, 1);// 0 不停止，1 停止
            AnalysisController.getInstance().getSessionData().accessPrivacyDisabled = true;
        }
    }

    public boolean getAccessPrivacyInformation() {
        // Once 1 is persisted, the result stays true across restarts, since refreshValues reloads
        // the flag from preferences.
        return accessPrivacyDisabled || SharedPrefsHelper.getInt(StringTable.PREF_PRIVACY_FLAG) == 1;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * 获取CustomerId
     * 如果sessionData中没有CustomerId，返回调用setCustomerId设置的值
     * 否则返回sessionData中保存的值
     *
     * @return the customer id
     */
    public String getCustomerId() {

        if (AnalysisController.getInstance().getSessionData() == null) {
            return customerIdCache;
        }

        String customerId = AnalysisController.getInstance().getSessionData().customerId;

        // A non-empty session value wins; otherwise the value from setCustomerId is returned, even
        // if the session copy is still unset before refreshValues runs.
        if (!TextUtils.isEmpty(customerId)) {
            return customerId;
        }

        return customerIdCache;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * register Listener for Accurate User ID Information；
     **/
    public void registGetUserIdListener(GetUerIdListener getUerIdListener) {

        if (getUerIdListener == null) {
            return;
        }

        // The listener is answered at once, without being stored, when a userId is known in memory
        // or in preferences.
        if (!TextUtils.isEmpty(this.sessionData.userId)) {

            getUerIdListener.onSuccess(this.sessionData.userId);

        } else if (!TextUtils.isEmpty(SharedPrefsHelper.getString(StringTable.PREF_USER_ID))) {

            getUerIdListener.onSuccess(SharedPrefsHelper.getString(StringTable.PREF_USER_ID));

        } else {

            // contains and add are not atomic together, so the lock keeps concurrent registrations
            // from adding the same listener twice.
            synchronized (this.userIdListeners) {

                if (!userIdListeners.contains(getUerIdListener)) {
                    userIdListeners.add(getUerIdListener);
                }
            }

            // The listener is also handed to the data manager, which is only set if one was
            // already created.
            if (dataManager != null) {
                dataManager.setUserIdListener(getUerIdListener);
            }

        }
    }

    /**
     * Sets the customer id; a changed id is persisted and the userId is requested again.
     *
     * @param customerId the id to use
     */
    public void setCustomerId(String customerId) {

        // The cache is updated before the checks, so an empty id still replaces the cached one but
        // is not persisted.
        customerIdCache = customerId;

        if (AnalysisController.getInstance().getSessionData() == null || TextUtils.isEmpty(customerIdCache)) {
            return;
        }

        String customerIdSession = AnalysisController.getInstance().getSessionData().customerId;

        // A changed id is written to preferences and the session, then device info is requested
        // again. Setting the same id again does nothing further.
        if (TextUtils.isEmpty(customerIdSession) || !customerIdSession.equals(customerIdCache)) {

            customerIdSession = customerIdCache;
            SharedPrefsHelper.putString(StringTable.PREF_CUSTOMER_ID, customerIdSession);
            AnalysisController.getInstance().getSessionData().customerId = customerIdSession;

            if (dataManager != null) {
                dataManager.requestDeviceInfo();
            }
        }
    }

    public void setAfId(String afId) {

        // Like the other request methods, this creates the data manager lazily, so it works even
        // before refreshValues has run.
        if (dataManager == null) {
            dataManager = new AnalysisDataManager();
        }

        dataManager.requestAfid(afId);
    }

    public void setFirebaseId(String firebaseId) {

        if (dataManager == null) {
            dataManager = new AnalysisDataManager();
        }

        // setFirebaseToken makes the same requestUserData call.
        dataManager.requestUserData(firebaseId);
    }

    /**
     * unregister Listener for Accurate User ID Information；
     **/
    public void unregistGetUserIdListener(GetUerIdListener getUerIdListener) {

        // The data manager's listener is cleared whatever listener is passed, even one that was
        // never registered.
        if (getUerIdListener == null) return;

        if (userIdListeners.size() > 0) {
            synchronized (this.userIdListeners) {
                if (userIdListeners.contains(getUerIdListener)) {
                    userIdListeners.remove(getUerIdListener);
                }
            }
        }

        if (dataManager != null) {
            dataManager.clearUserIdListener();
        }
    }

    /**
     * Getter for the session data object.
     *
     * @return the session data object
     */
    public SessionData getSessionData() {
        return sessionData;
    }

    /**
     * Returns whether or not the controller has been initialized.
     *
     * @return a boolean representing whether or not the controller has been initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 获取userId失败回调
     * @param error the failure reason
     */
    public void onUserIdFailed(String error) {

        if (TextUtils.isEmpty(error)) {
            return;
        }

        // 通知外部Id失败原因
        notifyUserId(error);
    }

    /**
     * Returns whether the current session has expired.
     */
    public boolean isSessionExpired() {

        // Before initialize has run, this always returns false and saves nothing.
        if (sessionData == null || !initialized) {
            return false;
        }

        // With no saved time, this call saves now and reports expiry, so the first check on a
        // fresh install starts a session.
        if (sessionData.lastSessionTime == 0) {
            // 当前session未保存，保存当前时间并返回true
            updateLastSessionTime();

            return true;
        }

        // The time is measured from the last updateLastSessionTime call, not from the last event.
        // Example: saved at t, checked at t + 21,596,000 ms, gives expired.
        long sessionDuration = System.currentTimeMillis() - sessionData.lastSessionTime;

        // 距上次session时间超过约6小时，视为过期
        if (sessionDuration > 21595 * 1000L) {
            return true;
        }

        return false;
    }

    /**
     * Saves the current time as the last session time.
     */
    public void updateLastSessionTime() {
        if (sessionData != null) {
            SharedPrefsHelper.putLong(StringTable.PREF_LAST_SESSION_TIME, System.currentTimeMillis());
            sessionData.lastSessionTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns whether the network is connected; true when no context is set.
     */
    @Override
    public boolean isNetworkConnected() {
        if (mContext != null) {
            return DeviceInfo.isNetworkConnected(mContext);
        }

        return true;
    }

    public void setFirebaseToken(String token) {

        if (dataManager == null) {
            dataManager = new AnalysisDataManager();
        }

        dataManager.requestUserData(token);
    }

    /**
     * Stores a new userId and notifies the waiting listeners.
     */
    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The store, persist and notify steps run only when the id changes. Repeating the current
        // id skips them but still reaches the promotion check below.
        if (TextUtils.isEmpty(sessionData.userId) || !sessionData.userId.equals(userId)) {

            this.sessionData.userId = userId;

            SharedPrefsHelper.setString(StringTable.PREF_USER_ID, userId);

            if (!TextUtils.isEmpty(this.sessionData.userId)) {

                // Lets eventQueue resume work that waited for a userId, before listeners are told
                // of success.
                eventQueue.resumeIfPaused();

                // 通知外部已获取userId
                notifyUserId("");
            }
        }

        // This relies on mHandler, which exists only after initialize has called init. The hook
        // runs one second later on the handler thread.
        if (sdkCallback != null && (sdkCallback.isApkPromotion() || !TextUtils.isEmpty(SharedPrefsHelper.getString(StringTable.PREF_PROMOTION_ID)))) {
            mHandler.postDelayed(new AfterInitTask(this), 1000);
        }
    }

    public void restoreUserData(String dataStr) {

        // The literal text "null" is treated as no data.
        if (TextUtils.isEmpty(dataStr) || "null".equals(dataStr)) {
            return;
        }

        try {

            final File fileDir = mContext.getFilesDir();

            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // This is the same file that refreshValues reads at start-up, so the last server
            // payload is reapplied on the next launch.
            final File logFile = new File(fileDir, StringTable.FILE_PREFIX + "_" + sessionData.appKey + ".txt");

            DeviceInfo.writeStringToFile(dataStr, logFile);

            // The raw text is written before parsing, so even a payload that fails to parse is
            // saved and parsed again next start.
            JSONObject data = new JSONObject(dataStr);

            String sessionId = data.optString(StringTable.FIELD_SESSION_ID);
            String switches = data.optString(StringTable.FIELD_SWITCHES);

            if (sessionData.remoteConfig == null) {
                sessionData.remoteConfig = new ConcurrentHashMap<>();
            }

            Map<String, JSONObject> jsonMap = parseJsonObjects(switches);

            // Clearing and refilling under the map's lock keeps two concurrent restores from
            // mixing their session id and switch map.
            synchronized (sessionData.remoteConfig) {
                sessionData.remoteConfig.clear();
                sessionData.remoteConfig.put(StringTable.KEY_SESSION_ID, sessionId);
                sessionData.remoteConfig.put(StringTable.KEY_SWITCH_MAP, jsonMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends out a new event.
     *
     * @param event the event to be processed
     */
    public void trackEvent(final CacheEntry event) {

        // Events arriving before initialize completes, or with no dataStore, are buffered, and
        // null events are dropped.
        if (event == null || dataStore == null || !initialized) {

            //缓存事件数据
            if (event != null) {

                if (pendingEvents.size() > MAX_PENDING_EVENTS) {

                    int toRemoveNum = 0;

                    // This removes the 7 oldest entries: the counter is pre-incremented and runs 1
                    // through 7. For example, 513 buffered entries become 506, then 507 after the
                    // add.
                    while (++toRemoveNum < 8) {
                        pendingEvents.remove(0);
                    }
                }

                pendingEvents.add(event);
            }
        } else {

            // Once ready, each event becomes an insert order and goes onto the database queue.
            DbOrder order = EventRecorder.toInsertOrder(event);
            dataStore.enqueue(order);
        }
    }

    public void requestPayUserLayerData(PayUserLayerDataListener listener) {

        if (listener == null) return;
        if (dataManager == null) {
            dataManager = new AnalysisDataManager();
        }
        dataManager.requestPayUserLayerData(listener);
    }

    public void requestAbTestData(String abtest, UserAbTestDataListener listener) {

        if (listener == null) return;
        if (dataManager == null) {
            dataManager = new AnalysisDataManager();
        }
        dataManager.requestAbTestData(abtest, listener);
    }

    public void requestAdUserLayerData(UserAdLayerDataListener listener) {

        if (listener == null) return;
        if (dataManager == null) {

            dataManager = new AnalysisDataManager();
        }
        dataManager.requestAdUserLayerData(listener);
    }

    /**
     * Completes the initialization
     */
    final void refreshValues(SdkInitCallback sdkInitCallback) {

        //检查必填内容
        if (!StringTable.checkValues()) {
            AlyLog.debug("freshValues failed, exist empty values.");
        }

        // This runs first, so DEBUG_ENABLED is settled before the later debug logs are checked.
        checkDataDir();

        //初始化时，数据状态置为正常
        resetSendState();

        // Registration is done once per process; repeat init runs skip it.
        if (!BatchManager.getInstance().isRegistered()) {
            BatchManager.getInstance().register(mContext);
        }

        // A disable request made before init wins and is persisted; otherwise the persisted flag
        // is loaded.
        if (accessPrivacyDisabled) {
            SharedPrefsHelper.putInt(StringTable.PREF_PRIVACY_FLAG, 1);
        } else {
            int flag = SharedPrefsHelper.getInt(StringTable.PREF_PRIVACY_FLAG);
            accessPrivacyDisabled = flag == 1;
        }

        sessionData.accessPrivacyDisabled = accessPrivacyDisabled;
        String customerId = SharedPrefsHelper.getString(StringTable.PREF_CUSTOMER_ID);

        // A set cache wins over the stored id. Stored "A" with cache "B" gives "B", persisted.
        // Stored "A" with an empty cache gives "A", copied into the cache. Nothing stored with
        // cache "B" gives "B", persisted.
        if (!TextUtils.isEmpty(customerId)) {

            if (!TextUtils.isEmpty(customerIdCache) && !customerId.equals(customerIdCache)) {

                customerId = customerIdCache;
                SharedPrefsHelper.putString(StringTable.PREF_CUSTOMER_ID, customerId);
            } else {

                customerIdCache = customerId;
            }

        } else if (!TextUtils.isEmpty(customerIdCache)) {

            customerId = customerIdCache;
            SharedPrefsHelper.putString(StringTable.PREF_CUSTOMER_ID, customerId);
        }

        sessionData.customerId = customerId;

        if (ALYSDKConstant.DEBUG_ENABLED) {
            AlyLog.debug("===> xxx customerid: " + customerId);
            AlyLog.debug("===> xxx customerid: " + customerId);
            AlyLog.debug("===> xxx disableAccessPrivacyInfo: " + accessPrivacyDisabled);
            AlyLog.debug("===> xxx disableAccessPrivacyInfo: " + accessPrivacyDisabled);
        }

        // The userId, network type and last session time come from preferences or the device here,
        // so isSessionExpired below sees the saved time.
        sessionData.userId = SharedPrefsHelper.getString(StringTable.PREF_USER_ID);
        sessionData.networkType = DeviceInfo.getNetworkType(mContext);

        sessionData.lastSessionTime = SharedPrefsHelper.getLong(StringTable.PREF_LAST_SESSION_TIME);

        // Any non-empty stored value is replaced with "_CI".
        String ciFlag = SharedPrefsHelper.getString(StringTable.PREF_CI_FLAG);
        if (!TextUtils.isEmpty(ciFlag)) {

            SharedPrefsHelper.setString(StringTable.PREF_CI_FLAG, "_CI");
        }

        // This is called after the userId is loaded, because eventQueue may check hasUserId.
        eventQueue.enqueue();

        if (dataManager == null) {

            dataManager = new AnalysisDataManager();
        }

        if (TextUtils.isEmpty(sessionData.userId)) {

            // Device info is requested only when no userId was persisted.
            dataManager.requestDeviceInfo();
        }

        // This reloads the remote switches that restoreUserData saved last run, so isKeyEnabled
        // can use them before a new payload arrives.
        final File fileDir = mContext.getFilesDir();

        if (fileDir.exists()) {

            File logFile = new File(fileDir, StringTable.FILE_PREFIX + "_" +
                    sessionData.appKey + ".txt");
            String dataStr = DeviceInfo.readFileToString(logFile);

            if (!TextUtils.isEmpty(dataStr)) {
                restoreUserData(dataStr);
            }
        }

        dataManager.loadCachedData();

        // The init callback and session start happen only in the main process, so other app
        // processes do not log extra sessions.
        if (DeviceInfo.isMainProcess(mContext)) {

            if (sdkInitCallback != null) {

                sdkInitCallback.doBackgroundOnInting(SharedPrefsHelper.getString(StringTable.PREF_PROMOTION_ID), sessionData.userId);// 提供初始化回调
            }

            // An expired or never-saved session logs a session start.
            if (isSessionExpired()) {

                ALYSDKApi.logSessionStart();
            }
        }


        if (pendingEvents.size() > 0) {

            try {
                // The buffer is copied and cleared first, and each copy is then passed back
                // through trackEvent. Anything trackEvent buffers again is kept in pendingEvents,
                // not lost in the clear.
                Vector<CacheEntry> cacheEntries = new Vector<>(pendingEvents);
                pendingEvents.clear();

                int unsendNum = cacheEntries.size();

                while (unsendNum > 0) {

                    CacheEntry entry = cacheEntries.remove(0);
                    trackEvent(entry);

                    --unsendNum;
                }
            } catch (Exception e) {
                // ignore exception
            }
        }
    }

    public void requestDlParams(String userid, UserDlLayerDataListener listener) {

        if (listener == null) return;
        if (dataManager == null) {
            dataManager = new AnalysisDataManager();
        }
        dataManager.requestDlParams(userid, listener);
    }

    /**
     * Enqueues a database order.
     *
     * @param order the DbOrder object
     */
    public void executeOrder(DbOrder order) {

        if (order != null && dataStore != null) {
            dataStore.enqueue(order);
        }
    }

    public void initialize(Context context, String appKey, String channel, boolean init_flag,
                           SdkInitCallback initCallback) {

        // Repeat calls after a successful start are ignored. A failed start leaves initialized
        // false, so it can be retried.
        if (this.initialized) {
            return;
        }

        try {
            this.init(context);

            sdkCallback = initCallback;

            ALYSDKConstant.INIT_FLAG = init_flag;
            sessionData.channel = channel;
            sessionData.appKey = appKey;
            sessionData.versionCode = DeviceInfo.getVersionCode(mContext);

            // Each appKey gets its own database file, and table changes are then sent to onChange.
            dataStore.init(mContext, StringTable.DB_NAME_PREFIX +
                    sessionData.appKey + ".db", 4);
            dataStore.registerObserver(StringTable.TABLE_NAME, this);

            // refreshValues runs on the handler thread, not the caller's, so this call returns
            // without waiting for it.
            mHandler.postDelayed(new InitTask(this), 0);

            // This is set right after posting, so events tracked from now on go to the database,
            // not the buffer.
            initialized = true;
        } catch (Throwable e) {
            // ignore exception
        }
    }

    /**
     * Whether a userId is available.
     */
    @Override
    public boolean hasUserId() {
        return !TextUtils.isEmpty(getSessionData().userId);
    }

    @Override
    public void onChange(String tableName) {

        // A change within 12 ms of the last handled one is dropped. Example: last at 1000 ms, a
        // change at 1010 is skipped and one at 1012 proceeds.
        if (this.lastUserIdRequestTime > 0 && System.currentTimeMillis() -
                lastUserIdRequestTime < 12L) {

            return;
        }

        this.lastUserIdRequestTime = System.currentTimeMillis();

        if (eventQueue != null) {

            eventQueue.enqueue();
        }
    }

    /**
     * @param conversionData         采集到的conversion数据
     * @param conversionDataListener 服务器返回的广告归因数据
     */
    public void setConversionData(Map<String, Object> conversionData,
                                  AFConversionDataResultListener conversionDataListener) {

        if (null != conversionData && !conversionData.isEmpty()) {

            // An empty or null map is only logged, and no request is made.
            String conversionJson = JsonUtils.mapToJson(conversionData);
            requestConversionData(conversionJson, conversionDataListener);
        } else {

            AlyLog.logError("conversionData should not be null or empty");
        }
    }

    @Override
    public void executeWith(OrderCallback callAfterDone, Object obj) {

        if (dataStore != null) {

            // The callback and its argument are wrapped into an order and go through the same
            // dataStore queue as event inserts.
            DbOrder order = DbOrderFactory.newVoidCallOrder(callAfterDone, obj);
            dataStore.enqueue(order);
        }
    }

    public void requestDlLayerFromMap(Map<String, Object> map, UserDlLayerDataListener listener) {

        if (null != map && !map.isEmpty()) {

            // The map's JSON text is passed as the first argument to requestDlParams.
            String dlInfo = JsonUtils.mapToJson(map);
            requestDlParams(dlInfo, listener);
        } else {

            AlyLog.logError("conversionData should not be null or empty");
        }
    }

    public void requestConversionData(String conversionInfo, AFConversionDataResultListener conversionDataListener) {

        // A null listener makes the call do nothing, as in the other request methods.
        if (conversionDataListener == null) return;
        if (dataManager == null) {
            dataManager = new AnalysisDataManager();
        }
        dataManager.requestConversionData(conversionInfo, conversionDataListener);
    }

}
