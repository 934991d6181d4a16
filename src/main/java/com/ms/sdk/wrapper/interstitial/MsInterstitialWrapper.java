/*
 * Wraps one interstitial placement: it picks a ready adapter through a request strategy built from
 * online config, shows it on the main thread, and passes adapter events on to the app's listener.
 * isValidated is the central step, and both isReady and showAfterCheck call it. It keeps the
 * current adapter unless a callback error was recorded; otherwise it reloads config and peeks a
 * new adapter. show() filters repeated taps and shows made within 2.5 seconds of the last one,
 * then validates again on the main thread before playAd. When the ad closes, the wrapper destroys
 * itself, starts loadAfterClose and clears the app listener after its single onClosed.
 */
package com.ms.sdk.wrapper.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ms.sdk.adapter.MsBaseAdListener;
import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.ms.sdk.managerad.config.InterstitialConfig;
import com.ms.sdk.managerad.config.OnlineConfig;
import com.ms.sdk.managerad.load.LoadManager;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.ms.sdk.managerad.strategy.RequestStrategyFactory;
import com.ms.sdk.string.AdsStrTable;
import com.ms.sdk.wrapper.MsBaseWrapper;
import com.peldetro.common.OpenUpBaseSDK;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseDeviceInfoHelper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

public class MsInterstitialWrapper extends MsBaseWrapper<MsInterstitialLoadCallback> {

    /**
     * Held weakly so the activity is not kept alive; get() may return null later, and that null is
     * then passed to peek and to revenue logging.
     */
    private WeakReference<Context> mContext;
    private MsInterstitialAdListener mMsInterstitialAdListener;
    private InterstitialConfig mConfig;
    /**
     * Set in playAd and compared in show() against a 2500 ms minimum gap between shows.
     */
    private long mLastShowingILTime;
    /**
     * Set true by playAd and cleared by logShowNOK, so FAILED_SHOW is reported at most once per
     * play.
     */
    private boolean mLogShowOk;

    /**
     * Fails fast on a null activity; the tag becomes mCpPlacement, which is used in every callback
     * and log line.
     */
    public MsInterstitialWrapper(Activity activity, String tag) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        mContext = new WeakReference<>(activity);
        this.mCpPlacement = tag;
    }

    @Override
    protected void setLoadCallback(MsInterstitialLoadCallback pLoadCallback) {
        mAdLoadCallback = pLoadCallback;
        if (isValidated()) {
            if (mAdLoadCallback != null) {
                mAdLoadCallback.onLoadSuccessed(mCpPlacement);
            }
            if (mLoadCallCount.get() > 0) {
                mLoadCallCount.set(0);
                BaseHelper.removeOnWorkThread(mLoadWrapper);
            }
        } else {
            if (mLoadCallCount.get() == 0) {
                mLoadCallCount.set(1);
                BaseHelper.removeOnWorkThread(mLoadWrapper);
                BaseHelper.runOnWorkThread(mLoadWrapper, 3000);
            }
        }
    }

    @Override
    public boolean isReady() {
        // An ad that is still on screen blocks readiness until it closes.
        if (mShowingAdapter != null && mShowingAdapter.isShown()) {
            // 已经显示的还没有关掉
            return false;
        }
        boolean isNetWorkConnectd = BaseDeviceInfoHelper.isNetworkConnected(OpenUpBaseSDK.getContext());
        if (isNetWorkConnectd) {
            // 正常情况下
            if (isValidated() && isCanFill()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected boolean isValidated() {
        boolean returnReady = false;
        try {
            if (mShowingAdapter != null && mShowingAdapter.isValid()) {
                if (errorInCallBack()) {
                    // A callback error discards the current adapter and its peek stamp, so the
                    // block below peeks a fresh one.
                    mAdPeekStamp = 0;
                    mShowingAdapter = null;
                } else {
                    returnReady = true;
                }
            }
            if (returnReady == false) {
                resetConfig();
                if (mConfig != null) {
                    mRequest = RequestStrategyFactory.getCreatedRequestStrategy(
                            mConfig);
                    if (mRequest != null) {
                        mShowingAdapter = mRequest.peek(mContext.get(),
                                ((MsAffInfo) mConfig.getAffInfos().get(0)).mAffName, true);
                        returnReady = mShowingAdapter != null && mShowingAdapter.isReady();
                        if (!returnReady) {
                            // A peeked adapter that is not ready is dropped, so the request id and
                            // stamp below are recorded only for a ready adapter.
                            mShowingAdapter = null;
                        }
                        if (mShowingAdapter != null) {
                            mShowReqestId = mShowingAdapter.getRequestId();
                        }
                        // 记录当前ads 时间戳
                        if (mShowingAdapter != null) {
                            mAdPeekStamp = System.currentTimeMillis();
                        }
                        LogHelper.i("Inter ads :" + mCpPlacement + " isReady return " + returnReady);
                    }
                }
            }
            return returnReady;
        } catch (Throwable e) {
            LogHelper.i("Inter ads " + mCpPlacement + " isReady return false, exception happened :" + e.getMessage());
            return false;
        }

    }

    private void logIsReadyResult(final boolean returnReady,final boolean requestReally,final String errMsg){
        if(returnReady || !GlobalSettings.getInstance().isOpenIsReady()){
            return;
        }
        try {
            final HashMap<String, String> pMap = new HashMap<String, String>();

            pMap.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_id,mCpPlacement);
            pMap.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_status, requestReally ? "1" : "0");
            if(requestReally && mShowingAdapter != null){
                if(mShowingAdapter.getAffInfo() != null && mShowingAdapter.getAffInfo().mAffJson != null) {
                    pMap.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(mShowingAdapter.getAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
                }
                pMap.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id,mShowReqestId);
            }
            if(!TextUtils.isEmpty(errMsg)){
                pMap.put(BaseStrTable.Base_Map_Param_Key_error_msg, errMsg);
            }
            BaseTrackingHelper.build()
                    .setKey(AdsStrTable.ADS_KEY_NAME__NEW_IL_ISREADY)
                    .addParams(pMap)
                    .log();
        }catch (Throwable tr){}

    }

    /**
     * 刷新config
     */
    @Override
    protected void resetConfig() {
        // The key is the same default interstitial key for every placement. If online config has
        // no entry for it, mConfig is null and isValidated returns false.
        String key = MsAdType.INTERSTITIAL
                + "_" + AdsStrTable.DEFAULT_INTERSTITIAL;
        mConfig = OnlineConfig.getInstance().getInterstitialConfig(key);
    }

    public void setInterstitialAdListener(MsInterstitialAdListener listener) {
        mMsInterstitialAdListener = listener;
    }

    public void show() {
        // A rejected tap still completes the listener contract with onShowFailed then onClosed.
        // The listener is then cleared, so it is not called again.
        if (!judgeShowByIntervalTime()) {
            // 过滤误点击连续播放广告
            //when continuous playing ad, ignore the click
            if (mMsInterstitialAdListener != null) {
                mMsInterstitialAdListener.onShowFailed("Click to play continuously, ignore clicks");
                mMsInterstitialAdListener.onClosed();
                mMsInterstitialAdListener = null;
            }
            return;
        }
        markShow();
        // 当前广告正在展示或距上次展示不足2.5秒时，不再展示
        if (((mShowingAdapter != null) && mShowingAdapter.isShown())
                || (System.currentTimeMillis() - mLastShowingILTime < 2500)) {
            LogHelper.cpLogE("IL Ad is showing now, please wait a moment.");
        } else {
            showAfterCheck();
        }
    }

    private void showAfterCheck() {
        // Validation runs again inside the main-thread task because the state may have changed
        // since the app called isReady. Every failure path calls onShowFailed then onClosed once,
        // then drops the listener.
        Runnable tempWrapper = new RunWrapper("interadsWrapper showAfterCheck") {
            public void run() {
                showLog();
                if (isValidated()) {
                    try {
                        if (mShowingAdapter != null) {
                            // Tags the adapter's aff info with this wrapper's placement before
                            // playing.
                            mShowingAdapter.getAffInfo().mCpApId = mCpPlacement;
                            playAd();
                        } else {
                            LogHelper.w(
                                    "inter ads " + mCpPlacement + "没有达到显示条件");
                        }
                    } catch (final Throwable e) {
                        if (mMsInterstitialAdListener != null) {
                            mMsInterstitialAdListener.onShowFailed(e.getMessage());
                            mMsInterstitialAdListener.onClosed();
                            mMsInterstitialAdListener = null;
                        }
                    }
                } else {
                    LogHelper.i(" interads not ready");
                    if (mMsInterstitialAdListener != null) {
                        mMsInterstitialAdListener.onShowFailed("Ads not ready");
                        mMsInterstitialAdListener.onClosed();
                        mMsInterstitialAdListener = null;
                    }

                }
            }
        };
        BaseHelper.runOnMainThread(tempWrapper);
    }

    @Override
    protected void playAd() {
        LoadManager.getInstance().setShowingAdToken(mShowingAdapter.getAffInfo().getPrimaryKey());
        OnlineConfig.getInstance().resetAppStatus();
        mLogShowOk = true;
        mLastShowingILTime = System.currentTimeMillis();
        mShowingAdapter.setMsBaseAdListener(getMsBaseAdListener());
        mShowingAdapter.show();
        if (mRequest != null) {
            mRequest.doAfterAdapterShowed(mShowingAdapter);
        }
    }


    @Override
    protected void loadSuccessFromLoadWrapper(MsInterstitialLoadCallback adLoadCallback) {
        if (this.mAdLoadCallback != null) {
            mAdLoadCallback.onLoadSuccessed(mCpPlacement);
        }
    }

    @Override
    protected void loadFailFromWrapper(MsInterstitialLoadCallback adLoadCallback) {
        if (this.mAdLoadCallback != null) {
            mAdLoadCallback.onLoadFailed(mCpPlacement);
        }
    }

    /**
     * A new listener is built for each play. Open and click events reach the app on the main
     * thread, but onAdClosed calls the app listener on whatever thread the adapter uses.
     */
    private MsBaseAdListener getMsBaseAdListener() {
        return new MsBaseAdListener() {

            @Override
            public void onAdOpened() {
                // Each adapter event resets the peek stamp through resetAdPeekTemp.
                resetAdPeekTemp();
                LogHelper.cpLogI("MsInterstitial onAdOpened: " + mCpPlacement);
                BaseHelper.runOnMainThread(new RunWrapper("onAdOpened", new Runnable() {
                    @Override
                    public void run() {
                        if (mMsInterstitialAdListener != null) {
                            mMsInterstitialAdListener.onDisplayed();
                        }
                    }
                }));
                ReportAdEvent(AdsEvent.TO_SHOW);
            }

            @Override
            public void onAdClicked() {
                resetAdPeekTemp();
                LogHelper.cpLogI("MsInterstitial onAdClicked: " + mCpPlacement);
                BaseHelper.runOnMainThread(new RunWrapper("onAdClicked", new Runnable() {
                    @Override
                    public void run() {
                        if (mMsInterstitialAdListener != null) {
                            mMsInterstitialAdListener.onClicked();
                        }
                    }
                }));
                ReportAdEvent(AdsEvent.CLICK);

            }

            @Override
            public void onAdClosed() {
                resetAdPeekTemp();
                LogHelper.cpLogI("MsInterstitial onAdClosed: " + mCpPlacement);
                // Clears the showing token that playAd set.
                LoadManager.getInstance().setShowingAdToken(null);
                ReportAdEvent(AdsEvent.CLOSE);
                // destroy and loadAfterClose run before the app listener is told. The listener is
                // then cleared, so a second close from the adapter reaches no one.
                destroy();
                loadAfterClose();
                if (mMsInterstitialAdListener != null) {
                    mMsInterstitialAdListener.onClosed();
                    mMsInterstitialAdListener = null;
                }
            }

            @Override
            public void onAdRewarded() {
                resetAdPeekTemp();
            }

            @Override
            public void onAdOpenFail(final String message) {
                LogHelper.cpLogI("MsInterstitial onAdOpenFail: " + mCpPlacement + ", message: " + message);
                // save message
                showFailReson = message;
                logShowNOK();
                // The listener is captured before onAdClosed clears the field, so the posted
                // onShowFailed still reaches it. Because that call is posted, the app may receive
                // onClosed before onShowFailed.
                final MsInterstitialAdListener failListener = mMsInterstitialAdListener;
                BaseHelper.runOnMainThread(new RunWrapper("onAdOpenFail", new Runnable() {
                    @Override
                    public void run() {
                        if (failListener != null) {
                            failListener.onShowFailed(message);
                        }
                    }
                }));
                // An open failure follows the same path as a close: the token is cleared, the
                // wrapper is destroyed, a reload starts and the listener gets onClosed.
                onAdClosed();
            }

            @Override
            public void onImpression(String data) {
                // The impression payload is stored in impressData before the DID_SHOW report.
                // Revenue logging gets the weakly held context, which may be null.
                impressData = data;
                ReportAdEvent(AdsEvent.DID_SHOW);
                getLogAdRevenue(data, mContext.get());
            }
        };
    }

    /**
     * isShowFailed日志记录
     */
    private void logShowNOK() {
        // Reports FAILED_SHOW only once after each playAd, even if fail callbacks repeat.
        if (!mLogShowOk) {
            return;
        }
        mLogShowOk = false;
        ReportAdEvent(AdsEvent.FAILED_SHOW);
    }

    @Override
    public MsAdType getAdType() {
        return MsAdType.INTERSTITIAL;
    }

    @Override
    public boolean isRewardCallback() {
        // Interstitials give no reward, so onAdRewarded above only resets the peek stamp.
        return false;
    }
}
