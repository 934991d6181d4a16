package com.ms.sdk.adapter.adloadManager;

import android.text.TextUtils;

import com.ms.sdk.adapter.MsBaseAdListener;
import com.ms.sdk.adapter.callback.LoadCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdLoadManager<T> {
    //loadCallBackMap存放广告载入时的callBack
    private Map<String, LoadCallback<String>> loadCallBackMap;
    //showListenerMap存放广告展示时的MsBaseAdListener
    private Map<String, MsBaseAdListener> showListenerMap;
    //videoAdpters存放广告adpter的Map表
    private Map<String, T> videoAdpters;
    /**
     * The maps are concurrent, so loads and shows may register and look up entries from different
     * threads.
     */
    public BaseAdLoadManager() {
        loadCallBackMap = new ConcurrentHashMap<>();
        showListenerMap = new ConcurrentHashMap<>();
        videoAdpters = new ConcurrentHashMap<>();
    }

    /**
     * 初始化完成
     */
    public abstract boolean isInited();

    /**
     * 广告加载
     */
    public abstract void load(String ttParams, LoadCallback<String> loadCallback);

    /**
     * 展示广告
     */
    public abstract void show(String ttParams, MsBaseAdListener listener);

    /**
     * 获取网络平台名
     */
    public abstract String getPlatformName();

    /**
     * 获取广告是否有效
     */
    public abstract boolean isValidate(String ttParams);

    /**
     * The latest listener for a key replaces the one before, so each show reports to its own
     * caller.
     */
    public void addListener(String key, MsBaseAdListener listener) {
        showListenerMap.put(key, listener);
    }

    /**
     * Same rule as addListener: the latest load's callback for a key hears the result.
     */
    public void addLoadCallBack(String key, LoadCallback loadCallback) {
        loadCallBackMap.put(key, loadCallback);
    }

    public LoadCallback getLoadCallBack(String key) {
        if (loadCallBackMap.containsKey(key)) {
            return loadCallBackMap.get(key);
        }
        return null;
    }

    public MsBaseAdListener getlistener(String key) {
        if (showListenerMap.containsKey(key)) {
            return showListenerMap.get(key);
        }
        return null;
    }

    /**
     * As in the listener and callback maps, an adapter for an existing key is replaced.
     */
    public void addAdapter(String ttParams, T adpter) {
        videoAdpters.put(ttParams, adpter);
    }

    public T getVideoAdapter(String ttParams) {
        T adpter = null;
        // Empty or null keys return null without touching the map, since ConcurrentHashMap throws
        // on a null key.
        if (!TextUtils.isEmpty(ttParams)) {
            adpter = videoAdpters.get(ttParams);
        }
        return adpter;
    }

}
