/*
 * Tracks each ad, keyed by its affiliate info's primary key, through three maps: a cache of
 * created adapters, a loading map with start times, and a loaded map of ready adapters not yet
 * shown. putAdToLoad answers first from the loaded map, then from the loading map, then from a
 * valid cached adapter, and only otherwise gets an adapter from the factory and starts its load.
 * The adapter's load callback moves the key to loaded or drops it from loading, then passes the
 * outcome on a work thread to every callback registered for that key. While the app is in the
 * foreground, a polling task rechecks loading entries every 10 seconds. It promotes entries that
 * became valid and fails entries pending 2 minutes or more. Tracking events, and debug reports
 * when enabled, are sent at load start, success and failure.
 */
package com.ms.sdk.managerad.load;

import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.ms.sdk.factory.common.MsAdapterFactory;
import com.ms.sdk.managerad.config.ConfigItem;
import com.ms.sdk.string.AdsStrTable;
import com.ms.sdk.tool.AdEventHelper;
import com.ms.sdk.tool.DebugReport;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoadManager {

    /**
     * Error message passed to the caller's onError when the factory returns no adapter for the
     * affiliate name; it is also written to the error log.
     */
    public static final String ADAPTER_FACTORY_NULL = "adapter_factory_return_null";

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object to other threads.
     */
    private static volatile LoadManager sInstance;

    /**
     * 已加载成功，还未展示的广告队列
     */
    private final Map<String, MsBaseAdapter> mLoadedAds = new ConcurrentHashMap<>();

    /**
     * 所有正在加载中的广告配置及状态信息的队列
     */
    private final Map<String,  InnerLoadStatus> mLoadingAds = new ConcurrentHashMap<>();
    /**
     * 广告缓存池。加载前，在此队列中查找已存在的adapter，如果存在则直接拿出来使用，如果不存在则创建一个新的adapter，存入队列中。
     */
    private final Map<String, MsBaseAdapter> mCacheAds = new ConcurrentHashMap<>();

    /**
     * Latest MsAffInfo per primary key, overwritten on every putAdToLoad; listeners are given the
     * value stored here at notification time, not the one captured when the load began.
     */
    private final Map<String, MsAffInfo> mAffInfoMap = new ConcurrentHashMap<>();

    /**
     * Gets an empty-string entry under key when a load fails; the entry under adToken is removed
     * when a load succeeds.
     */
    private final Map<String, String> mRetryMap = new ConcurrentHashMap<>();

    /**
     * Listener lists per primary key; every outcome for a key goes to all callbacks in its list,
     * and saveCallbacksMap stores each callback object at most once per key.
     */
    private final Map<String, CopyOnWriteArrayList<LoadCallback<MsAffInfo>>> mLoadCallbacks = new ConcurrentHashMap<>();

    /**
     * True while the timeout poll is scheduled or running; checkLoadingIfTimeout uses it to avoid
     * posting a second loop, and the poll clears it once nothing is loading.
     */
    private boolean isStartCheckLoadingLoop;

    /**
     * Token of the ad currently being shown, set by setShowingAdToken; may be null.
     */
    private String mShowingAdapterKey;

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static LoadManager getInstance() {
        if (sInstance == null) {
            synchronized (LoadManager.class) {
                if (sInstance == null) {
                    sInstance = new LoadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * app回到前台时，开始每10秒轮询检测一次加载中的广告是否超时；
     * app退到后台时，如果轮询没有正在执行，则停止轮询
     */
    public void onAppFoucus(boolean isForeground) {
        // Going to the foreground starts the poll only if it is not already scheduled or running.
        if (isForeground) {
            checkLoadingIfTimeout();
        } else {
            if (isStartCheckLoadingLoop) {
                // The queued poll is cancelled only when it is not executing at that moment; if it
                // is mid-run, the flag stays true and the run either reschedules itself or clears
                // the flag when nothing is loading.
                if (!runWrapper.isRunnig()) {
                    BaseHelper.removeOnWorkThread(runWrapper);
                    isStartCheckLoadingLoop = false;
                }
            }
        }
    }

    public void setShowingAdToken(String token) {
        mShowingAdapterKey = token;
    }

    /**
     * True only for a non-null, non-empty token equal to the stored one; an empty token gives
     * false even if the stored token is also empty.
     */
    public boolean isShowingAdToken(String token) {
        boolean isShowingToken = false;
        if (token != null && !token.isEmpty()) {
            if (mShowingAdapterKey != null && mShowingAdapterKey.equals(token)) {
                isShowingToken = true;
            }
        }
        return isShowingToken;
    }

    /**
     * The callback and latest affInfo are registered before any check, so even an early return
     * leaves the callback subscribed to later outcomes for the key. Any Throwable is caught and
     * goes only to logAdLoadFail, not to the callback.
     */
    public void putAdToLoad(final ConfigItem item, final MsAffInfo affInfo, final LoadCallback<MsAffInfo> callback) {
        try {
            String key = affInfo.getPrimaryKey();
            saveCallbacksMap(key, callback);
            mAffInfoMap.put(key, affInfo);
            // if already exist loaded, just return
            boolean isLoaded = checkReadyInLoadedAds(key, affInfo, callback);
            if (isLoaded) {
                LogHelper.i("key : " + key + " is in loadedads ,return ");
                return;
            }

            // if already exist in loading ,just return
            boolean isLoading = checkReadyInLoadingAds(item, key, affInfo, callback);
            if (isLoading) {
                LogHelper.i("key : " + key + " is in loading ,return ");
                return;
            }

            // from cache map
            MsBaseAdapter adapter;
            // Locking the cache map keeps the lookup and validity check together for concurrent
            // callers; a valid cached adapter is promoted to loaded without starting a new load.
            synchronized (mCacheAds) {
                adapter = mCacheAds.containsKey(key) ? mCacheAds.get(key) : null;
                // A cached but invalid adapter falls through and is reused below: it skips the
                // factory and is loaded again.
                if (adapter != null && adapter.isValid()) {
                    changeAdapterToLoadOk(key, adapter);

                    LogHelper.w("LoadManager  mCacheAds affInfo" + affInfo.mAffKey);

                    logAdapterLoadOk(item, affInfo, adapter);

                    callback.onLoaded(affInfo);

                    LogHelper.i("mCacheAds judge " + "  " + key + " is valid, mLoadedAds size:"
                            + mLoadedAds.size() + ", mCachedAds size:" + mCacheAds.size() + "requestId :" + adapter.getRequestId());

                    return;
                }
            }

            // not cached, create it by adapterFactory
            if (adapter == null) {
                // The factory is chosen by ad type and the adapter by affiliate name; the new
                // adapter is cached under the key so later calls and the load callbacks can find
                // it.
                adapter = MsAdapterFactory.getFactory(item.getAdType()).getAdAdapter(affInfo.mAffName);
                if (adapter == null) {
                    LogHelper.w("LoadManager MsAdapterFactory return null with: " + affInfo.mAffName, null);
                    // Only this caller's callback hears the error; other callbacks registered for
                    // the key are not told.
                    callback.onError(affInfo, ADAPTER_FACTORY_NULL);
                    LogHelper.e(ADAPTER_FACTORY_NULL);
                    return;
                } else {
                    mCacheAds.put(key, adapter);
                }
            }

            // The loading entry is stored before load() is called, so a result delivered from
            // within load() still finds it to remove, and the timeout poll has a start time.
            adapter.setAffInfo(affInfo);
            InnerLoadStatus ils = createInnerLoadStatus(item, key, adapter);
            mLoadingAds.put(key, ils);
            reportLoad2Analysis(item, affInfo);
            loadAdapterNow(adapter, key, item, affInfo);
            logAdStratLoad(item, affInfo, adapter);
        } catch (Throwable e) {
            logAdLoadFail(item, affInfo, e, "putAdToLoad() has an exception:");
        }
    }

    /**
     * Reuses an existing status object for the key but always resets adapter, config and start
     * time, so a restart opens a fresh timeout window: a key restarted 90 s into a load gets a new
     * full 120 s before the poll fails it.
     */
    private InnerLoadStatus createInnerLoadStatus(ConfigItem item, String key, MsBaseAdapter adapter) {
        InnerLoadStatus ils = mLoadingAds.get(key);
        if (ils == null) {
            ils = new InnerLoadStatus();
        }
        ils.adAdapter = adapter;
        ils.config = item;
        ils.loadingStartTime = System.currentTimeMillis();
        return ils;
    }

    private void loadAdapterNow(final MsBaseAdapter adapter, final String key, final ConfigItem config, final MsAffInfo affInfo) {
        adapter.load(new com.ms.sdk.adapter.callback.LoadCallback<String>() {
            @Override
            public void onLoaded(final String adToken) {
                mRetryMap.remove(adToken);
                // Success counts only if the token is still in the cache; the adapter is looked up
                // again by token rather than taken from the captured one.
                final MsBaseAdapter adapter = mCacheAds.get(adToken);
                if (adapter == null) {
                    LogHelper.w("LoadManager LoadCallback: " + adToken + " from cache is null, key:" + key);
                    return;
                }
                // The adapter moves to loaded and the success report is sent before listeners are
                // notified, so a listener that asks for the loaded adapter finds it.
                changeAdapterToLoadOk(adToken, adapter);

                logAdapterLoadOk(config, affInfo, adapter);

                BaseHelper.runOnWorkThread(new RunWrapper("loadAdapterNow onLoaded") {
                    @Override
                    public void run() {
                        showLog();

                        try {
                            // Listeners are looked up by the reported adToken and each gets the
                            // current affInfo for that token; no listeners means nothing to
                            // notify.
                            CopyOnWriteArrayList<LoadCallback<MsAffInfo>> callbacks = mLoadCallbacks.get(adToken);
                            if (null == callbacks || callbacks.isEmpty()) {
                                return;
                            }
                            for (LoadCallback<MsAffInfo> c : callbacks) {
                                c.onLoaded(mAffInfoMap.get(adToken));
                            }
                        } catch (Throwable e) {
                            logAdLoadFail(config, affInfo, e, "after load success, callback.onLoaded() runOnWorkThread exception:");
                        }

                    }
                });
            }

            @Override
            public void onError(final String adToken, final String message) {
                final MsBaseAdapter adapter = mCacheAds.get(adToken);
                // The failure is handled if the token is in either the cache or the loading map; a
                // token in neither is ignored. The adapter stays in the cache, so the next
                // putAdToLoad for the key reuses it.
                boolean inCache = mCacheAds.containsKey(adToken);
                boolean inLoading = mLoadingAds.containsKey(adToken);
                if (!inCache && !inLoading) {
                    LogHelper.w("LoadManager LoadCallback, adToken: " + adToken + " from cache is null, key: " + key);
                    return;
                }
                // Removing the loading entry before notifying keeps the timeout poll from
                // reporting the same key again.
                mLoadingAds.remove(adToken);
                mRetryMap.put(key, "");
                reportLoadNOK(key, affInfo, config);

                BaseHelper.runOnWorkThread(new RunWrapper("loadAdapterNow error") {
                    @Override
                    public void run() {
                        showLog();

                        try {
                            // The load-fail debug report includes the adapter's message and is
                            // sent only when debug reporting is enabled.
                            if (DebugReport.isEnableDebugReport()) {
                                AdEventHelper.logAdLoadFail(config.getAdType() == MsAdType.REWARDVIDEO, config.getUpPlacement(),
                                        affInfo.mAffJson, "load fail, message: " + message, null);
                            }

                            CopyOnWriteArrayList<LoadCallback<MsAffInfo>> callbacks = mLoadCallbacks.get(adToken);
                            if (null == callbacks || callbacks.isEmpty()) {
                                return;
                            }
                            for (LoadCallback<MsAffInfo> c : callbacks) {
                                c.onError(mAffInfoMap.get(adToken), message);
                            }

                        } catch (Throwable e) {
                            logAdLoadFail(config, affInfo, e, "after load fail, callback.onError() runOnWorkThread exception:");
                        }
                    }
                });
            }

            @Override
            public void onBidded(final String adToken, final double price, final String requestId, final String bidJson) {
                // Bid results are posted with runInWorkThreadPool rather than runOnWorkThread; any
                // exception thrown by a listener is dropped.
                BaseHelper.runInWorkThreadPool(new RunWrapper("onBidded") {
                    @Override
                    public void run() {
                        showLog();
                        try {
                            CopyOnWriteArrayList<LoadCallback<MsAffInfo>> callbacks = mLoadCallbacks.get(adToken);
                            if (null == callbacks || callbacks.isEmpty()) {
                                return;
                            }
                            for (LoadCallback<MsAffInfo> c : callbacks) {
                                c.onBidded(mAffInfoMap.get(adToken), price, requestId, bidJson);
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
            }
        });
    }

    private void reportLoadNOK(String key, MsAffInfo affInfo, ConfigItem configItem) {
        // Sends a load-failure tracking event with the URL-encoded affiliate JSON and placement;
        // any Throwable, such as an encoding error, is swallowed so reporting does not affect
        // loading.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info,
                    URLEncoder.encode(affInfo.mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            params.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_id, configItem.getUpPlacement());
            BaseTrackingHelper.build().setKey(getLogKey(configItem, AdsStrTable.ADS_MAP_KEY_NAME_LOADNOK))
                    .addParams(params).log();
        } catch (Throwable e) {

        }
    }

    /**
     * Synchronized so the success paths (load callback, cache hit, loading hit and poll) send
     * their debug report and tracking event one at a time.
     */
    private synchronized void logAdapterLoadOk(ConfigItem config, MsAffInfo affInfo, MsBaseAdapter adapter) {
        logLoadOK(config, affInfo, adapter);
    }

    private void logLoadOK(ConfigItem item, MsAffInfo affInfo, MsBaseAdapter adapter) {
        if (DebugReport.isEnableDebugReport()) {
            AdEventHelper.logAdLoadOk(item.getAdType() == MsAdType.REWARDVIDEO, item.getUpPlacement(), affInfo.mAffJson,
                    "load success, loading size:" + mLoadingAds.size() + ", loaded size:" + mLoadedAds.size() + ", cached size:" + mCacheAds.size(), "request id " + adapter.getRequestId());
        }

        reportLoadOK(item, affInfo, adapter);
    }

    private void reportLoadOK(ConfigItem configItem, MsAffInfo affInfo, MsBaseAdapter adapterItem) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info,
                    URLEncoder.encode(affInfo.mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            params.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_id, configItem.getUpPlacement());
            params.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, adapterItem.getRequestId());

            // Load duration is added only for reward video; other ad types report only affiliate,
            // placement and request id.
            if (configItem.getAdType() == MsAdType.REWARDVIDEO) {
                long loadCostTime = adapterItem.getLoadCostTimestamp();
                params.put(AdsStrTable.ADS_MAP_KEY_NAME___load_time, loadCostTime + "");
            }

            BaseTrackingHelper.build().setKey(getLogKey(configItem, AdsStrTable.ADS_MAP_KEY_NAME_LOADOK))
                    .addParams(params).log();
        } catch (Throwable e) {

        }
    }

    /**
     * 已加载成功，还未展示的广告队列
     */
    public Map<String, MsBaseAdapter> getLoadedAdapters() {
        return mLoadedAds;
    }

    public MsBaseAdapter getLoadedAdapterByToken(String adToken) {
        return mLoadedAds.get(adToken);
    }

    /**
     * 将广告从mLoadedAds中移除；adapter存在但已失效时不移除
     */
    public void removeFromLoadedMap(String key) {
        // A valid adapter or a missing entry is removed. An invalid one stays here until the next
        // putAdToLoad for the key, where checkReadyInLoadedAds clears it.
        MsBaseAdapter adapter = mLoadedAds.get(key);
        if (adapter != null && !adapter.isValid()) {
            return;
        }
        mLoadedAds.remove(key);
    }

    /**
     * 在出价比价完成后，将结果回调给adapter；isBidding为false时，从加载中队列移除
     */
    public void doAfterBiddingComplete(String key, boolean isBidding) {
        // A true bidding result leaves the key pending in the loading map, so the poll can still
        // promote or time it out.
        MsBaseAdapter adapter = mCacheAds.get(key);
        if (adapter != null) {
            adapter.loadByBiddingComplete(isBidding);
        }
        if (!isBidding) {
            mLoadingAds.remove(key);
        }
    }

    /**
     * Per-key loading record: the adapter, the config used for reports, and the start time that
     * both timeouts are measured from.
     */
    private class InnerLoadStatus {
        ConfigItem config;
        MsBaseAdapter adAdapter;
        long loadingStartTime;
    }

    /**
     * 加载超时检测的轮询，10秒钟检测一次，已加载成功的移入已加载队列，加载超过2分钟的直接通知失败
     */
    private RunWrapper runWrapper = new RunWrapper("loadmanager runwrapper") {
        @Override
        public void run() {
            showLog();
            // Holds the loading map's lock for the whole pass; checkReadyInLoadingAds takes the
            // same lock, so the two never interleave.
            synchronized (mLoadingAds) {
                if (mLoadingAds.size() == 0) {
                    isStartCheckLoadingLoop = false;
                    return;
                }

                //copy
                List<String> keys = new ArrayList<>(mLoadingAds.keySet());
                // Iterates over a snapshot of the keys because entries are removed during the
                // loop.
                for (String key : keys) {
                    InnerLoadStatus ils = mLoadingAds.get(key);
                    CopyOnWriteArrayList<LoadCallback<MsAffInfo>> callbackList = mLoadCallbacks.get(key);
                    if (ils != null && ils.adAdapter != null) {
                        // A key already in the loaded map, or whose adapter has become valid,
                        // leaves the loading map. It is promoted and announced only if not already
                        // loaded, so a key handled by the load callback is not reported twice.
                        if (mLoadedAds.containsKey(key) || ils.adAdapter.isValid()) {
                            mLoadingAds.remove(key);
                            if (!mLoadedAds.containsKey(key)) {
                                ils.adAdapter.generateRequestId();
                                ils.adAdapter.setLoadedTimestamp(System.currentTimeMillis());
                                mLoadedAds.put(key, ils.adAdapter);

                                logAdapterLoadOk(ils.config, mAffInfoMap.get(key), ils.adAdapter);

                                // The poll notifies listeners directly on its own thread, not
                                // through a separate work-thread post.
                                for (LoadCallback<MsAffInfo> c : callbackList) {
                                    c.onLoaded(mAffInfoMap.get(key));
                                }

                                if (DebugReport.isEnableDebugReport()) {
                                    AdEventHelper.logAdLoadOk(ils.config.getAdType() == MsAdType.REWARDVIDEO,
                                            ils.config.getUpPlacement(), mAffInfoMap.get(key).mAffJson,
                                            key + " loaded during timeout checking, loaded size:" + mLoadedAds.size() + ", cache size:" + mCacheAds.size(), " mcacheads ===" + Arrays.toString(mCacheAds.entrySet().toArray()), "request id is" + ils.adAdapter.getRequestId());
                                }
                            }
                            continue;
                        }

                        // A load pending for 2 minutes or more (2 * 60 * 1000 = 120000 ms) is
                        // reported as AD_LOAD_TIME_OUT and the entry is removed from mLoadingAds,
                        // so the callbacks hear the timeout once.
                        if (System.currentTimeMillis() - ils.loadingStartTime >= 2 * 60 * 1000) {
                            mLoadingAds.remove(key);
                            for (LoadCallback<MsAffInfo> c : callbackList) {
                                c.onError(mAffInfoMap.get(key), "AD_LOAD_TIME_OUT");
                            }
                        }

                    } else {
                        // A record without an adapter is failed at once, whatever its age.
                        mLoadingAds.remove(key);
                        for (LoadCallback<MsAffInfo> c : callbackList) {
                            c.onError(mAffInfoMap.get(key), "adapter load failed, null adapter object.");
                        }
                    }
                }

                // Reschedules itself every 10 s (10 * 1000 ms) while anything is loading; once the
                // map is empty the flag clears, so the next foreground event can start it again.
                if (mLoadingAds.size() == 0) {
                    isStartCheckLoadingLoop = false;
                } else {
                    BaseHelper.runOnWorkThread(runWrapper, 10 * 1000);
                }
            }
        }
    };

    /**
     * 按广告类型生成打点事件的key
     */
    private String getLogKey(ConfigItem configItem, String eventName) {
        // The prefix is chosen by ad type; any other type, or an exception, yields an empty key.
        try {
            if (configItem.getAdType() == MsAdType.INTERSTITIAL) {
                return "_NEW_IL_" + eventName;
            } else if (configItem.getAdType() == MsAdType.REWARDVIDEO) {
                return "_NEW_RDA_" + eventName;
            }
        } catch (Throwable e) {
        }
        return "";
    }

    private void saveCallbacksMap(String key, LoadCallback<MsAffInfo> callback) {
        // Keeps the existing list unless it is missing or empty, adds the callback if contains()
        // does not already find it, then writes the list back.
        CopyOnWriteArrayList<LoadCallback<MsAffInfo>> callbacks = mLoadCallbacks.containsKey(key) ? mLoadCallbacks.get(key) : null;
        if (callbacks == null || callbacks.isEmpty()) {
            callbacks = new CopyOnWriteArrayList<>();
        }

        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        mLoadCallbacks.put(key, callbacks);
    }

    private void checkLoadingIfTimeout() {
        // Removing any queued run before posting leaves a single pending poll, whose first check
        // runs 10 s later.
        if (!isStartCheckLoadingLoop) {
            isStartCheckLoadingLoop = true;
            BaseHelper.removeOnWorkThread(runWrapper);
            BaseHelper.runOnWorkThread(runWrapper, 10 * 1000);
        }
    }

    private void reportLoad2Analysis(ConfigItem item, MsAffInfo affInfo) {
        // Tracking event for a load start, sent just before the adapter's load begins; failures
        // are swallowed.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info,
                    URLEncoder.encode(affInfo.mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            params.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_id, item.getUpPlacement());
            BaseTrackingHelper.build().setKey(getLogKey(item, AdsStrTable.ADS_MAP_KEY_NAME_LOAD))
                    .addParams(params).log();
        } catch (Throwable e) {

        }
    }

    private void logAdLoadFail(ConfigItem item, MsAffInfo affInfo, Throwable e, String hintMsg) {
        // Exception details go only to the debug report, and only when it is enabled; no tracking
        // event or callback is produced.
        if (DebugReport.isEnableDebugReport()) {
            AdEventHelper.logAdLoadFail(item.getAdType() == MsAdType.REWARDVIDEO,
                    item.getUpPlacement(), affInfo.mAffJson, hintMsg + e, null);
        }
    }

    private void logAdStratLoad(ConfigItem item, MsAffInfo affInfo, MsBaseAdapter adapter) {
        // The debug report of a load start includes dumps of all three maps and the adapter's
        // request id.
        if (DebugReport.isEnableDebugReport()) {

            AdEventHelper.logAdStartLoad(item.getAdType() == MsAdType.REWARDVIDEO,
                    item.getUpPlacement(), affInfo.mAffJson,
                    "begin to load ad, the mLoadingAds is:" + Arrays.toString(mLoadingAds.entrySet().toArray())
                            + ", mLoadedAds is:" + Arrays.toString(mLoadedAds.entrySet().toArray()) + ", mCachedAds is:" + Arrays.toString(mCacheAds.entrySet().toArray()), adapter.getRequestId());
        }
    }

    /**
     * 加载成功后，更新adapter的请求id和加载时间，并移入已加载队列
     */
    private void changeAdapterToLoadOk(String key, MsBaseAdapter adapter) {
        adapter.generateRequestId();
        adapter.setLoadedTimestamp(System.currentTimeMillis());
        // The adapter is put into loaded before it is removed from loading, so a concurrent poll
        // finds the key in at least one of the two maps.
        mLoadedAds.put(key, adapter);
        mLoadingAds.remove(key);
    }

    /**
     * 1、loadedads里已加载成功的，直接onloaded返回 2、如果loadedads里已存在，但状态异常，直接移除
     *
     * @return true, 跳过后续链路；false, 进入后续链路
     */
    private boolean checkReadyInLoadedAds(String key, MsAffInfo affInfo, LoadCallback<MsAffInfo> callback) {
        synchronized (mLoadedAds) {
            boolean loaded = mLoadedAds.containsKey(key);
            if (loaded) {
                MsBaseAdapter adapter = mLoadedAds.get(key);
                // A valid loaded adapter answers only this caller and returns true.
                if (adapter != null && adapter.isValid()) {
                    callback.onLoaded(affInfo);
                    return true;
                }
                // An invalid entry is destroyed only if it is not showing; a showing one is just
                // dropped from the map, leaving its adapter alive.
                if (adapter != null && !adapter.isShown()) {
                    adapter.destroy();
                }
                mLoadedAds.remove(key);
            }
            return false;
        }
    }

    private boolean checkKeyIsShowing(String key) {
        synchronized (mLoadedAds) {
            // Returns true and drops the key from the loaded map whenever it was present, showing
            // or not; the showing case only adds a log line.
            boolean loaded = mLoadedAds.containsKey(key);
            if (loaded) {
                MsBaseAdapter adapter = mLoadedAds.get(key);
                if (adapter != null && adapter.isShown()) {
                    LogHelper.i(key + " is showing,do not destroy");
                }
                mLoadedAds.remove(key);
                return true;
            }
            return false;
        }
    }

    /**
     * Handles a key already in mLoadingAds: a valid adapter is promoted to loaded and the callback
     * fires at once (returns true); an invalid entry older than 5 minutes (5 * 60 * 1000 = 300000
     * ms) is dropped and its adapter destroyed; any other pending entry returns true so no second
     * load starts. Returning false lets the caller start a fresh load.
     */
    private boolean checkReadyInLoadingAds(ConfigItem item, String key, MsAffInfo affInfo, LoadCallback<MsAffInfo> callback) {
        synchronized (mLoadingAds) {
            boolean loading = mLoadingAds.containsKey(key);
            if (loading) {
                InnerLoadStatus ils = mLoadingAds.get(key);
                // Promotion here answers only this caller directly; other listeners for the key
                // are not called from this path.
                if (ils != null && ils.adAdapter != null && ils.adAdapter.isValid()) {
                    changeAdapterToLoadOk(key, ils.adAdapter);
                    logAdapterLoadOk(item, affInfo, ils.adAdapter);
                    callback.onLoaded(affInfo);
                    return true;
                } else {
                    // Example: an invalid entry started 301000 ms ago is removed, its adapter
                    // destroyed, and false returned so a new load starts; at 200000 ms it returns
                    // true and the caller waits.
                    if (ils != null && ils.loadingStartTime > 0 && System.currentTimeMillis() - ils.loadingStartTime > 5 * 60 * 1000) {
                        mLoadingAds.remove(key);
                        if (ils.adAdapter != null) {
                            ils.adAdapter.destroy();
                        }
                    } else if (ils != null) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
