/*
 * Runs parallel ad loading for one placement's list of ad sources (MsAffInfo) on top of the shared
 * LoadManager. setConfigItem resets all per-config state and builds one AffinfoWrapper per source;
 * every wrapper goes into the initial queue. load, preload and peek post a single reusable task,
 * which checks the network and then runs one guarded fill pass on the load pool. That pass hands
 * the first source of each queued wrapper to LoadManager together with this strategy's callback.
 * The callback clears retry counts on success, and on error it may try the wrapper's next source
 * and schedule delayed retries. peek returns the first valid loaded adapter in config order, and
 * doAfterAdapterShowed removes a shown adapter so it can be loaded again.
 */
package com.ms.sdk.managerad.strategy;

import android.content.Context;

import com.ms.sdk.MsSDK;
import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.ms.sdk.managerad.config.ConfigItem;
import com.ms.sdk.managerad.load.LoadCallback;
import com.ms.sdk.managerad.load.LoadManager;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.peldetro.channel.Util;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.tool.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ParallelRequestStrategy implements RequestStrategy {

    /**
     * Of these three, this class only uses RES_TYPE_LIST (3), which peek sets on the adapter it
     * returns.
     */
    private static final int RES_TYPE_ORDER = 2;
    private static final int RES_TYPE_LIST = 3;
    private static final int RES_TYPE_BIDDING = 4;

    /**
     * Shared by every strategy instance; peek and the fill pass re-read LoadManager.getInstance()
     * before using it.
     */
    private static volatile LoadManager sLoadManager = LoadManager.getInstance();

    /**
     * Only setConfigItem changes this; while it is null, load, preload and fillup do nothing.
     */
    private ConfigItem mCurrentConfig;
    /**
     * A single reusable task that runs fillup; setConfigItem(null) cancels and drops it, and load,
     * preload or peek recreate it on demand.
     */
    private RunWrapper mLoadRunnable;
    /**
     * Collects every source of the current config in order; it is rebuilt on each config change.
     */
    private AffinfoWrapper lowPriceWrapper;

    /**
     * Set to the size of the config's source list; zero stops fillup, loadAd and error handling
     * from starting new loads.
     */
    private int mInitNumber;
    /**
     * Maps each source to its own wrapper; loadAd, onError and doAfterAdapterShowed look wrappers
     * up by MsAffInfo, so lookups rely on its equals and hashCode.
     */
    private Map<MsAffInfo, AffinfoWrapper> mAffInfoTables = new ConcurrentHashMap<>();
    /**
     * 资源唯一标示；重试次数
     */
    private Map<String, Integer> mRetryMap = new ConcurrentHashMap<>();

    /**
     * The config's sources in config order; peek uses this order as priority, and callbacks ignore
     * keys that are not in it.
     */
    private final List<MsAffInfo> mAllAffInfos = Collections.synchronizedList(new ArrayList<MsAffInfo>());

    /**
     * 初始装载队列，允许请求的第一梯队的数量
     */
    private final List<AffinfoWrapper> mInitAffInfos = Collections.synchronizedList(new ArrayList<AffinfoWrapper>());

    private final List<String> mBiddingAffKeys = Collections.synchronizedList(new ArrayList<String>());

    private LoadCallback<MsAffInfo> mLoadCallback;

    /**
     * True while a fill pass runs on the load pool, so an overlapping pass returns at once.
     */
    private AtomicBoolean mFilling = new AtomicBoolean(false);


    /**
     * The argument is not stored, so nothing loads until setConfigItem supplies a config; the
     * factory does this right after creating the strategy.
     */
    public ParallelRequestStrategy(ConfigItem configItem) {
        if (mLoadCallback == null) {
            createLoadCallback(MsSDK.getContext().getApplicationContext());
        }
        if (mLoadRunnable == null) {
            createLoadRunnable();
        }
    }

    private void createLoadRunnable() {
        if (mLoadRunnable == null) {
            mLoadRunnable = new RunWrapper("mLoadRunnable") {
                @Override
                public void run() {
                    showLog();
                    fillup(MsSDK.getContext());
                }
            };
        }
    }

    /**
     * Replaces the config only when it differs by reference and by source contents, so re-sending
     * an equal config keeps retry counts and the initial queue. A new config clears all per-config
     * state, and the initial queue is then rebuilt in config order.
     */
    @Override
    public void setConfigItem(ConfigItem configItem) {
        LogHelper.i( "requestStrategy setConfigItem " + configItem);
        final ConfigItem oldConfig = mCurrentConfig;
        if (oldConfig == configItem) {
            return;
        }

        if (oldConfig != null && isEqualConfigItem(configItem, oldConfig)) {
            return;
        }

        mCurrentConfig = configItem;
        // Clearing the flag lets the next fill pass start for the new config even if an older pass
        // has not yet finished.
        mFilling.set(false);

        // Cleared under the same lock that the copy methods take, so a fill pass never reads a
        // half-cleared queue.
        synchronized (mInitAffInfos) {
            mAllAffInfos.clear();
            mInitAffInfos.clear();
            mAffInfoTables.clear();
            mBiddingAffKeys.clear();

            mRetryMap.clear();
            lowPriceWrapper = null;
        }

        final ConfigItem finalConfig = mCurrentConfig;
        // A null config cancels any queued load task and drops it; a later load call recreates it.
        if (finalConfig == null) {
            mInitNumber = 0;
            if (mLoadRunnable != null) {
                BaseHelper.removeOnWorkThread(mLoadRunnable);
                mLoadRunnable = null;
            }
            return;
        }

        List<MsAffInfo> factoryAllInfos = finalConfig.getAffInfos();
        mInitNumber = factoryAllInfos.size();
        if (mInitNumber == 0) {
            LogHelper.w("mInitNumber == 0， 结束当前广告层的任何请求");
            return;
        }

        if (mCurrentConfig.getAffInfos().isEmpty()) {
            LogHelper.w("当前联盟列表为空， 结束当前广告层的任何请求");
            mInitNumber = 0;
            return;
        }

        if (mCurrentConfig.getAffInfos() != null) {
            mAllAffInfos.addAll(mCurrentConfig.getAffInfos());
        }

        ArrayList<AffinfoWrapper> wrappers = new ArrayList<AffinfoWrapper>(mAllAffInfos.size());
        AffinfoWrapper wrapper;
        // Each source gets a fresh single-entry wrapper, and lowPriceWrapper gathers all of them
        // in order.
        for (final MsAffInfo each : mAllAffInfos) {
            wrapper = bindAffintoIntoWrapper(each);
            mAffInfoTables.put(each, wrapper);
            if (!wrappers.contains(wrapper)) {
                wrappers.add(wrapper);
            }
            if (lowPriceWrapper == null) {
                lowPriceWrapper = new AffinfoWrapper();
            }
            lowPriceWrapper.addAffinfo(each);
            wrapper.removeLoadInfo(each); // init

            if (wrapper.affInfos.size() == 0) {
                mAffInfoTables.remove(each);
            }
        }

        // Moves the first min(mInitNumber, wrappers.size()) wrappers into the initial queue in
        // config order. mInitNumber equals the source count, so with sources [A, B, C] all three
        // wrappers are queued.
        synchronized (mInitAffInfos) {
            if (wrappers.size() > 0) {
                if (mInitNumber < 0) {
                    mInitAffInfos.addAll(wrappers);
                } else if (mInitNumber > 0 && wrappers.size() > 0) {
                    int howMuch = Math.min(mInitNumber, wrappers.size());

                    while(true) {
                        if (howMuch <= 0 || wrappers.size() <= 0) {
                            break;
                        }
                        --howMuch;
                        mInitAffInfos.add(wrappers.remove(0));
                    }
                }
            }

        }
    }


    /**
     * Compares the two lists by size and containment, ignoring order. [A, B] and [B, A] are equal.
     * [A, A] and [A, B] also count as equal, because each element of the first list is found in
     * the second.
     */
    private boolean isEqualConfigItem(ConfigItem first, ConfigItem second) {
        if (first == second)
            return true;
        if (first == null || second == null) {
            return false;
        }

        ArrayList<MsAffInfo> first_list = first.getAffInfos();
        ArrayList<MsAffInfo> second_list = second.getAffInfos();
        if (first_list.size() != second_list.size()) {
            return false;
        }
        if (first_list.isEmpty()) {
            return true;
        }

        boolean isEqual = true;
        for (MsAffInfo affinfo : first_list) {
            if (!second_list.contains(affinfo)) {
                isEqual = false;
                break;
            }
        }

        return isEqual;
    }

    private AffinfoWrapper bindAffintoIntoWrapper(MsAffInfo info) {
        AffinfoWrapper wrapper = new AffinfoWrapper();
        wrapper.addAffinfo(info);
        return wrapper;
    }

    /**
     * Names of sources whose loaded adapter reports isValid; it dereferences mCurrentConfig, so it
     * expects setConfigItem to have supplied a config first.
     */
    @Override
    public HashSet getReadyAffNames() {
        ArrayList<MsAffInfo> affInfos = mCurrentConfig.getAffInfos();
        HashSet hashSet = new HashSet(affInfos.size());
        for (MsAffInfo info : affInfos) {
            // 加载成功的缓存
            MsBaseAdapter baseAdapter = sLoadManager.getLoadedAdapterByToken(info.getPrimaryKey());
            // 广告可用，还是展示中，均可用
            if (baseAdapter != null && baseAdapter.isValid()) {
                hashSet.add(info.mAffName);
            }
        }
        return hashSet;
    }

    /**
     * Removing the task before posting it leaves at most one queued copy, and nothing is posted
     * while the task is already running.
     */
    @Override
    public void load(Context context) {
        if (mCurrentConfig == null) {
            return;
        }
        if (mLoadRunnable == null) {
            createLoadRunnable();
        }
        if (!mLoadRunnable.isRunnig()) {
            BaseHelper.removeOnWorkThread(mLoadRunnable);
            BaseHelper.runOnWorkThread(mLoadRunnable);
        }

    }

    /**
     * Unlike load, this posts without first removing a queued copy.
     */
    @Override
    public void preload(Context context) {
        if (mCurrentConfig == null) {
            return;
        }
        LogHelper.i("ParallelRequestStrategy preload is called: " + mCurrentConfig.getUpPlacement());
        if (mLoadRunnable == null) {
            createLoadRunnable();
        } else if (mLoadRunnable.isRunnig()) {
            return;
        }
        BaseHelper.runOnWorkThread(mLoadRunnable);
    }

    /**
     * Walks the sources in config order and returns the first valid loaded adapter, or null if
     * none exists or anything throws.
     */
    @Override
    public MsBaseAdapter peek(Context context, final String placement, final boolean loadOthers) {
        if (sLoadManager == null) {
            sLoadManager = LoadManager.getInstance();
        }
        Map<String, MsBaseAdapter> list = sLoadManager.getLoadedAdapters();
        MsBaseAdapter availableObj = null;
        try {
            if (!list.isEmpty() && mAllAffInfos != null) {
                // Works on a snapshot because mAllAffInfos can be cleared by setConfigItem on
                // another thread.
                ArrayList<MsAffInfo> allInfos = new ArrayList<MsAffInfo>(mAllAffInfos);
                if (!allInfos.isEmpty()) {
                    for (MsAffInfo info : allInfos) {
                        LogHelper.i(mCurrentConfig.getUpPlacement() + " peek, 根据affinfo_list配置排序开始 affInfo is " + info.getPrimaryKey());
                        final String key = info.getPrimaryKey();
                        MsBaseAdapter adapter = list.get(key);
                        if (adapter != null) {
                            if (adapter.isValid()) {
                                availableObj = adapter;
                                break;
                            } else {
                                // An invalid adapter that was shown is destroyed here, because
                                // judgeTempShowing returns true when given false; either way its
                                // key is removed from the map returned by getLoadedAdapters.
                                if (adapter.isShown()) {
                                    if (judgeTempShowing(false, adapter)) {
                                        adapter.destroy();
                                    }
                                }
                                list.remove(key);
                            }
                        }
                    }
                }
                if (availableObj != null) {
                    // The adapter handed out is restored for preload and tagged with
                    // RES_TYPE_LIST.
                    availableObj.restoreForPreload();
                    availableObj.setResType(RES_TYPE_LIST);
                }
            }
        } catch (Throwable t) {
            availableObj = null;
        }

        // When loadOthers is set, loading is triggered the same way as load(), so the caller gets
        // a refill whatever the outcome.
        if (loadOthers) {
            if (mLoadRunnable == null) {
                createLoadRunnable();
            }
            if (!mLoadRunnable.isRunnig()) {
                BaseHelper.removeOnWorkThread(mLoadRunnable);
                BaseHelper.runOnWorkThread(mLoadRunnable);
            }
        }

        return availableObj;
    }

    /**
     * With loadOthers false the answer is true without asking LoadManager; otherwise it returns
     * whether LoadManager still marks this source's key as showing.
     */
    private boolean judgeTempShowing(boolean loadOthers, MsBaseAdapter adapter) {
        if (!loadOthers) {
            return true;
        }

        return sLoadManager.isShowingAdToken(adapter.getAffInfo().getPrimaryKey());
    }

    /**
     * Matches by primary key on a locked snapshot, so callbacks can drop results that belong to a
     * config already replaced.
     */
    private boolean existAffinfoOfAllList(String key) {
        ArrayList<MsAffInfo> all_list;
        synchronized (mAllAffInfos) {
            all_list = new ArrayList<MsAffInfo>(mAllAffInfos);
        }

        if (!all_list.isEmpty()) {
            for (MsAffInfo all_info : all_list) {
                if (all_info.getPrimaryKey().equals(key)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Takes the first source of each queued wrapper, skipping duplicates; these are the only
     * sources a fill pass requests.
     */
    private ArrayList<MsAffInfo> copyInitAffInfoList() {
        ArrayList<MsAffInfo> list = new ArrayList<MsAffInfo>();
        synchronized (mInitAffInfos) {
            for (AffinfoWrapper each : mInitAffInfos) {
                MsAffInfo info = each.nextAffinfoAt(null);
                if (info != null && !list.contains(info)) {
                    list.add(info);
                }
            }
        }
        return list;
    }


    /**
     * Gathers the sources that the queued wrappers currently mark as loading or loaded.
     */
    private ArrayList<MsAffInfo> copyInitLoadedAffInfoList() {
        ArrayList<MsAffInfo> list = new ArrayList<MsAffInfo>(mInitAffInfos.size());
        synchronized (mInitAffInfos) {
            for (AffinfoWrapper each : mInitAffInfos) {
                if (!each.loadInfos.isEmpty()) {
                    list.addAll(each.loadInfos);
                }
            }
        }
        return list;
    }


    /**
     * Returns without posting work when there is no context, no config, a zero source count or no
     * network; the actual loading runs on the load thread pool.
     */
    private void fillup(final Context context) {
        if (context == null) {
            return;
        }
        if (mCurrentConfig == null || mInitNumber == 0) {
            return;
        }

        try {

            boolean net = Util.isNetworkAvailable(context);
            if (!net) {
                return;
            }

            // 在子线程中执行
            BaseHelper.runInLoadThreadPool(
                    new RunWrapper("fillup") {
                        @Override
                        public void run() {
                            // Only one pass at a time: a second pass posted while one is running
                            // returns here, and the finally block reopens the gate.
                            if (!mFilling.compareAndSet(false, true)) {
                                return;
                            }
                            try {
                                showLog();

                                // 填充
                                sLoadManager = LoadManager.getInstance();
                                ArrayList<MsAffInfo> copyAffInfos = copyInitAffInfoList();
                                if (copyAffInfos != null && !copyAffInfos.isEmpty()) {
                                    for (MsAffInfo info : copyAffInfos) {
                                        // Checked on each iteration so that a config reset to
                                        // empty or null stops the remaining requests.
                                        if (mInitNumber == 0) {
                                            break;
                                        }
                                        loadAd(context, info); // 只加载顶层的联盟(可能有多个)
                                    }
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                mFilling.set(false);
                            }
                        }
                    }
            );
        } catch (Throwable t) {
        }
    }


    /**
     * Posts loadAd to the load thread pool, so callbacks can request a source without blocking
     * their own thread.
     */
    private void loadAdAsyn(final Context context, final MsAffInfo affInfo) {
        BaseHelper.runInLoadThreadPool(
                new RunWrapper("loadAdAsyn") {
                    @Override
                    public void run() {
                        showLog();
                        loadAd(context, affInfo);
                    }
                }
        );
    }

    /**
     * Marks the source in its wrapper's loadInfos and queues it in LoadManager with this
     * strategy's callback. It does nothing when the source is null, the source count is zero or
     * there is no network, and it drops any exception.
     */
    private void loadAd(Context context, MsAffInfo affInfo) {
        if (affInfo == null || mInitNumber == 0) {
            return;
        }
        try {
            boolean net = Util.isNetworkAvailable(context);
            if (!net) {
                return;
            }
            AffinfoWrapper wrapper = mAffInfoTables.get(affInfo);
            if (wrapper != null) {
                wrapper.addLoadInfo(affInfo);
            }
            sLoadManager.putAdToLoad(mCurrentConfig, affInfo, mLoadCallback);
        } catch (Throwable t) {
        }
    }

    /**
     * The single callback that is passed to LoadManager for every request this strategy makes.
     */
    private void createLoadCallback(final Context context) {
        mLoadCallback = new LoadCallback<MsAffInfo>() {
            // Ignores sources that are no longer configured. A success whose adapter is missing
            // from the loaded map is routed to onError; otherwise the source's retry count is
            // cleared.
            @Override
            public void onLoaded(MsAffInfo affInfo) {
                try {
                    String key = affInfo.getPrimaryKey();
                    if (!existAffinfoOfAllList(key)) {
                        return;
                    }
                    MsBaseAdapter adapter = LoadManager.getInstance().getLoadedAdapterByToken(key);
                    if (adapter == null) {
                        onError(affInfo, key + " from loaded map is null");
                        return;
                    }

                    // 重置重试次数
                    mRetryMap.remove(key);

                } catch (Throwable e) {
                }
            }

            // Handled on the work thread. If no source in the failed source's wrapper has a valid
            // loaded adapter, the wrapper's next source is tried once. Then, for most messages, a
            // delayed retry of the failed source follows.
            @Override
            public void onError(final MsAffInfo affInfo, final String message) {
                BaseHelper.runOnWorkThread(
                        new RunWrapper("createLoadCallback onerror") {
                            @Override
                            public void run() {
                                try {
                                    showLog();

                                    if (mInitNumber == 0) {
                                        return;
                                    }

                                    final String key = affInfo.getPrimaryKey();
                                    if (!existAffinfoOfAllList(key)) {
                                        return;
                                    }
                                    int times = 0;
                                    if (mRetryMap.containsKey(key)) {
                                        times = mRetryMap.get(key);
                                    }

                                    AffinfoWrapper wrapper = mAffInfoTables.get(affInfo);
                                    if (wrapper != null && !wrapper.affInfos.isEmpty()) {
                                        Map<String, MsBaseAdapter> loadedAdapters = sLoadManager.getLoadedAdapters();

                                        // 重试其他数据
                                        boolean nullAdapter = true;
                                        for (MsAffInfo info : wrapper.affInfos) {
                                            MsBaseAdapter adapter = loadedAdapters.get(info.getPrimaryKey());
                                            if (adapter != null && adapter.isValid()) {
                                                nullAdapter = false;
                                                break;
                                            }
                                        }
                                        // nextAffinfoAt returns null when the failed source is the
                                        // last one in its wrapper, and then no fallback is tried.
                                        MsAffInfo another = wrapper.nextAffinfoAt(affInfo);
                                        if (nullAdapter && another != null && mInitNumber > 0) {
                                            // 获取当前已加载且可用的广告数量
                                            int adCount = getLoadedAdCount();
                                            String anotherKey = another.getPrimaryKey();
                                            // Marking the fallback with count 1 before loading
                                            // means each fallback key starts once, until a success
                                            // clears its count.
                                            if (!mRetryMap.containsKey(anotherKey)) {
                                                mRetryMap.put(anotherKey, 1);
                                                loadAdAsyn(context, another);
                                            }
                                        }
                                    }

                                    // Any non-null message except "adapter_factory_return_null"
                                    // leads to a retry; a null message never does.
                                    boolean isGooglePlay_N = message != null;
                                    if (message != null && message.equals("adapter_factory_return_null")) {
                                        isGooglePlay_N = false;
                                    }

                                    if (isGooglePlay_N) {
                                        reloadAd(context, affInfo);
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }
                );
            }

            // Bid results are ignored by this strategy.
            @Override
            public void onBidded(MsAffInfo affInfo, double price, String responseId, String currency) {

            }
        };

    }


    /**
     * Retries while the stored count is below GlobalSettings.getRetryTimes(), waiting
     * getRetryDelay(count). With 3 retry times, counts 0, 1 and 2 retry and count 3 stops; a
     * success removes the count and restarts the sequence.
     */
    private void reloadAd(final Context context, final MsAffInfo affInfo) {
        final String key = affInfo.getPrimaryKey();
        int retryCount = GlobalSettings.getInstance().getRetryTimes();
        int count = 0;
        if (mRetryMap.containsKey(key)) {
            count = mRetryMap.get(key);
        }
        if (count >= retryCount) {
            return;
        }

        long delay = GlobalSettings.getInstance().getRetryDelay(count);
        final int nextCount = count + 1;
        BaseHelper.runOnWorkThread(
                new RunWrapper("reloadAd") {
                    @Override
                    public void run() {
                        showLog();

                        if (Util.isNetworkAvailable(context)) {
                            // The count goes up only when the retry actually fires with the
                            // network available, so a retry skipped while offline does not use up
                            // an attempt.
                            mRetryMap.put(key, nextCount);
                            loadAdAsyn(context, affInfo);
                        }
                    }
                }, delay
        );
    }

    /**
     * 在子线程中执行
     *
     * @param adapter
     */
    @Override
    public void doAfterAdapterShowed(final MsBaseAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Once shown, the adapter's key leaves the loaded map so peek cannot return it again, and
        // it is removed from its wrapper's loadInfos; nothing happens if the source or its primary
        // key is null.
        BaseHelper.runOnWorkThread(
                new RunWrapper("doAfterAdapterShowed") {
                    @Override
                    public void run() {
                        showLog();
                        if (adapter.getAffInfo() == null || adapter.getAffInfo().getPrimaryKey() == null) {
                            return;
                        }
                        LogHelper.i("doAfterAdapterShowed, remove from loaded map, key: " + adapter.getAffInfo().getPrimaryKey());
                        sLoadManager.removeFromLoadedMap(adapter.getAffInfo().getPrimaryKey());

                        AffinfoWrapper wrapper = mAffInfoTables.get(adapter.getAffInfo());
                        if (wrapper != null) {
                            wrapper.removeLoadInfo(adapter.getAffInfo());
                        }
                    }
                }
        );
    }


    /**
     * Counts configured sources whose loaded adapter reports isValid, using a snapshot of the
     * source list.
     */
    private int getLoadedAdCount() {
        int result = 0;
        if (mAllAffInfos != null) {
            ArrayList<MsAffInfo> allInfos = new ArrayList<MsAffInfo>(mAllAffInfos);
            if (!allInfos.isEmpty()) {
                Map<String, MsBaseAdapter> loadedAdapters = sLoadManager.getLoadedAdapters();
                for (MsAffInfo info : allInfos) {
                    MsBaseAdapter adapter = loadedAdapters.get(info.getPrimaryKey());
                    if (adapter != null && adapter.isValid()) {
                        result++;
                    }
                }
            }
        }

        return result;
    }


    /**
     * An ordered group of sources with fallback order (affInfos) and the subset currently
     * requested or loaded (loadInfos); setConfigItem fills it and loadAd and doAfterAdapterShowed
     * update it.
     */
    private class AffinfoWrapper {
        final ArrayList<MsAffInfo> affInfos = new ArrayList<>(1);
        final ArrayList<MsAffInfo> loadInfos = new ArrayList<>(1);

        /**
         * A null target gives the first source, and otherwise the source after the target. For [A,
         * B] target A gives B, while target B gives null, and so does a target not in the list.
         */
        MsAffInfo nextAffinfoAt(MsAffInfo target) {
            if (affInfos.size() > 0) {
                if (target == null) {
                    return affInfos.get(0);
                }

                MsAffInfo it = findAffInfoInList(affInfos, target);
                int currentPosition = affInfos.indexOf(it);
                if (currentPosition >= 0) {
                    currentPosition += 1;
                    if (currentPosition <  affInfos.size()) {
                        return affInfos.get(currentPosition);
                    }
                }
            }

            return null;
        }

        void addAffinfo(MsAffInfo info) {
            affInfos.add(info);
        }

        /**
         * Adds at most once, treating a source with an equal primary key as the same.
         */
        void addLoadInfo(MsAffInfo info) {
            if (info == null) {
                return;
            }

            MsAffInfo in_loadinfos = findAffInfoInList(loadInfos, info);
            if (in_loadinfos == null) {
                loadInfos.add(info);
            }
        }

        /**
         * Removes by equals only, without the primary-key fallback that addLoadInfo uses.
         */
        void removeLoadInfo(MsAffInfo info) {
            if (info == null || loadInfos.isEmpty()) {
                return;
            }
            loadInfos.remove(info);
        }

        /**
         * Tries an equals match first and then falls back to comparing primary keys, so a
         * different MsAffInfo object describing the same source is still found.
         */
        private MsAffInfo findAffInfoInList(ArrayList<MsAffInfo> list, MsAffInfo target) {
            int index = list.indexOf(target);
            if (index < 0) {
                for (MsAffInfo info : list) {
                    if (info.getPrimaryKey().equals(target.getPrimaryKey())) {
                        return info;
                    }
                }
            } else {
                return list.get(index);
            }

            return null;
        }
    }
}
