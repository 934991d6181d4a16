/*
 * Decides whether a rewarded video can be shown and then plays it. Readiness means looking up the
 * online video config, building a request strategy from it and peeking a ready adapter, which is
 * cached in mPeekedRewardVideoAdapter. show() checks readiness and the show interval, then on the
 * main thread moves the cached adapter into mShowingAdapter and plays it. The adapter's callbacks
 * come back through the MsBaseAdListener from getMsBaseAdListener. They update mViewShowStatus and
 * the reward flag, report each event and forward it to the app listener, which is dropped after
 * close. Call setVideoAdListener before show(), since the listener is cleared on close and on each
 * failed show.
 */
package com.ms.sdk.wrapper.video;

import android.text.TextUtils;

import com.ms.sdk.MsSDK;
import com.ms.sdk.adapter.MsBaseAdListener;
import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.ms.sdk.managerad.config.OnlineConfig;
import com.ms.sdk.managerad.config.VideoConfig;
import com.ms.sdk.managerad.load.LoadManager;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.ms.sdk.managerad.strategy.RequestStrategyFactory;
import com.ms.sdk.string.AdsStrTable;
import com.ms.sdk.tool.AdEventHelper;
import com.ms.sdk.wrapper.MsBaseWrapper;
import com.peldetro.common.OpenUpBaseSDK;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseDeviceInfoHelper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import java.net.URLEncoder;
import java.util.HashMap;

public class MsRewardVideoWrapper extends MsBaseWrapper<MsRewardVideoLoadCallback> {
    private MsRewardVideoAdListener mAdShowListener;
    private VideoConfig mConfig;
    /**
     * Counts missing-config lookups so that NT_FOUND is reported at most three times; nothing in
     * this class resets it.
     */
    private int mConfigMissedCount;
    /**
     * Ready adapter cached by isValidated; show() hands it over to mShowingAdapter and clears this
     * field.
     */
    private MsBaseAdapter mPeekedRewardVideoAdapter;
    private long videoTime = 0L;
    /**
     * Set in playAd and consumed by getVideoTime, which zeroes it.
     */
    private long mVideoStartTime;//video play statr timestamp
    /**
     * Cleared at the start of each playAd and set once a GIVEN_REWORD event passes through
     * changeShowStatusAndReport.
     */
    private boolean isRewardCallback = false;
    /**
     * Last ad event recorded by changeShowStatusAndReport; tryToGiveReward and notifyGiveReword
     * read it.
     */
    private MsBaseWrapper.AdsEvent mViewShowStatus;

    /**
     * 设置加载状态
     * @param mAdLoadCallback
     */
    @Override
    public void setLoadCallback(MsRewardVideoLoadCallback mAdLoadCallback) {
        this.mAdLoadCallback = mAdLoadCallback;
        // If an ad is already validated, success is reported at once and any pending retry is
        // cancelled by resetting the counter and removing mLoadWrapper.
        if (isValidated()) {
            if (null != mAdLoadCallback) {
                mAdLoadCallback.onLoadSuccessed();
            }
            if (mLoadCallCount.get() > 0){
                mLoadCallCount.set(0);
                BaseHelper.removeOnWorkThread(mLoadWrapper);
            }
        } else {
            // A retry is scheduled only when none is pending, so two calls in a row while not
            // ready post mLoadWrapper once, 3000 ms later; the removal first keeps more than one
            // copy from being queued.
            if (mLoadCallCount.get() == 0) {
                mLoadCallCount.set(1);
                BaseHelper.removeOnWorkThread(mLoadWrapper);
                BaseHelper.runOnWorkThread(mLoadWrapper, 3000L);
            }
        }
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        // No ad counts as ready while one is still showing, or when there is no network.
        if (null != mShowingAdapter) {
            return isReady;
        }
        //check net work first.
        if (!BaseDeviceInfoHelper.isNetworkConnected(OpenUpBaseSDK.getContext())) {
            return isReady;
        }
        // isValidated may peek and cache an adapter as a side effect, so calling isReady can
        // change the cached state.
        isReady = isValidated() && isCanFill();
        return isReady;
    }

    @Override
    protected void resetConfig() {
        // The config key is the reward-video ad type and the default video name joined by an
        // underscore.
        String serveKey = MsAdType.REWARDVIDEO + "_" + AdsStrTable.DEFAULT_VIDEO;
        VideoConfig config = OnlineConfig.getInstance().getVideoConfig(serveKey);
        if (canReportNTFound(config)) {
            ReportAdEvent(AdsEvent.NT_FOUND);
            LogHelper.cpLogE("视频广告位没有查询到有效配置，请稍后重试");
        }
        // A null config is stored as well, so isValidated stops at its null check until a later
        // lookup succeeds.
        mConfig = config;
    }

    private boolean canReportNTFound(VideoConfig config) {
        // The first three null lookups return true, and every later one returns false.
        if (config == null && mConfigMissedCount < 3) {
            mConfigMissedCount++;
            return true;
        }
        return false;
    }

    @Override
    protected boolean isValidated() {
        MsBaseAdapter adapter = null;
        boolean isReady = false;
        // A cached adapter that is still valid short-circuits the check, unless errorInCallBack
        // reports an error. In that case the peek stamp is zeroed and the cache dropped, so a
        // fresh peek follows.
        if (mPeekedRewardVideoAdapter != null && mPeekedRewardVideoAdapter.isValid()) {
            if (!errorInCallBack()) {
                return true;
            }
            mAdPeekStamp = 0;//ensure another peek
            mPeekedRewardVideoAdapter = null;
        }
        resetConfig();
        if (null == mConfig) {
            return false;
        }
        mRequest = RequestStrategyFactory.getCreatedRequestStrategy(mConfig);
        if (null == mRequest) {
            return false;
        }
        // Peeks using the name of the config's first aff info, so the config must hold at least
        // one.
        adapter = mRequest.peek(MsSDK.getContext(),mConfig.getAffInfos().get(0).mAffName,false);
        isReady = adapter != null && adapter.isReady();
        adapter = isReady ? adapter : null;
        if(adapter != null){
            LogHelper.i("MsRewardVideoWrapper peek成功，key: " + adapter.getAffInfo().mAffKey);
        }else{
            LogHelper.i("MsRewardVideoWrapper peek失败 ");
        }
        // mark adapter & timestamp
        if (null != adapter){
            mPeekedRewardVideoAdapter = adapter;
            mAdPeekStamp = System.currentTimeMillis();
        }
        return isReady;
    }

    @Override
    protected void loadSuccessFromLoadWrapper(MsRewardVideoLoadCallback wrapperCallback) {
        if(mAdLoadCallback != null){
            mAdLoadCallback.onLoadSuccessed();
        }
    }

    @Override
    protected void loadFailFromWrapper(MsRewardVideoLoadCallback wrapperCallback) {
        if(mAdLoadCallback != null){
            mAdLoadCallback.onLoadFailed();
        }
    }

    /**
     * 埋点 isReady 的结果
     * @param isReady
     * @param hasAd 是否有该广告
     * @param errorMsg
     */
    private void logIsReadyResult(boolean isReady, boolean hasAd, String errorMsg) {
        // Only not-ready results are tracked, and only while the global settings enable isReady
        // logging.
        if (isReady || !GlobalSettings.getInstance().isOpenIsReady()) {
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            // isReayd ad , 0-notready, 1-ready
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_status, hasAd ? "1" : "0");
            if (hasAd && null != mPeekedRewardVideoAdapter) {
                if (mPeekedRewardVideoAdapter.getAffInfo() != null) {
                    String value = mPeekedRewardVideoAdapter.getAffInfo().mAffJson;
                    if (null != value) {
                        // The aff JSON is URL-encoded with the charset named by the BaseStrTable
                        // constant before it goes into the map.
                        value = URLEncoder.encode(value, BaseStrTable.Base_Param_NAME_UTF8);
                        map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, value);
                    }
                }
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, mShowReqestId);
            }
            // if error tip exist.
            if (!TextUtils.isEmpty(errorMsg)) {
                map.put(BaseStrTable.Base_Map_Param_Key_error_msg, errorMsg);
            }
            // Any failure while building or sending the event is swallowed, so tracking cannot
            // break the caller.
            BaseTrackingHelper.build().setKey(AdsStrTable.ADS_KEY_NAME__NEW_RDA_ISREADY).addParams(map).log();
        } catch (Throwable e) {
        }
    }

    public void setVideoAdListener(MsRewardVideoAdListener listener) {
        this.mAdShowListener = listener;
    }

    public void show(final String placementId) {
        //check if not legal.
        if (TextUtils.isEmpty(placementId)) {
            LogHelper.cpLogW(" invalidated placement");
            return;
        }
        mCpPlacement = placementId;
        //check if is ready.
        if (!isValidated()) {
            // A failed readiness check reports the failure, then a close, and drops the listener
            // so later adapter callbacks do not reach it.
            if (mAdShowListener != null) {
                mAdShowListener.onVideoAdShowFailed("Ads not ready,try it later");
                mAdShowListener.onVideoAdClosed();
                mAdShowListener = null;
            }
            return;
        }
        //observer view display interval
        if (!judgeShowByIntervalTime()) {
            if (mAdShowListener != null) {
                mAdShowListener.onVideoAdShowFailed("Click to play continuously, ignore clicks");
                mAdShowListener.onVideoAdClosed();
                mAdShowListener = null;
            }
            return;
        }
        // The show is marked before the play is posted, so the interval check already counts this
        // attempt.
        markShow();
        //remark time showing times
        BaseHelper.runOnMainThread(new RunWrapper("show") {
            @Override
            public void run() {
                showLog();
                try {
                    // The cached adapter may have been cleared between the readiness check and
                    // this posted run, so it is checked again here.
                    if (null == mPeekedRewardVideoAdapter) {
                        LogHelper.cpLogW("视频广告没有达到显示条件");
                        return;
                    }
                    // Moves ownership from the peeked slot to the showing slot; from here isReady
                    // returns false until close destroys the showing ad.
                    mShowingAdapter = mPeekedRewardVideoAdapter;
                    mPeekedRewardVideoAdapter = null;
                    MsAffInfo affInfo = mShowingAdapter.getAffInfo();
                    if (affInfo != null) {
                        // Records the app's placement on the ad's aff info for later reporting.
                        affInfo.mCpApId = mCpPlacement;
                    }
                    playAd();
                } catch (Throwable e) {
                    // Any exception during hand-off or play clears the showing adapter and sends
                    // the app a failure followed by a close.
                    mShowingAdapter = null;
                    if (mAdShowListener != null) {
                        mAdShowListener.onVideoAdShowFailed("Ads show error,try it later");
                        mAdShowListener.onVideoAdClosed();
                        mAdShowListener = null;
                    }
                }
            }
        });
    }

    @Override
    protected void playAd() {
        if (null != mShowingAdapter) {
            if (mShowingAdapter.getAffInfo() != null){
                LogHelper.i("视频广告展示,key is ：" + mShowingAdapter.getAffInfo().mAffKey);
            }
            // Resets the reward flag and refreshes the peek stamp and request id for this play;
            // the report methods below use mShowReqestId.
            isRewardCallback = false;
            mAdPeekStamp = System.currentTimeMillis();
            mShowReqestId = mShowingAdapter.getRequestId();
            // Marks this ad's primary key as the showing token; the close path clears it in
            // resetAppStatusAndShowingAdToken.
            LoadManager.getInstance().setShowingAdToken(mShowingAdapter.getAffInfo().getPrimaryKey());//set showing ads token : primary Key
            mVideoStartTime = System.currentTimeMillis();
            OnlineConfig.getInstance().resetAppStatus();//reset at the same time
            //set video ad listener and play
            mShowingAdapter.setMsBaseAdListener(getMsBaseAdListener());
            mShowingAdapter.show();
            if (null != mRequest) {
                mRequest.doAfterAdapterShowed(mShowingAdapter);
            }
        }
    }

    private void judgeReward(){
    }

    private void tryToGiveReward() {
        //should not be in this status
        if (mViewShowStatus == MsBaseWrapper.AdsEvent.GIVEN_REWORD
                || mViewShowStatus == MsBaseWrapper.AdsEvent.CLOSE) {
            return;
        }
        // Posts a no-reward notice and a close to the main thread, then destroys the showing
        // adapter only if it reports itself shown.
        BaseHelper.runOnMainThread(new RunWrapper("tryToGiveReward", new Runnable() {
            @Override
            public void run() {
                if (mAdShowListener != null) {
                    mAdShowListener.onVideoAdDontReward("ERROR: Abnormal return to the game!");
                    mAdShowListener.onVideoAdClosed();
                }
                LogHelper.i("MsRewardVideoWrapper onAppStatusChange call onVideoAdClosed()");
            }
        }));
        if (mShowingAdapter != null && mShowingAdapter.isShown()) {
            mShowingAdapter.destroy();
            mShowingAdapter = null;
        }
    }

    /**
     * 返回本次视频播放时长（毫秒），并清空开始时间
     */
    private long getVideoTime() {
        // Returns the milliseconds since playAd and zeroes the start time. Example: start 1000 and
        // now 31000 give 30000, and a second call gives 0.
        videoTime = 0L;
        if (0 < mVideoStartTime) {
            videoTime = System.currentTimeMillis() - mVideoStartTime;
            mVideoStartTime = 0L;
        }
        return videoTime;
    }

    private MsBaseAdListener getMsBaseAdListener() {
        return new MsBaseAdListener() {
            @Override
            public void onAdOpened() {
                LogHelper.cpLogI("RewardVideo onAdOpened: " + mCpPlacement);
                // The TO_SHOW status is recorded and reported before the app hears
                // onVideoAdDisplayed.
                changeShowStatusAndReport(AdsEvent.TO_SHOW);
				if (mAdShowListener != null) {
                    mAdShowListener.onVideoAdDisplayed();
                }
            }

            @Override
            public void onAdRewarded() {
                LogHelper.cpLogI("RewardVideo onAdRewarded: " + mCpPlacement);
                // changeShowStatusAndReport sets isRewardCallback before the app is told about the
                // reward.
                changeShowStatusAndReport(AdsEvent.GIVEN_REWORD);
				if (mAdShowListener != null) {
                    mAdShowListener.onVideoAdReward();
                }
            }

            @Override
            public void onAdOpenFail(String msg) {
                LogHelper.cpLogI("RewardVideo onAdOpenFail: " + mCpPlacement + " reason : " + msg);
                // Keeps the failure reason, then runs the full close path below, so the app gets
                // the failure, then a close, then its listener is dropped.
                showFailReson = msg;
                changeShowStatusAndReport(AdsEvent.FAILED_SHOW);
                if (mAdShowListener != null) {
                    mAdShowListener.onVideoAdShowFailed(msg);
                }
                LogHelper.cpLogE("RewardVideo onAdOpenFail, message: " + msg);

                onAdClosed();
            }

            @Override
            public void onImpression(String impressionData) {
                // Keeps the impression data, reports DID_SHOW and passes the same data on to
                // revenue logging.
                impressData = impressionData;
                changeShowStatusAndReport(AdsEvent.DID_SHOW);
                getLogAdRevenue(impressionData,MsSDK.getContext());
            }

            @Override
            public void onAdClosed() {
                LogHelper.i("RewardVideo onAdClosed " + mCpPlacement);
                // Close order: report CLOSE, clear the app-status listener and showing token,
                // destroy, start loading the next ad, then notify the app and drop its listener.
                changeShowStatusAndReport(AdsEvent.CLOSE);

                resetAppStatusAndShowingAdToken();
                destroy();
                loadAfterClose();

                if (mAdShowListener != null) {
                    mAdShowListener.onVideoAdClosed();
                    mAdShowListener = null;//can release the ads listener
                }
            }

            @Override
            public void onAdClicked() {
                LogHelper.i("RewardVideo onAdClicked " + mCpPlacement);
                changeShowStatusAndReport(AdsEvent.CLICK);
                if (mAdShowListener != null) {
                    mAdShowListener.onVideoAdClicked();
                }
            }
        };
    }

    private void resetAppStatusAndShowingAdToken() {
        //remove app status change,reset showing ads token
        OnlineConfig.getInstance().setAppStatusListener(null);
        LoadManager.getInstance().setShowingAdToken(null);
    }

    private void notifyGiveReword() {
        // Without a listener nothing is sent. After FAILED_SHOW the app is told no reward;
        // otherwise the reward is sent only if one was granted.
        if (mAdShowListener == null) {
            return;
        }
        if (mViewShowStatus == AdsEvent.FAILED_SHOW) {
            mAdShowListener.onVideoAdDontReward("Watch ads has error failed show");
            return;
        }
        if (isRewardCallback) {
            mAdShowListener.onVideoAdReward();
        }
    }

    @Override
    public MsAdType getAdType() {
        return MsAdType.REWARDVIDEO;
    }

    @Override
    public boolean isRewardCallback() {
        return isRewardCallback;
    }

    private void changeShowStatusAndReport(MsBaseWrapper.AdsEvent event) {
        // Resets the peek temp, records the event, sets the reward flag for GIVEN_REWORD, and then
        // reports the event.
        resetAdPeekTemp();
        mViewShowStatus = event;
        // 奖励动作
        if (mViewShowStatus == MsBaseWrapper.AdsEvent.GIVEN_REWORD) {
            isRewardCallback = true;
        }
        ReportAdEvent(mViewShowStatus);
    }

    /**
     * RD_SHOW
     * @param showReason
     */
    public void reportPluginShow(String showReason){
        // These plugin reports all send the current placement, the showing ad's aff JSON and the
        // request id set in playAd.
        AdEventHelper.logPluginRDShow(mCpPlacement,getShowingAffinfoJson(),showReason,mShowReqestId);
    }

    /**
     * RD_SHOW_DID
     */
    public void reportPluginShowDid(String extInfo){
        AdEventHelper.logPluginRDShowDid(mCpPlacement,getShowingAffinfoJson(),extInfo,mShowReqestId);
    }
    /**
     *  RD_REWORD_GIVEN
     */
    public void reportRDRewardGiven(String reason){
        AdEventHelper.logPluginRDRewardGiven(mCpPlacement,getShowingAffinfoJson(),reason,mShowReqestId);
    }
    /**
     * RD_REWORD_CANCEL
     */
    public void reportRDRewardCancel(String reason){
        AdEventHelper.logPluginRDRewardCancel(mCpPlacement,getShowingAffinfoJson(), reason,mShowReqestId);
    }

    public void reportRDRewardClick(String reason){
        AdEventHelper.logPluginRDClick(mCpPlacement,getShowingAffinfoJson(),reason,mShowReqestId);
    }
    /**
     * RD_REWORD_CLOSE
     */
    public void reportRDRewardClose(String extInfo){
        AdEventHelper.logPluginRDClose(mCpPlacement,getShowingAffinfoJson(),extInfo,mShowReqestId);
    }

    private boolean canReprotIsReay() {
        return false;
    }
}
