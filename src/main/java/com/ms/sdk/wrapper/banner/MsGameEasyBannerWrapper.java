/*
 * Exposes the banner features of MsSDKUnityBannerImpl to games as one shared object with named
 * methods, where top and bottom map to positions 0 and 1. initGameBannerWithActivity must run
 * first: it gives the base class the activity and installs polyProxyCallback. That callback turns
 * the base class's message events into calls on listeners registered per ad place id in
 * mCallbacks.
 */
package com.ms.sdk.wrapper.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.ms.sdk.unity.MsPolyProxyCallback;
import com.ms.sdk.unity.MsSDKUnityBannerImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登入与游戏的easy接入， 不再需要登入侧初始化的情况下使用。
 */
public class MsGameEasyBannerWrapper extends MsSDKUnityBannerImpl {

    /**
     * Double-checked locking; volatile makes sure other threads see a fully constructed instance.
     */
    private static volatile MsGameEasyBannerWrapper instance;
    public static MsGameEasyBannerWrapper getInstance() {
        if (instance == null) {
            synchronized (MsGameEasyBannerWrapper.class) {
                if (instance == null) {
                    instance = new MsGameEasyBannerWrapper();
                }
            }
        }
        return instance;
    }

    public void initGameBannerWithActivity(Activity activity) {
        setGameActivity(activity);
        setPolyProxyCallback(polyProxyCallback);
    }

    public void removeGameBannerAtADPlaceId(String adPlaceId) {
        super.removeBanner(adPlaceId);
    }

    // 0: 顶部，1: 底部
    public void showTopBannerAtADPlaceId(String adPlaceId) {
        super.showBanner(adPlaceId, 0);
    }

    public void showBottomBannerAtADPlaceId(String adPlaceId) {
        super.showBanner(adPlaceId, 1);
    }

    public void hideTopBanner() {
        super.hideBanner(0);
    }

    public void hideBottomBanner() {
        super.hideBanner(1);
    }

    /**
     * Listeners keyed by ad place id, read by polyProxyCallback.
     */
    private Map<String, MsBannerAdListener> mCallbacks = new ConcurrentHashMap<>(2);
    /**
     * Replaces any listener for the id; passing null only removes it.
     */
    public void addBannerCallbackAtADPlaceId(String adPlaceId, MsBannerAdListener callback) {
        mCallbacks.remove(adPlaceId);
        if (null != callback) {
            mCallbacks.put(adPlaceId, callback);
        }
    }

    public void removeBannerCallbackAtADPlaceId(String adPlaceId) {
        mCallbacks.remove(adPlaceId);
    }

    /**
     * 已过期,华为p20横幅广告太高,可以通过此设置一个统一偏移量,底部的自动转为负数
     * @param yOffset
     */
    @Deprecated
    public void setTopBannerForHuaWeiP20(int yOffset) {
        // Passes the offset on to setTopBannerTopPadding.
        super.setTopBannerTopPadding(yOffset);
    }

    private MsPolyProxyCallback polyProxyCallback = new MsPolyProxyCallback() {
        @Override
        public void invokeUnitySendMessage(String methodName, String args, String adPlaceId) {
            try {
                // Only banner_didshow and banner_didclick are forwarded; empty names or ids, ids
                // without a listener and other method names are ignored, and errors are printed,
                // not thrown.
                if (TextUtils.isEmpty(methodName)
                        || TextUtils.isEmpty(adPlaceId)) {
                    return;
                }

                if (!mCallbacks.containsKey(adPlaceId)) {
                    return;
                }

                MsBannerAdListener callback = mCallbacks.get(adPlaceId);
                if (null == callback) {
                    return;
                }

                if ("banner_didshow".equals(methodName)) {
                    callback.onDisplayed();

                } else if ("banner_didclick".equals(methodName)) {
                    callback.onClicked();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };
}
