/*
 * Loads the ad SDK's remote configuration and keeps a process-wide snapshot of it. `initConfig`
 * registers a connectivity receiver and then fetches the config on a worker thread. On success the
 * response's mediation name is checked, `resolveConfig` builds one banner, interstitial and
 * rewarded-video config, and the mediation network is initialized with the first collected aff
 * entry before ads are preloaded on the main thread. Failed fetches are retried with growing
 * delays, and fetches that find no network wait for the receiver to see connectivity again. The
 * class also tracks app focus as a resume/pause bit set and fans network changes out to registered
 * listeners.
 */
package com.ms.sdk.managerad.config;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.ms.sdk.MsSDK;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.ms.sdk.adapter.networkInit.AdsInitCallback;
import com.ms.sdk.factory.init.MsAdNetWorkInitFactory;
import com.ms.sdk.helper.AdUnionCheckHelper;
import com.ms.sdk.managerad.load.LoadManager;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.ms.sdk.managerad.strategy.RequestStrategyFactory;
import com.ms.sdk.request.HttpRequest;
import com.ms.sdk.request.callback.Callback;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.channel.Util;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseDeviceInfoHelper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseSpHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig {
    /**
     * Volatile so that double-checked locking in `getInstance` never hands out a partly built
     * instance.
     */
    private static volatile OnlineConfig sInstance;
    /**
     * Set true when `resolveConfig` throws. Set false only after an `ads_config` object was found
     * and parsed, so a response without one leaves the previous value.
     */
    public boolean isResolveConfigFail;
    /**
     * Cap on delayed retries scheduled by `retryLoadConfig`. It is checked both before scheduling
     * and after incrementing inside the delayed task.
     */
    private final static int MAX_RETRY_COUNT = 3;
    /**
     * Guards `loadOnlineConfig` so a second call while a request is outstanding returns at once.
     * Both callbacks reset it before doing anything else.
     */
    private boolean isLoadingConfig = false;
    private int mLoadRetryCount;
    /**
     * Delay before the next retry, in seconds. Each started retry turns it into doubled plus two:
     * 1 becomes 4, then 10, then 22. `resetRetryCondition` puts it back to 1.
     */
    private int mDelayLoadRetrySeconds = 1;
    /**
     * Set when a load was wanted but the network was down. The connectivity receiver reloads only
     * while this is true.
     */
    private boolean isNeedGetOnlineConfigAgain;
    private BroadcastReceiver mReceiver = null;
    /**
     * The three config maps are replaced with fresh instances on every `resolveConfig`. A caller
     * holding a map from an earlier getter keeps seeing the old entries.
     */
    private Map<String, BannerConfig> mBannerConfigMap = new ConcurrentHashMap<>(1);
    private Map<String, InterstitialConfig> mInterstitialConfigMap = new ConcurrentHashMap<>(1);
    private Map<String, VideoConfig> mVideoConfigMap = new ConcurrentHashMap<>(1);
    private boolean isLogOpened;
    private boolean preLoaded = false;
    public boolean isClogOpen = false;
    private final ArrayList<INetworkListener> mNetworkListeners = new ArrayList<>(3);
    /**
     * One-shot banner listeners: `resolverBannerConfig` copies, clears and then notifies them, so
     * each listener fires at most once per registration.
     */
    private final ArrayList<BannerConfigLoadListener> mBannerListenerList = new ArrayList<>(3);
    private AppStatusListener appStatusListener;
    private int mSdkInitStatus = 0;//0,未初始化，1，初始化中，2，已初始化
    private static volatile long sInitedTimestamp;
    /**
     * The pending delayed retry task, if any, kept so that a direct load can cancel it from the
     * worker queue.
     */
    private RunWrapper mDelayConfigLoadRun;
    private long mResumeAdsTime;

    /**
     * Aff entries collected by the video resolver first and then by the interstitial resolver.
     * Element 0 is passed to the mediation network's init.
     */
    private ArrayList<MsAffInfo> mCurrentAffInfoList = new ArrayList<>();

    /**
     * Lazy singleton using double-checked locking. The inner null check stops two threads that
     * both passed the outer check from creating two instances.
     */
    public static OnlineConfig getInstance() {
        if (sInstance == null) {
            synchronized (OnlineConfig.class) {
                if (sInstance == null) {
                    sInstance = new OnlineConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates and registers the receiver only once, guarded by the null check. Registration uses
     * the application context, and any exception from it is swallowed, leaving `mReceiver` set but
     * unregistered.
     */
    private void createNetChangeReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        boolean isNetworkAvilable = Util.isNetworkAvailable(MsSDK.getContext());
                        // Picks up a load that `loadOnlineConfig` or the retry task deferred
                        // because the network was unavailable.
                        if (isNetworkAvilable && isNeedGetOnlineConfigAgain) {
                            loadOnlineConfig();
                        }
                        List<INetworkListener> mLocalListener = null;
                        // Listeners are copied under the lock and called outside it, so a callback
                        // may add or remove listeners without deadlock or concurrent modification
                        // of the list.
                        synchronized (mNetworkListeners) {
                            if (!mNetworkListeners.isEmpty()) {
                                mLocalListener = new ArrayList<>(mNetworkListeners);
                            }
                        }
                        if (mLocalListener != null && !mLocalListener.isEmpty()) {
                            // The first callback argument is the general availability check again,
                            // not a Wi-Fi-specific check. Wi-Fi is reported separately by
                            // comparing the network type string with the wifi key.
                            boolean is_wifi_network_available = Util.isNetworkAvailable(MsSDK.getContext());
                            String curNetType = BaseDeviceInfoHelper.getNetWorkType(MsSDK.getContext());
                            boolean m_iswifi = AdsStrTable.ADS_KEY_NAME_wifi.equals(curNetType);
                            for (INetworkListener mLocal : mLocalListener) {
                                mLocal.onNetworkChanged(is_wifi_network_available, m_iswifi);
                            }
                        }
                    }

                }
            };
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                MsSDK.getContext().getApplicationContext().registerReceiver(mReceiver, intentFilter);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Appends without deduplication or locking. The listener is consumed by the next banner config
     * parse.
     */
    public void addBannerConfigLoadListener(BannerConfigLoadListener bannerConfigLoadListener) {
        mBannerListenerList.add(bannerConfigLoadListener);
    }

    public BannerConfig getBannerConfig(String format) {
        return mBannerConfigMap.get(format);
    }

    public InterstitialConfig getInterstitialConfig(String format) {
        return mInterstitialConfigMap.get(format);
    }

    public boolean isLogOpened() {
        return isLogOpened;
    }

    public VideoConfig getVideoConfig(String format) {
        return mVideoConfigMap.get(format);
    }

    public ArrayList<MsAffInfo> getCurrentAffInfoList() {
        return mCurrentAffInfoList;
    }

    public static long getInitTimeStamp() {
        return sInitedTimestamp;
    }

    /**
     * Returns 0 until `initConfig`'s worker task has stamped `sInitedTimestamp`. After that it
     * returns the wall-clock milliseconds elapsed since the stamp.
     */
    public static long getMiltimeAfterInitedStamp() {
        return sInitedTimestamp > 0 ? System.currentTimeMillis() - sInitedTimestamp : 0;
    }

    /**
     * Status 1 is set synchronously so callers can see init in progress. The receiver is created
     * before the fetch so a deferred load can be resumed on connectivity.
     */
    public void initConfig() {
        mSdkInitStatus = 1;
        logSdkInit();
        createNetChangeReceiver();
        BaseHelper.runInWorkThreadPool(new RunWrapper("initConfig") {
            public void run() {
                showLog();
                try {
                    // The timestamp is stamped on the worker thread just before the first fetch
                    // attempt, not when `initConfig` is called.
                    sInitedTimestamp = System.currentTimeMillis();
                    loadOnlineConfig();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Entry point for every fetch: the first load, network recovery and each delayed retry.
     * Without network it only raises the flag so the receiver can trigger it later.
     */
    private void loadOnlineConfig() {
        if (Util.isNetworkAvailable(MsSDK.getContext())) {
            // The flag is cleared even when a load is already running, because that running load
            // will deliver the result.
            isNeedGetOnlineConfigAgain = false;
            if (isLoadingConfig) {
                return;
            }
            logCFGDLD();
            isLoadingConfig = true;
            // Cancels a scheduled retry so a load started by network recovery and a delayed retry
            // don't both issue requests.
            if (mDelayConfigLoadRun != null) {
                BaseHelper.removeOnWorkThread(mDelayConfigLoadRun);
                mDelayConfigLoadRun = null;
            }
            HttpRequest.getOnlineConfig(new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        isLoadingConfig = false;
                        // Status 2 and the load timestamp are recorded before the mediation check,
                        // so `isInit` reports true once any successful response arrives.
                        mSdkInitStatus = 2;
                        BaseSpHelper.putLong(MsSDK.getContext().getApplicationContext(), AdsStrTable.KEY_CONFIG_LOAD_MILLS, System.currentTimeMillis());
                        String mediation = getServerMediation(s);
                        // The first rewarded-video aff name in the response must equal the
                        // mediation linked into the app. Otherwise the listener gets a failure and
                        // nothing is parsed or initialized.
                        if (!AdUnionCheckHelper.getInnerMediation().equals(mediation)) {
                            if (GlobalSettings.getMsSdkInitializationListener() != null)
                                GlobalSettings.getMsSdkInitializationListener().onInitializationFail("请确定使用的mssdk兼容的聚合版本是否跟引入依赖一致");
                            return;
                        }
                        resolveConfig(s);
                        // Uses the first entry of `mCurrentAffInfoList`, which comes from the
                        // rewarded-video section when that section has affs. This is the same aff
                        // whose name passed the mediation check. The SDK context is cast to
                        // `Activity` for the network init.
                        MsAdNetWorkInitFactory.getInstance(mediation).initAds(mediation, (Activity) MsSDK.getContext(), mCurrentAffInfoList.get(0), new AdsInitCallback() {
                            public void onInitSuccess(String affName) {
                                if (GlobalSettings.getMsSdkInitializationListener() != null)
                                    GlobalSettings.getMsSdkInitializationListener().onInitializationSuccess();
                                // Ads are preloaded only after the mediation network reports
                                // success. A failed init leaves the maps filled but nothing
                                // loaded.
                                preLoadAds();
                            }

                            public void onInitFail(String affName, String errorMessage) {
                                if (GlobalSettings.getMsSdkInitializationListener() != null)
                                    GlobalSettings.getMsSdkInitializationListener().onInitializationFail(errorMessage);
                            }
                        });
                        logCFGDLDOK();
                        // Only a fully handled success clears the retry counter and delay. An
                        // exception thrown above skips this.
                        resetRetryCondition();
                    } catch (Throwable e) {
                        LogHelper.cpLogE(e.getMessage());
                        if (GlobalSettings.getMsSdkInitializationListener() != null)
                            GlobalSettings.getMsSdkInitializationListener().onInitializationFail(e.getMessage());
                    }
                }

                public void onFailed(Exception e) {
                    try {
                        isLoadingConfig = false;
                        // The failure event is logged only for the first failure of a retry
                        // sequence, where the count is still 0.
                        if (mLoadRetryCount == 0) {
                            logCFGDLDNOK();
                        }
                        retryLoadConfig();//开启规则请求,默认从重试1秒开始
                        if (GlobalSettings.getMsSdkInitializationListener() != null)
                            GlobalSettings.getMsSdkInitializationListener().onInitializationFail(e.getMessage());
                    } catch (Throwable exp) {
                        LogHelper.e(exp.getMessage());
                    }
                }
            });
        } else {
            isNeedGetOnlineConfigAgain = true;
        }
    }

    /**
     * Returns the aff name of the first entry in `ads_config.rewarded_video.affs`. It returns an
     * empty string when `ads_config` or the video section is missing, or when the aff array is
     * absent or empty. Malformed JSON throws to the caller's catch.
     */
    private String getServerMediation(String s) throws Throwable {
        JSONObject jsonObject = new JSONObject(s);
        if (jsonObject.has(AdsStrTable.ADS_CFG_KEY_NAME_ads_config)) {
            JSONObject ads_config = jsonObject.optJSONObject(AdsStrTable.ADS_CFG_KEY_NAME_ads_config);
            if (ads_config != null && ads_config.has(AdsStrTable.ADS_CFG_KEY_NAME_rewarded_video)) {
                JSONObject videoJson = ads_config.optJSONObject(AdsStrTable.ADS_CFG_KEY_NAME_rewarded_video);
                JSONArray affs = videoJson.optJSONArray(AdsStrTable.ADS_CFG_KEY_NAME_affs);
                if (affs == null || affs.length() == 0) {
                    LogHelper.cpLogE("后台没有配置激励视频");
                    return "";
                }
                JSONObject affItem = (JSONObject) affs.get(0);
                return affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_name);
            }
        }
        return "";
    }

    /**
     * Called after a fully handled successful load, so a later failure starts again at a 1-second
     * delay with count 0.
     */
    private void resetRetryCondition() {
        mLoadRetryCount = 0;
        mDelayLoadRetrySeconds = 1;
    }

    /**
     * Schedules one delayed load on the worker thread after `mDelayLoadRetrySeconds` seconds. A
     * failed load calls this again, so after three retries no more are scheduled.
     */
    private void retryLoadConfig() {
        if (mLoadRetryCount >= MAX_RETRY_COUNT) {
            return;
        }
        mDelayConfigLoadRun = new RunWrapper("retryLoadConfig") {
            public void run() {
                showLog();
                // Cleared first so that `loadOnlineConfig`, called below, finds nothing to cancel
                // for this running task.
                mDelayConfigLoadRun = null;
                if (Util.isNetworkAvailable(MsSDK.getContext())) {
                    mLoadRetryCount++;
                    if (mLoadRetryCount > MAX_RETRY_COUNT)
                        return;
                    loadOnlineConfig();
                    // The delay grows after the new load has been started, so it takes effect for
                    // the next scheduled retry.
                    mDelayLoadRetrySeconds *= 2;
                    mDelayLoadRetrySeconds += 2;
                } else {
                    // Offline at retry time: the count is not used up, and the receiver resumes
                    // loading when the network returns.
                    isNeedGetOnlineConfigAgain = true;
                }
            }
        };
        BaseHelper.runOnWorkThread(mDelayConfigLoadRun, mDelayLoadRetrySeconds * 1000L);
    }


    /**
     * True only in state 2, which is set in the success callback before the mediation check and
     * config parsing.
     */
    public boolean isInit() {
        return mSdkInitStatus == 2;
    }

    /**
     * Parses the whole response, and any exception is caught here. The log level sets debug mode,
     * and 0 or a missing value closes logging without overriding the stored level. The config
     * version is also attached to tracking extras.
     */
    private void resolveConfig(String s) {
        try {
            GlobalSettings globalSettings = GlobalSettings.getInstance();
            JSONObject json = new JSONObject(s);

            long logLevel = json.optLong(AdsStrTable.ADS_CFG_KEY_NAME_log_level);
            if (logLevel != 0) {
                globalSettings.setLogLevel(logLevel);
            }
            enableDebugMode(logLevel);

            String configVersion = json.optString(AdsStrTable.ADS_CFG_KEY_NAME_ver);
            globalSettings.setConfigVer(configVersion);
            BaseTrackingHelper.addToExtraConfigMap(AdsStrTable.ADS_MAP_KEY_NAME___config_ver, configVersion);
            resolveRetryRule(globalSettings, json);
            if (json.has(AdsStrTable.ADS_CFG_KEY_NAME_ads_config)) {
                JSONObject ads_config = json.optJSONObject(AdsStrTable.ADS_CFG_KEY_NAME_ads_config);
                if (ads_config != null) {
                    // Each map is rebuilt from scratch in the order video, interstitial, banner.
                    // An ad type absent from the response ends up with an empty map rather than
                    // keeping its old entry.
                    mVideoConfigMap = new ConcurrentHashMap<>();
                    if (ads_config.has(AdsStrTable.ADS_CFG_KEY_NAME_rewarded_video)) {
                        JSONObject videoJson = ads_config.optJSONObject(AdsStrTable.ADS_CFG_KEY_NAME_rewarded_video);
                        if (videoJson != null) {
                            resolverVideoConfig(videoJson, null);
                        }
                    }

                    mInterstitialConfigMap = new ConcurrentHashMap<>();
                    if (ads_config.has(AdsStrTable.ADS_MAP_KEY_NAME_interstitial)) {
                        JSONObject interJsonObject = ads_config.optJSONObject(AdsStrTable.ADS_MAP_KEY_NAME_interstitial);
                        if (interJsonObject != null) {
                            resolveInterstitialConfig(interJsonObject, null);
                        }
                    }
                    mBannerConfigMap = new ConcurrentHashMap<>();
                    if (ads_config.has(AdsStrTable.ADS_CFG_KEY_NAME_banner)) {
                        JSONObject bannerVectorJsonObject = ads_config.optJSONObject(AdsStrTable.ADS_CFG_KEY_NAME_banner);
                        if (bannerVectorJsonObject != null) {
                            resolverBannerConfig(MsAdType.BANNER, bannerVectorJsonObject, null);
                        }

                    }
                    isResolveConfigFail = false;
                }
            }
        } catch (Throwable exp) {
            isResolveConfigFail = true;
            LogHelper.e("配置解析时发现异常", exp);
        }
    }

    /**
     * Stores the retry count and per-attempt wait limits. The limit array has exactly `times`
     * slots, read from the JSON array by index.
     */
    private void resolveRetryRule(GlobalSettings globalSettings, JSONObject json) throws JSONException {
        if (json.has(AdsStrTable.ADS_CFG_KEY_NAME_retry_times)) {
            JSONObject retry_times = json.optJSONObject(AdsStrTable.ADS_CFG_KEY_NAME_retry_times);
            if (retry_times == null)
                return;
            int times = retry_times.optInt(AdsStrTable.ADS_CFG_KEY_NAME_times);
            globalSettings.setRetryTimes(times);
            if (retry_times.has(AdsStrTable.ADS_CFG_KEY_NAME_limit)) {
                JSONArray limits = retry_times.optJSONArray(AdsStrTable.ADS_CFG_KEY_NAME_limit);
                if (limits != null) {
                    long[] mLimits = new long[times];
                    for (int i = 0; i < times; i++) {
                        // Limits are given in seconds and floored at 15, then stored in
                        // milliseconds: [5, 30] with `times` 2 becomes [15000, 30000].
                        if (limits.getInt(i) < 15) {
                            mLimits[i] = 15 * 1000L;
                        } else {
                            mLimits[i] = limits.getInt(i) * 1000L;
                        }
                    }
                    globalSettings.setRetryLimit(mLimits);
                }
            }
        }
    }

    /**
     * Builds the single banner config from the aff array. It stores the config under BANNER plus
     * the default placement key even when the array is empty, and then wakes any waiting banner
     * listeners.
     */
    private void resolverBannerConfig(MsAdType adType, JSONObject bannerConfig, List<String> affList) {
        try {
            BannerConfig config = new BannerConfig();
            JSONArray affs = bannerConfig.optJSONArray(AdsStrTable.ADS_CFG_KEY_NAME_affs);
            config.setUpPlacement("bannerAds");
            if (affs != null && affs.length() != 0) {
                ArrayList<MsAffInfo> currentAffList = new ArrayList<>(affs.length());
                for (int i = 0; i < affs.length(); i++) {
                    JSONObject affItem = (JSONObject) affs.get(i);
                    String affName = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_name);
                    String affKey = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_key);
                    String affParams = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_params);
                    if (affList != null && !affList.contains(affName)) {
                        affList.add(affName);
                    }
                    MsAffInfo info = new MsAffInfo(adType);
                    // Ironsource banner keys get "1" plus the entry index appended: key "abc" at
                    // index 2 becomes "abc12".
                    if (affName.equals("ironsource")) {
                        affKey = affKey + "1" + i;
                    }
                    info.mAffName = affName;
                    info.mAffKey = affKey;
                    info.mAffJson = affItem.toString();
                    info.mAffParams = affParams;
                    currentAffList.add(info);
                }
                config.setAffInfos(currentAffList);
            }
            mBannerConfigMap.put(MsAdType.BANNER + "_" + AdsStrTable.DEFAULT_PLACEMENT, config);
            if (mBannerListenerList != null && !mBannerListenerList.isEmpty()) {
                // The listeners are copied and the shared list is cleared before the callbacks
                // run, so each registered listener runs once.
                ArrayList<BannerConfigLoadListener> localListener = new ArrayList<>(mBannerListenerList);
                mBannerListenerList.clear();
                for (BannerConfigLoadListener listener : localListener) {
                    listener.onConfigLoaded();
                }
            }
        } catch (Throwable e) {
            LogHelper.e("banner广告配置解析时发现异常", e);
        }
    }

    /**
     * Same parsing as the banner resolver but typed INTERSTITIAL. It also appends its entries to
     * `mCurrentAffInfoList` after any video entries.
     */
    private void resolveInterstitialConfig(JSONObject interJsonObject, List<String> affList) {
        try {
            InterstitialConfig interstitialConfig = new InterstitialConfig();
            interstitialConfig.setUpPlacement("interAds");

            JSONArray affs = interJsonObject.optJSONArray(AdsStrTable.ADS_CFG_KEY_NAME_affs);
            if (affs != null && affs.length() != 0) {
                ArrayList<MsAffInfo> currentAffList = new ArrayList<>(affs.length());
                for (int i = 0; i < affs.length(); i++) {
                    JSONObject affItem = (JSONObject) affs.get(i);
                    String affName = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_name);
                    String affKey = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_key);
                    String affParams = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_params);
                    // Ironsource interstitial keys get "10" plus the index: "abc" at index 2
                    // becomes "abc102", which differs from the banner suffix for the same index.
                    if (affName.equals("ironsource")) {
                        affKey = affKey + "10" + i;
                    }
                    if (affList != null && !affList.contains(affName)) {
                        affList.add(affName);
                    }
                    MsAffInfo info = new MsAffInfo(MsAdType.INTERSTITIAL);
                    info.mAffName = affName;
                    info.mAffKey = affKey;
                    info.mAffJson = affItem.toString();
                    info.mAffParams = affParams;
                    currentAffList.add(info);
                }
                interstitialConfig.setAffInfos(currentAffList);
                mCurrentAffInfoList.addAll(currentAffList);
            }
            mInterstitialConfigMap.put(MsAdType.INTERSTITIAL + "_" + AdsStrTable.DEFAULT_INTERSTITIAL, interstitialConfig);
        } catch (Throwable e) {
            LogHelper.e("插屏广告配置解析时发现异常", e);
        }
    }

    /**
     * Rewarded-video entries are added to `mCurrentAffInfoList` first, since `resolveConfig` runs
     * this resolver before the interstitial one. Keys are stored unchanged.
     */
    private void resolverVideoConfig(JSONObject videoJson, List<String> affList) {
        try {
            VideoConfig config = new VideoConfig();
            JSONArray affs = videoJson.optJSONArray(AdsStrTable.ADS_CFG_KEY_NAME_affs);
            config.setUpPlacement(AdsStrTable.DEFAULT_VIDEO);
            if (affs != null && affs.length() != 0) {
                ArrayList<MsAffInfo> currentAffList = new ArrayList<>();
                for (int i = 0; i < affs.length(); i++) {
                    JSONObject affItem = (JSONObject) affs.get(i);
                    String affName = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_name);
                    String affKey = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_key);
                    String affParams = affItem.optString(AdsStrTable.ADS_CFG_KEY_NAME_aff_params);
                    if (affList != null && !affList.contains(affName)) {
                        affList.add(affName);
                    }
                    MsAffInfo info = new MsAffInfo(MsAdType.REWARDVIDEO);
                    info.mAffName = affName;
                    info.mAffKey = affKey;
                    info.mAffJson = affItem.toString();
                    info.mAffParams = affParams;
                    currentAffList.add(info);
                }
                config.setAffInfos(currentAffList);
                mCurrentAffInfoList.addAll(currentAffList);
            }
            mVideoConfigMap.put(MsAdType.REWARDVIDEO + "_" + AdsStrTable.DEFAULT_VIDEO, config);
        } catch (Throwable e) {
            LogHelper.e("视频广告配置解析时发现异常", e);
        }
    }

    private void enableDebugMode(long logLevel) {
        isLogOpened = logLevel > 0;
    }

    /**
     * Runs on the main thread and starts loading only the video and interstitial configs. Banner
     * configs are not preloaded here.
     */
    private void preLoadAds() {
        LogHelper.i("preLoadAds");
        BaseHelper.runOnMainThread(new RunWrapper("preLoadAds") {
            public void run() {
                showLog();
                try {
                    // Elapsed realtime is recorded rather than wall-clock time, so device clock
                    // changes don't affect it.
                    mResumeAdsTime = SystemClock.elapsedRealtime();
                    if (mVideoConfigMap != null && !mVideoConfigMap.isEmpty()) {
                        for (VideoConfig config : mVideoConfigMap.values()) {
                            RequestStrategyFactory.resetConfigItemAndLoadAd(config, MsSDK.getContext());
                        }
                    }
                    if (mInterstitialConfigMap != null && !mInterstitialConfigMap.isEmpty()) {
                        for (InterstitialConfig config : mInterstitialConfigMap.values()) {
                            RequestStrategyFactory.resetConfigItemAndLoadAd(config, MsSDK.getContext());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Placed outside the try, so the SDK is marked initialized even if starting an ad
                // load threw.
                MsSDK.sInited.set(true);
            }
        });
    }


    public Map<String, InterstitialConfig> getInterstitialConfigMap() {
        return mInterstitialConfigMap;
    }


    /**
     * Deduplicates listeners and makes sure the connectivity receiver exists, so listeners work
     * even if `initConfig` has not run.
     */
    public void addNetworkChangedListener(INetworkListener listener) {
        synchronized (mNetworkListeners) {
            if (!mNetworkListeners.contains(listener)) {
                mNetworkListeners.add(listener);
            }
        }
        createNetChangeReceiver();
    }

    public void removeNetworkChangedListener(INetworkListener listener) {
        synchronized (mNetworkListeners) {
            mNetworkListeners.remove(listener);
        }
    }

    /**
     * A resume clears the showing-ad token before status handling. The resume or pause bit is ORed
     * into `appStatus` and accumulates until `resetAppStatus`: a resume and then a pause give
     * 0x03, and both contain-checks return true.
     */
    public void onAppFocus(boolean isResume) {
        if (isResume) {
            LoadManager.getInstance().setShowingAdToken(null);
        }
        int status = isResume ? 0x01 : 0x02;
        if ((appStatus & status) == 0) {
            appStatus = appStatus | status;
        }
        if (appStatusListener != null) {
            appStatusListener.onAppStatusChange(isResume);
        }
        LoadManager.getInstance().onAppFoucus(isResume);
    }

    public void onAppResume() {
    }

    public boolean isAppContainResumeStatus() {
        return (appStatus & 0x01) > 0;
    }

    public boolean isAppContainPauseStatus() {
        return (appStatus & 0x02) > 0;
    }

    public void resetAppStatus() {
        appStatus = 0x00;
    }

    /**
     * Bit set of focus events since the last reset: 0x01 for resume and 0x02 for pause.
     */
    private int appStatus;

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatusListener(AppStatusListener appStatusListener) {
        this.appStatusListener = appStatusListener;
    }

    private void logSdkInit() {
        BaseTrackingHelper.build().withExtraConfigMap().withMemoryData()
                .setKey(AdsStrTable.ADS_CFG_KEY_NAME__NEW_SDK_INIT)
                .log();
    }

    /**
     * The count param carries `mLoadRetryCount`, which is 0 here because the caller logs only the
     * first failure.
     */
    private void logCFGDLDNOK() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdsStrTable.ADS_CFG_KEY_NAME___count, "" + mLoadRetryCount);
        BaseTrackingHelper.build()
                .setKey(AdsStrTable.ADS_CFG_KEY_NAME__NEW_CFG_DLDNOK)
                .addParams(params)
                .log();
    }

    private void logCFGDLDOK() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdsStrTable.ADS_CFG_KEY_NAME___count, "" + mLoadRetryCount);
        BaseTrackingHelper.build()
                .withExtraConfigMap()
                .setKey(AdsStrTable.ADS_CFG_KEY_NAME__NEW_CFG_DLDOK)
                .addParams(params)
                .log();
    }

    private void logCFGDLD() {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdsStrTable.ADS_CFG_KEY_NAME___count, "" + mLoadRetryCount);
        BaseTrackingHelper.build()
                .withExtraConfigMap()
                .setKey(AdsStrTable.ADS_CFG_KEY_NAME__NEW_CFG_DLD)
                .addParams(params)
                .log();
    }

    public interface AppStatusListener {
        void onAppStatusChange(boolean inForeground);
    }

}
