/*
 * Bridges interstitial ads to Unity. Each cpPlaceId gets one MsInnerInterstitialWrapper, cached in
 * mWrappers until it reports a close, and every wrapper sends its ad events to the shared callback
 * field. Load results go straight to polyProxyCallback.invokeUnitySendMessage. Display,
 * display-fail, click and close events are queued in unityMessages and handed to Unity later on
 * the main thread, and only while the app has focus. setGameActivity must be called first, since
 * isReady, setCallbackAt and showInterstitial do no ad work while mGameActivity is null.
 */
package com.ms.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.ms.sdk.string.AdsStrTable;
import com.ms.sdk.wrapper.interstitial.MsInterstitialAdListener;
import com.ms.sdk.wrapper.interstitial.MsInterstitialLoadCallback;
import com.ms.sdk.wrapper.interstitial.MsInterstitialWrapper;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class MsSDKUnityInterstitialImpl {
    private static volatile MsSDKUnityInterstitialImpl instance;

    /**
     * Double-checked locking. The volatile field makes a thread that skips the lock see a fully
     * constructed instance.
     */
    public static MsSDKUnityInterstitialImpl getInstance() {
        if (instance == null) {
            synchronized (MsSDKUnityInterstitialImpl.class) {
                if (instance == null) {
                    instance = new MsSDKUnityInterstitialImpl();
                }
            }
        }
        return instance;
    }

    private MsPolyProxyCallback polyProxyCallback;
    private Activity mGameActivity;
    /**
     * Keyed by cpPlaceId. An entry lives from its first use until onClosed removes it, so the next
     * call for that id after a close builds a fresh wrapper.
     */
    private final Map<String, MsInnerInterstitialWrapper> mWrappers = new ConcurrentHashMap<>(2);

    protected void setGameActivity(Activity activity) {
        mGameActivity = activity;
    }

    protected void setPolyProxyCallback(MsPolyProxyCallback msPolyProxyCallback) {
        polyProxyCallback = msPolyProxyCallback;
    }

    /**
     * Returns the cached wrapper for the id or builds one. A new wrapper is registered as its own
     * ad listener and gets the shared callback, so all of its events reach the anonymous callback
     * below.
     */
    private MsInnerInterstitialWrapper createInnerWrapper(String cpPlaceId) {
        MsInnerInterstitialWrapper wrapper = null;
        synchronized (mWrappers) {
            if (mWrappers.containsKey(cpPlaceId)) {
                wrapper = mWrappers.get(cpPlaceId);
            }
        }

        if (wrapper == null) {
            wrapper = new MsInnerInterstitialWrapper(mGameActivity, cpPlaceId);
            wrapper.setInterstitialAdListener(wrapper);
            wrapper.cpPlaceId = cpPlaceId;
            // The callback field is assigned by its initializer during construction of the
            // singleton, so it is already non-null here.
            wrapper.callback = callback;
            synchronized (mWrappers) {
                mWrappers.put(cpPlaceId, wrapper);
            }
        }
        return wrapper;
    }

    protected boolean isReady(String cpPlaceId) {
        if (mGameActivity == null) {
            return false;
        }

        // Even a readiness check creates and caches a wrapper for an id not seen before.
        return createInnerWrapper(cpPlaceId).isReady();
    }

    /**
     * Attaches the load callback for the id. If the activity is null or the id is empty, it
     * instead sends a load-failure message to Unity right away, bypassing the focus queue.
     */
    protected void setCallbackAt(String cpPlaceId) {
        if (mGameActivity == null) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Interstitial_DidLoadFail, "activity is null", cpPlaceId);
            }
            return;
        }

        if (TextUtils.isEmpty(cpPlaceId)) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Interstitial_DidLoadFail, "the cpPlaceId is empty", cpPlaceId);
            }
            return;
        }

        MsInnerInterstitialWrapper wrapper = createInnerWrapper(cpPlaceId);
        wrapper.setCallback();
    }

    /**
     * Willshow is sent to Unity at once. The actual show runs on the main thread 50 ms later. When
     * the activity is null, nothing is shown and Unity gets no message.
     */
    protected void showInterstitial(final String cpPlaceId) {
        if (mGameActivity == null) {
            return;
        }

        final MsInnerInterstitialWrapper wrapper = createInnerWrapper(cpPlaceId);

        if (polyProxyCallback != null) {
            polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Interstitial_Willshow, "", cpPlaceId);
        }
        BaseHelper.runOnMainThread(new RunWrapper("unity-inter-showInterstitial") {
            @Override
            public void run() {
                showLog();
                wrapper.show();
            }
        }, 50L);
    }

    protected void reportILShowDid(String cpPlaceId, String extra) {
        if (mWrappers.containsKey(cpPlaceId)) {
            MsInnerInterstitialWrapper wrapper = mWrappers.get(cpPlaceId);
        }
    }

    protected void reportILClick(String cpPlaceId, String extra) {
        if (mWrappers.containsKey(cpPlaceId)) {
            MsInnerInterstitialWrapper wrapper = mWrappers.get(cpPlaceId);
        }
    }

    protected void reportILClose(String cpPlaceId, String extra) {
        if (mWrappers.containsKey(cpPlaceId)) {
            MsInnerInterstitialWrapper wrapper = mWrappers.get(cpPlaceId);
        }
    }

    /**
     * Display, display-fail, click and close events use the focus-gated queue. Load success and
     * failure are sent directly.
     */
    private MsInnerInterstitialWrapper.InnerInterstitialCallback callback = new MsInnerInterstitialWrapper.InnerInterstitialCallback() {
        @Override
        public void onClosed(MsInnerInterstitialWrapper wrapper) {
            if (polyProxyCallback != null) {
                WaitToInvokeUnitySendMessage(AdsStrTable.Function_Interstitial_Didclose, AdsStrTable.UNITY_Interstitial_close_log, wrapper.cpPlaceId);
            }

            synchronized (mWrappers) {
                // The close message is queued before the entry is removed, and it carries the
                // wrapper's cpPlaceId. A later call for this id therefore starts over with a new
                // wrapper and a new load callback.
                mWrappers.remove(wrapper.cpPlaceId);
            }
        }

        @Override
        public void onDisplayed(MsInnerInterstitialWrapper wrapper) {
            if (polyProxyCallback != null) {
                WaitToInvokeUnitySendMessage(AdsStrTable.Function_Interstitial_Didshow, AdsStrTable.UNITY_Interstitial_show_log, wrapper.cpPlaceId);
            }
        }

        @Override
        public void onDisplayedFail(MsInnerInterstitialWrapper wrapper, String message) {
            if (polyProxyCallback != null) {
                WaitToInvokeUnitySendMessage(AdsStrTable.Function_Interstitial_DidShowFail, "Interstitial Ad onDisplayedFail() ：" + message, wrapper.cpPlaceId);
            }
        }

        @Override
        public void onClicked(MsInnerInterstitialWrapper wrapper) {
            if (polyProxyCallback != null) {
                WaitToInvokeUnitySendMessage(AdsStrTable.Function_Interstitial_Didclick, AdsStrTable.UNITY_Interstitial_click_log, wrapper.cpPlaceId);
            }
        }

        @Override
        public void onLoadFailed(MsInnerInterstitialWrapper wrapper) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Interstitial_DidLoadFail, AdsStrTable.UNITY_Interstitial_loadfail_log, wrapper.cpPlaceId);
            }
        }

        @Override
        public void onLoadSuccessed(MsInnerInterstitialWrapper wrapper) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Interstitial_DidLoadSuccess, AdsStrTable.UNITY_Interstitial_loadok_log, wrapper.cpPlaceId);
            }
        }
    };

    /**
     * Acts as its own ad listener. It turns each no-argument ad event into a callback event that
     * carries the wrapper itself, so the outer code can read the cpPlaceId it was created with.
     */
    private static class MsInnerInterstitialWrapper extends MsInterstitialWrapper implements MsInterstitialAdListener {
        String cpPlaceId;
        boolean loadedView;

        InnerInterstitialCallback callback;

        public MsInnerInterstitialWrapper(Activity activity, String ssp) {
            super(activity, ssp);
        }

        @Override
        public void onDisplayed() {
            loadedView = true;
            if (callback != null) {
                callback.onDisplayed(this);
            }
        }

        @Override
        public void onShowFailed(String message) {
            if (callback != null) {
                callback.onDisplayedFail(this, message);
            }
        }

        @Override
        public void onClicked() {
            if (callback != null) {
                callback.onClicked(this);
            }
        }

        @Override
        public void onClosed() {
            if (callback != null) {
                callback.onClosed(this);
            }
        }

        MsInterstitialLoadCallback loadCallback;

        /**
         * Builds the load callback once per wrapper and registers it again through setLoadCallback
         * on each call. On failure, the wrapper passes only itself to the callback, so Unity
         * receives the fixed loadfail log text rather than the failure message.
         */
        public void setCallback() {
            if (loadCallback == null) {
                loadCallback = new MsInterstitialLoadCallback() {
                    @Override
                    public void onLoadSuccessed(String ssp) {
                        if (callback != null) {
                            callback.onLoadSuccessed(MsInnerInterstitialWrapper.this);
                        }
                    }

                    @Override
                    public void onLoadFailed(String message) {
                        if (callback != null) {
                            callback.onLoadFailed(MsInnerInterstitialWrapper.this);
                        }
                    }
                };
            }
            setLoadCallback(loadCallback);
        }

        protected interface InnerInterstitialCallback {
            void onLoadSuccessed(MsInnerInterstitialWrapper wrapper);

            void onLoadFailed(MsInnerInterstitialWrapper wrapper);

            void onDisplayed(MsInnerInterstitialWrapper wrapper);

            void onDisplayedFail(MsInnerInterstitialWrapper wrapper, String message);

            void onClicked(MsInnerInterstitialWrapper wrapper);

            void onClosed(MsInnerInterstitialWrapper wrapper);
        }
    }

    /**
     * Starts true, so events raised before any focus report are delivered without waiting for one.
     */
    private boolean isAppFocused = true;

    /**
     * Regaining focus with messages still queued schedules a drain after 100 ms. Losing focus only
     * clears the flag, and queued messages stay until focus returns.
     */
    protected void onApplicationFocus(boolean hasFocus) {
        isAppFocused = hasFocus;
        if (isAppFocused && polyProxyCallback != null && unityMessages.size() > 0) {
            notifySendUnityMessageAfterFocused(100);
        }
    }

    // Delivers one queued message per main-thread pass and reposts itself while more remain.
    private RunWrapper notifyRun = new RunWrapper("unity-inter-notifyRun") {
        @Override
        public void run() {
            showLog();
            if (isAppFocused) {
                if (unityMessages.size() > 0 && polyProxyCallback != null) {
                    // remove(0) delivers messages in the order they were queued.
                    UnityMessage unityMessage = unityMessages.remove(0);
                    polyProxyCallback.invokeUnitySendMessage(unityMessage.functionName, unityMessage.logMessage, unityMessage.placeId);
                    if (unityMessages.size() > 0) {
                        // Reposts itself with no delay. Each pass checks focus again, so losing
                        // focus partway stops the drain and leaves the rest of the queue for the
                        // next focus gain.
                        BaseHelper.runOnMainThread(this);
                    }
                }
            }
        }
    };

    /**
     * After the delay, checks on a worker thread and posts notifyRun to the main thread only if
     * the app is still focused and the queue is not empty. Each queued event schedules its own
     * check, so several checks can post notifyRun. A pass that finds the queue empty sends
     * nothing.
     */
    private void notifySendUnityMessageAfterFocused(int delay) {
        BaseHelper.runOnWorkThread(new RunWrapper("unity-inter-notifySendUnityMessageAfterFocused") {
            @Override
            public void run() {
                showLog();
                if (isAppFocused) {
                    if (unityMessages.size() > 0) {
                        BaseHelper.runOnMainThread(notifyRun);
                    }
                }
            }
        }, delay);
    }

    private class UnityMessage {
        String functionName;
        String logMessage;
        String placeId;
    }

    /**
     * Vector is synchronized, so ad callbacks can add to it while notifyRun removes from it on the
     * main thread. The initial capacity is 12 and it grows as needed.
     */
    private Vector<UnityMessage> unityMessages = new Vector<>(12);

    // Queues the message; it is sent to Unity only while the app has focus.
    private void WaitToInvokeUnitySendMessage(String functionName, String messageLog, String placeId) {
        UnityMessage unityMessage = new UnityMessage();
        unityMessage.functionName = functionName;
        unityMessage.logMessage = messageLog;
        unityMessage.placeId = placeId;

        unityMessages.add(unityMessage);
        // While the app is unfocused, the message just waits in the queue.
        // onApplicationFocus(true) later schedules its delivery.
        if (isAppFocused) {
            notifySendUnityMessageAfterFocused(50);
        }
    }
}
