/*
 * Runs one ad network's initialization at most once per manager, with a timeout, and reports the
 * result to a caller's callback. initAds checks its inputs and answers at once if init is done. If
 * init is already running it returns without a callback. Otherwise it stores the activity, starts
 * a timer, and on a worker thread applies the privacy settings before calling the subclass's
 * innerInit. Success, failure and timeout all end in onInitDone, which cancels the timer and
 * clears managerIniting, so results from innerInit that arrive after that are dropped.
 */
package com.ms.sdk.adapter.networkInit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ms.sdk.adapter.common.MsAffInfo;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MsAdInitManager {

    public enum InitState {
        NOT_INIT, INIT_PENDING, INIT_SUCCESS, INIT_FAIL
    }

    /**
     * Static, so all subclasses share it and each initAds call replaces it; being weak, get() can
     * return null once the activity is gone.
     */
    public static WeakReference<Activity> mActRef;
    /**
     * Holds the callback from the latest initAds call; the result wrapper and the timeout both
     * report to it.
     */
    private AdsInitCallback adsInitCallbacks;
    /**
     * In seconds: 80 becomes an 80000 ms delay for the timeout task.
     */
    protected int loadTimeOut = 80;
    private AtomicBoolean managerInited = new AtomicBoolean(false);
    private AtomicBoolean managerIniting = new AtomicBoolean(false);
    private RunWrapper timeOutRunnable;
    String mMsAdPlatformName;
    String maxSdkKey;

    public synchronized void initAds(String adName, Activity activity, final MsAffInfo affInfo, final AdsInitCallback adsInitCallbacks) {
        this.mMsAdPlatformName = adName;
        if (adsInitCallbacks == null) {
            LogHelper.e("AdsInitCallback is null ");
            return;
        }
        // Stored before the state checks, so a call made while init is pending redirects the
        // pending result to this new callback.
        this.adsInitCallbacks = adsInitCallbacks;
        if (TextUtils.isEmpty(affInfo.mAffKey)) {
            LogHelper.e("affInfo is null ");
            this.adsInitCallbacks.onInitFail(mMsAdPlatformName, " no serverAppKey");
            return;
        }
        // onInitDone sets managerInited on success, failure and timeout alike, so any such outcome
        // makes later calls report success.
        if (managerInited.get()) {
            LogHelper.i("has inited");
            this.adsInitCallbacks.onInitSuccess(mMsAdPlatformName);
            return;
        }
        if (managerIniting.get()) {
            LogHelper.i("initing");
            return;
        }
        // A null activity returns without calling the callback.
        if (activity == null) {
            LogHelper.e("activity is null ");
            return;
        }
        mActRef = new WeakReference<>(activity);
        createLoadCutDownTimer();

        managerIniting.set(true);
        BaseHelper.runInWorkThreadPool(new RunWrapper("MsAdInitManager initAds", new Runnable() {
            @Override
            public void run() {
                try {
                    // Pads the name to 10 characters for aligned logs, e.g. "admob" (5) gets 5
                    // spaces; names of 10 or more get none.
                    int bufferFill = 0;
                    if (getAffName().length() < 10) {
                        bufferFill = 10 - getAffName().length();
                    }
                    StringBuffer buffer = new StringBuffer("");
                    if (bufferFill != 0) {
                        for (int i = 0; i < bufferFill; i++) {
                            buffer.append(" ");
                        }
                    }
                    LogHelper.i(String.format(" %s\t---version---- %s", getAffName() + buffer, getNetWorkVersion()));
                    // Privacy settings go before innerInit so the networks have them before they
                    // start.
                    setGDPR(activity);
                    setCOPPA(activity);
                    setCCPA(activity);
                    maxSdkKey = affInfo.mAffParams;
                    innerInit(activity, affInfo.mAffKey, new AdsInitCallback() {
                        @Override
                        public void onInitSuccess(String name) {
                            // After a timeout the init is over: a late result is not reported.
                            if (!managerIniting.get()) {
                                return;
                            }
                            MsAdInitManager.this.adsInitCallbacks.onInitSuccess(name);
                            onInitDone();
                            LogHelper.i(name + " --initialized--- " + getNetWorkVersion());
                        }

                        @Override
                        public void onInitFail(String name, String error) {
                            if (!managerIniting.get()) {
                                return;
                            }
                            MsAdInitManager.this.adsInitCallbacks.onInitFail(name, error);
                            onInitDone();
                            LogHelper.e(name + " --initialized fail--- " + error);
                        }
                    });
                } catch (Throwable e) {
                    LogHelper.e(" init has error" + e.getMessage());
                    BaseHelper.removeOnWorkThread(timeOutRunnable);
                    managerIniting.set(false);
                    MsAdInitManager.this.adsInitCallbacks.onInitFail(getAffName(), e.getMessage());
                }
            }
        }));

    }

    /**
     * Must report through the given callback; its result is forwarded only while managerIniting is
     * still set.
     */
    protected abstract void innerInit(Activity activity, String serverAppKey, AdsInitCallback adsInitCallback) throws Exception;

    public boolean isMgrInited() {
        return managerInited.get();
    }

    /**
     * Cancels the timeout, flips the state from initing to inited, and logs a tracking event with
     * network name and version; runs after success, failure and a timeout.
     */
    public void onInitDone() {
        BaseHelper.removeOnWorkThread(timeOutRunnable);
        managerIniting.set(false);
        // From here isMgrInited is true, which lets subclasses query the real network version.
        managerInited.set(true);
        HashMap<String, String> paramsMapVice = new HashMap<>();
        paramsMapVice.put("n", getAffName());
        paramsMapVice.put("v", getNetWorkVersion());
        BaseTrackingHelper.build().withExtraConfigMap().withMemoryData()
                .setKey("NEW_INIT_INNER_MEDIATION_DONE").addParams(paramsMapVice).log();
    }

    private void createLoadCutDownTimer() {
        // If a timer is already running it is kept and no second one is started.
        if (timeOutRunnable != null) {
            if (timeOutRunnable.isRunnig()) {
                return;
            }
        }
        timeOutRunnable = new RunWrapper("createLoadCutDownTimer") {
            @Override
            public void run() {
                showLog();
                // A timeout ends the init as a failure does.
                onInitDone();
                if (adsInitCallbacks != null) {
                    adsInitCallbacks.onInitFail(mMsAdPlatformName, "mediation init Time Out");
                }
            }
        };
        BaseHelper.runOnWorkThread(timeOutRunnable, loadTimeOut * 1000L);
    }

    /**
     * No-op here.
     */
    public void initStart() {

    }

    public void initEnd() {

    }

    public abstract String getNetWorkVersion();

    public abstract String getMediationVersion();

    public abstract void setGDPR(Context context);

    public abstract void setCOPPA(Context context);

    public abstract void setCCPA(Context context);

    /**
     * @return network adapter version
     */
    public abstract String getAdapterVersion();

    /**
     * Used for logs, the "n" tracking parameter and the failure reported when innerInit throws.
     */
    public abstract String getAffName();



}
