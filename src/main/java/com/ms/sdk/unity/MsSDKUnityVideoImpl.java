/*
 * Connects one reward-video wrapper to Unity by turning its load and playback events into Unity
 * messages. The singleton keeps the game activity and the proxy callback, so setGameActivity must
 * run first: the wrapper is created lazily only once an activity is set. showReward posts the show
 * call to the main thread after 50 ms and installs a listener that forwards events to the inner
 * callback. Load results go to Unity at once. Display, click, close, reward, show-failure and
 * no-reward events are queued in a Vector and sent on the main thread one at a time, only while
 * the app has focus.
 */
package com.ms.sdk.unity;

import android.app.Activity;

import com.ms.sdk.string.AdsStrTable;
import com.ms.sdk.tool.DebugReport;
import com.ms.sdk.wrapper.video.MsRewardVideoAdListener;
import com.ms.sdk.wrapper.video.MsRewardVideoLoadCallback;
import com.ms.sdk.wrapper.video.MsRewardVideoWrapper;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;

import java.util.Vector;

public class MsSDKUnityVideoImpl {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile MsSDKUnityVideoImpl instance;

    private Activity mGameActivity;

    /**
     * Built once in setLoadCallback and then reused; each later call registers the same object
     * again on the wrapper.
     */
    MsRewardVideoLoadCallback mLoadCallback;

    private MsInnerRewardVideoWrapper mSingleWrapper;

    private MsPolyProxyCallback polyProxyCallback;

    /**
     * Starts true so messages queued before any focus change can still be delivered.
     */
    private boolean isAppFocused = true;
    /**
     * FIFO of messages waiting for focus; Vector's methods are synchronized, so callbacks can add
     * while the main thread removes. The capacity of 12 is only a starting size and the queue
     * grows as needed.
     */
    private Vector<UnityMessage> unityMessages = new Vector<>(12);

    private class UnityMessage {
        String objectName;
        String methodName;
        String argument;
        String tag;
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads from both creating one.
     */
    public static MsSDKUnityVideoImpl getInstance() {
        if (instance == null) {
            synchronized (MsSDKUnityVideoImpl.class) {
                if (instance == null) {
                    instance = new MsSDKUnityVideoImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the wrapper at most once and only when an activity is set, and wires the shared
     * callback so the wrapper's events reach the Unity forwarding below.
     */
    private void createSingleWrapper() {
        if (mGameActivity != null && mSingleWrapper == null) {
            mSingleWrapper = new MsInnerRewardVideoWrapper(mGameActivity);
            mSingleWrapper.callback = callback;
        }
    }

    protected void setGameActivity(Activity activity) {
        mGameActivity = activity;
    }

    protected void setPolyProxyCallback(MsPolyProxyCallback polyProxyCallback) {
        this.polyProxyCallback = polyProxyCallback;
    }

    /**
     * Returns without doing anything when no activity is set; otherwise the wrapper is created if
     * needed, so the call at the end has a wrapper to use.
     */
    protected void setLoadCallback() {
        if (mGameActivity == null) {
            return;
        }
        if (mLoadCallback == null) {
            if (mSingleWrapper == null) {
                createSingleWrapper();
            }
            mLoadCallback = new MsRewardVideoLoadCallback() {
                @Override
                public void onLoadSuccessed() {
                    // Load events carry an empty placement id, because a load is not tied to a
                    // particular show call.
                    if (mSingleWrapper != null) {
                        callback.onVideoAdLoadSuccess("");
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (mSingleWrapper != null) {
                        callback.onVideoAdLoadFail("");
                    }
                }
            };
        }
        mSingleWrapper.setLoadCallback(mLoadCallback);
    }

    /**
     * Returns false when there is no activity; otherwise it creates the wrapper if needed and asks
     * it.
     */
    protected boolean isReady() {
        if (mGameActivity == null) {
            return false;
        }
        if (mSingleWrapper == null) {
            createSingleWrapper();
        }
        if (mSingleWrapper != null) {
            return mSingleWrapper.isReady();
        }
        return false;
    }

    /**
     * This and the other report methods silently do nothing until setLoadCallback, isReady or
     * showReward has created the wrapper.
     */
    protected void reportRDShowDid(String cpPlaceId) {
        if (mSingleWrapper != null) {
            mSingleWrapper.reportPluginShowDid(cpPlaceId);
        }
    }

    protected void reportRDRewardGiven(String cpPlaceId) {
        if (mSingleWrapper != null) {
            mSingleWrapper.reportRDRewardGiven(cpPlaceId);
        }
    }

    protected void reportRDRewardCancel(String cpPlaceId) {
        if (mSingleWrapper != null) {
            mSingleWrapper.reportRDRewardCancel(cpPlaceId);
        }
    }

    protected void reportRDRewardClick(String cpPlaceId) {
        if (mSingleWrapper != null) {
            mSingleWrapper.reportRDRewardClick(cpPlaceId);
        }
    }

    protected void reportRDRewardClose(String cpPlaceId) {
        if (mSingleWrapper != null) {
            mSingleWrapper.reportRDRewardClose(cpPlaceId);
        }
    }

    /**
     * Sends the will-open message at once on the caller's thread, then stores the placement id and
     * defers the actual show to the main thread by 50 ms.
     */
    protected void showReward(String cpPlaceId) {
        if (mGameActivity == null) {
            return;
        }
        if (mSingleWrapper == null) {
            createSingleWrapper();
        }
        if (polyProxyCallback != null) {
            polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Reward_WillOpen, "", cpPlaceId);
        }
        mSingleWrapper.cpPlaceId = cpPlaceId;
        BaseHelper.runOnMainThread(new RunWrapper("unity-video-show") {
            @Override
            public void run() {
                // The listener is replaced on every show so that each forwarded event carries the
                // cpPlaceId of this call.
                mSingleWrapper.setVideoAdListener(new MsRewardVideoAdListener() {
                    @Override
                    public void onVideoAdClicked() {
                        if (callback != null) {
                            callback.onVideoAdClicked(cpPlaceId);
                        }
                    }

                    @Override
                    public void onVideoAdClosed() {
                        if (callback != null) {
                            callback.onVideoAdClosed(cpPlaceId);
                        }
                    }

                    @Override
                    public void onVideoAdDisplayed() {
                        if (callback != null) {
                            callback.onVideoAdDisplayed(cpPlaceId);
                        }
                    }

                    @Override
                    public void onVideoAdReward() {
                        if (callback != null) {
                            callback.onVideoAdReward(cpPlaceId);
                        }
                    }

                    @Override
                    public void onVideoAdDontReward(String s) {
                        if (callback != null) {
                            callback.onVideoAdDontReward(cpPlaceId, s);
                        }
                    }

                    @Override
                    public void onVideoAdShowFailed(String s) {
                        if (callback != null) {
                            callback.onVideoAdShowFail(cpPlaceId, s);
                        }
                    }
                });
                mSingleWrapper.show(mSingleWrapper.cpPlaceId);
                // The plugin-side show report is sent only when debug reporting is enabled.
                if (DebugReport.isEnableDebugReport()) {
                    mSingleWrapper.reportPluginShow("will show reward ad from plugin.");
                }
            }
        }, 50L);
    }

    /**
     * Forwards straight to Unity without queuing, whatever the focus state, with an empty
     * argument.
     */
    public void doctorSayToPlugin(String goName, String methodName) {
        if (polyProxyCallback != null) {
            polyProxyCallback.invokeUnitySendMessage(goName, methodName, "");
        }
    }

    /**
     * When focus returns and messages are pending, draining starts after 100 ms; losing focus only
     * records the flag, so queued messages stay until the next focus gain.
     */
    protected void onApplicationFocus(boolean hasFoucused) {
        this.isAppFocused = hasFoucused;
        if (isAppFocused && polyProxyCallback != null) {
            if (unityMessages.size() > 0) {
                notifySendUnityMessageAfterFocused(100);
            }
        }
    }

    /**
     * Waits on a worker thread, then checks focus and the queue again, since either may have
     * changed during the delay, before handing the drain to the main thread.
     */
    private void notifySendUnityMessageAfterFocused(int delay) {
        BaseHelper.runOnWorkThread(new RunWrapper("unity-rwd-notifySendUnityMessageAfterFocused") {
            @Override
            public void run() {
                if (!isAppFocused || unityMessages.size() <= 0) {
                    return;
                }
                BaseHelper.runOnMainThread(notifyRun);
            }
        }, delay);
    }

    /**
     * Sends one message per run and reposts itself while more remain, so three queued messages
     * take three separate main-thread tasks. If focus is lost between runs, the chain stops and
     * the rest wait.
     */
    private RunWrapper notifyRun = new RunWrapper("unity-rwd-notifyRun") {
        @Override
        public void run() {
            showLog();
            if (isAppFocused && unityMessages.size() > 0 && polyProxyCallback != null) {
                // Removing from index 0 keeps messages in the order their events arrived.
                UnityMessage unityMessage = unityMessages.remove(0);
                polyProxyCallback.invokeUnitySendMessage(unityMessage.objectName, unityMessage.methodName, unityMessage.argument);
                if (unityMessages.size() > 0) {
                    BaseHelper.runOnMainThread(this);
                }
            }
        }
    };

    // Queues the message; it is delivered to Unity only while the app has focus.
    private void waitToSendUnityMessage(String objectName, String methodName, String argument) {
        UnityMessage unityMessage = new UnityMessage();
        unityMessage.objectName = objectName;
        unityMessage.methodName = methodName;
        unityMessage.argument = argument;
        unityMessage.tag = "callbackMessageKeyFunctionName";
        unityMessages.add(unityMessage);
        if (isAppFocused) {
            notifySendUnityMessageAfterFocused(50);
        }
    }

    /**
     * Adds the fields the Unity layer needs on top of MsRewardVideoWrapper; the activity passed to
     * the constructor is not used in its body.
     */
    private static class MsInnerRewardVideoWrapper extends MsRewardVideoWrapper {

        boolean loadedView;
        String cpPlaceId;

        InnerRewardVideoCallback callback;

        public MsInnerRewardVideoWrapper(Activity activity) {

        }

        /**
         * Event sink for the wrapper; each method receives the placement id that the event belongs
         * to.
         */
        protected interface InnerRewardVideoCallback {
            void onVideoAdClicked(String cpPlaceId);

            void onVideoAdClosed(String cpPlaceId);

            void onVideoAdDisplayed(String cpPlaceId);

            void onVideoAdReward(String cpPlaceId);

            void onVideoAdLoadSuccess(String cpPlaceId);

            void onVideoAdLoadFail(String cpPlaceId);

            void onVideoAdShowFail(String cpPlaceId, String message);

            void onVideoAdDontReward(String cpPlaceId, String message);
        }

    }

    /**
     * Drops every event when no proxy callback is set. Load results are sent directly, and all
     * other events go through the focus-gated queue.
     */
    private MsInnerRewardVideoWrapper.InnerRewardVideoCallback callback = new MsInnerRewardVideoWrapper.InnerRewardVideoCallback() {
        @Override
        public void onVideoAdClicked(String cpPlaceId) {
            if (polyProxyCallback != null) {
                waitToSendUnityMessage(AdsStrTable.Function_Reward_DidClick, AdsStrTable.UNITY_VIDEO_CLICK_log, cpPlaceId);
            }
        }

        @Override
        public void onVideoAdClosed(String cpPlaceId) {
            if (polyProxyCallback != null) {
                waitToSendUnityMessage(AdsStrTable.Function_Reward_DidClose, AdsStrTable.UNITY_VIDEO_CLose_log, cpPlaceId);
            }
        }

        @Override
        public void onVideoAdDisplayed(String cpPlaceId) {
            if (polyProxyCallback != null) {
                waitToSendUnityMessage(AdsStrTable.Function_Reward_DidOpen, AdsStrTable.UNITY_VIDEO_OPEN_log, cpPlaceId);
            }
        }

        @Override
        public void onVideoAdReward(String cpPlaceId) {
            if (polyProxyCallback != null) {
                waitToSendUnityMessage(AdsStrTable.Function_Reward_DidGivien, AdsStrTable.UNITY_VIDEO_GIVEN_log, cpPlaceId);
            }
        }

        @Override
        public void onVideoAdLoadSuccess(String cpPlaceId) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Reward_DidLoadSuccess, AdsStrTable.UNITY_VIDEO_loadok_log, cpPlaceId);
            }
        }

        @Override
        public void onVideoAdLoadFail(String cpPlaceId) {
            if (polyProxyCallback != null) {
                polyProxyCallback.invokeUnitySendMessage(AdsStrTable.Function_Reward_DidLoadFail, AdsStrTable.UNITY_VIDEO_loadfail_log, cpPlaceId);
            }
        }

        @Override
        public void onVideoAdShowFail(String cpPlaceId, String message) {
            if (polyProxyCallback != null) {
                // The wrapper's failure text is appended after ": " to the log text sent to Unity.
                waitToSendUnityMessage(AdsStrTable.Function_Reward_DidShowFail, AdsStrTable.UNITY_VIDEO_showfail_log + ": " + message, cpPlaceId);
            }
        }

        @Override
        public void onVideoAdDontReward(String cpPlaceId, String message) {
            if (polyProxyCallback != null) {
                waitToSendUnityMessage(AdsStrTable.Function_Reward_DidAbandon, AdsStrTable.UNITY_VIDEO_NOTGIVEN_log, cpPlaceId);
            }
        }
    };

}
