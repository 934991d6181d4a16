/*
 * Abstract base for one ad type's wrapper (interstitial or rewarded video). It polls a subclass's
 * readiness check, reloads after a close, builds report entities for show, click, close and reward
 * events, and forwards ad revenue to AppsFlyer and Firebase. Subclasses supply the abstract hooks.
 * mLoadWrapper calls isValidated on a worker thread and hands mAdLoadCallback to the success or
 * failure hook on the main thread. ReportAdEvent sends entities built from the shared fields
 * mShowingAdapter, mCpPlacement, mShowReqestId and impressData to the reporter chosen in the
 * constructor.
 */
package com.ms.sdk.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.ms.sdk.MsSDK;
import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.appsFlyer.AFAdRevenueUtil;
import com.ms.sdk.firebase.FirebaseAdRevenueUtil;
import com.ms.sdk.helper.AdUnionCheckHelper;
import com.ms.sdk.logAdRevData;
import com.ms.sdk.managerad.report.IReportEvent;
import com.ms.sdk.managerad.report.InterstitialReportEvent;
import com.ms.sdk.managerad.report.ReportEntity;
import com.ms.sdk.managerad.report.RewardVideoReportEvent;
import com.ms.sdk.managerad.settings.GlobalSettings;
import com.ms.sdk.managerad.strategy.RequestStrategy;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.common.RunWrapper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.tool.LogHelper;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MsBaseWrapper<T> {

    private static final int MAX_DELAY_SHOW_TIME = 1000 * 5;
    /**
     * 1000 * 5 * 9 = 45000 ms.
     */
    protected static final int MAX_DEFAULT_ADD_TIME = 1000 * 5 * 9;
    /**
     * 1000 * 5 = 5000 ms.
     */
    protected static final int MAX_DEFAULT_MIN_TIME = 1000 * 5;

    /**
     * Used by loadAfterClose to reload and by getReadyAffNames to list ready networks;
     * getReadyAffNames dereferences it without a null check.
     */
    protected RequestStrategy<MsBaseAdapter> mRequest;

    protected int mCallFillCount;
    protected long mLastFillTime;
    /**
     * A value of zero means no timestamp is set; errorInCallBack only reacts once this is nonzero.
     */
    protected long mAdPeekStamp;
    protected String mCpPlacement = "";

    /**
     * Placement, this request id and mShowingAdapter must all be present for
     * createReportEntityWithImpressData to return an entity.
     */
    protected String mShowReqestId;
    protected String showFailReson;
    protected String impressData;
    protected T mAdLoadCallback;

    protected static final int MIN_INTERVAL_CLICK_TIME = 1;
    public logAdRevData logAdRevData;

    /**
     * Counts poll retries and is reset to zero on both success and final failure, so the next poll
     * round starts fresh.
     */
    protected AtomicInteger mLoadCallCount = new AtomicInteger(0);
    protected int mDefaultMinFillTime = 1000 * 5;

    // Polls isValidated() every 3 seconds, up to 20 times, then reports success or failure on the main thread
    protected RunWrapper mLoadWrapper = new RunWrapper("mLoadWrapper", new Runnable() {
        @Override
        public void run() {
            if (isValidated()) {
                LogHelper.cpLogI(getAdType() + " onLoadSuccessed");
                mLoadCallCount.set(0);
                BaseHelper.runOnMainThread(new RunWrapper("loadSuccessFromLoadWrapper") {
                    @Override
                    public void run() {
                        showLog();
                        // Reads the field once into a local so the null check and the call use the
                        // same value even if the field changes meanwhile.
                        T callback = mAdLoadCallback;
                        if (callback != null) {
                            loadSuccessFromLoadWrapper(callback);
                        }
                    }
                });
            } else if (mLoadCallCount.getAndAdd(1) < 20) {
                BaseHelper.runOnWorkThread(mLoadWrapper, 3000L);
            } else {
                LogHelper.cpLogW(getAdType() + "LoadCallback, onLoadFailed");
                mLoadCallCount.set(0);
                BaseHelper.runOnMainThread(new RunWrapper("loadfailFromLoadWrapper") {
                    @Override
                    public void run() {
                        showLog();
                        T callback = mAdLoadCallback;
                        if (callback != null) {
                            loadFailFromWrapper(callback);
                        }
                    }
                });
            }
        }
    });

    /**
     * Chosen once in the constructor by ad type; for any other type it stays null.
     */
    private IReportEvent iReportEvent;

    public enum AdsEvent {
        TO_SHOW,
        DID_SHOW,
        GIVEN_REWORD,
        FAILED_SHOW,
        NT_FOUND,
        CLICK,
        CLOSE,
        AD_REV,

    }

    /**
     * getAdType is abstract and runs here, before subclass fields are initialised, so subclass
     * implementations must not depend on those fields.
     */
    public MsBaseWrapper() {
        if (getAdType() == MsAdType.INTERSTITIAL) {
            iReportEvent = new InterstitialReportEvent();
        } else if (getAdType() == MsAdType.REWARDVIDEO) {
            iReportEvent = new RewardVideoReportEvent();
        }
    }


    public ReportEntity createReportEntity() {
        // Requires mShowingAdapter to be set; unlike the other builders it does not check for
        // null.
        return new ReportEntity(mShowingAdapter.getAffInfo(), mCpPlacement, mShowReqestId);
    }

    public ReportEntity createReportEntityWithImpressData(String impressData) {
        // Returns null instead of an entity when the adapter, the placement or the request id is
        // missing; the error text comes from checkParams.
        String checkParamsString = checkParams(mShowingAdapter, mCpPlacement, mShowReqestId);
        if (!TextUtils.isEmpty(checkParamsString)) {
            LogHelper.cpLogE("createReportEntityWithImpressData has error :" + checkParamsString);
            return null;
        }
        ReportEntity reportEntity = new ReportEntity(mShowingAdapter.getAffInfo(), mCpPlacement, mShowReqestId);
        // Passes the impression data to setsAffInfo on an entity otherwise built like
        // createReportEntity().
        reportEntity.setsAffInfo(impressData);
        return reportEntity;
    }

    /**
     * Returns an empty string when everything is present; otherwise it returns only the first
     * problem. For example, an empty request id as the second param gives "1 param is null ".
     */
    private String checkParams(MsBaseAdapter msBaseAdapter, String... params) {
        StringBuilder sb = new StringBuilder();
        if (msBaseAdapter == null) {
            sb.append(" adapter is null");
            return sb.toString();
        }
        for (int i = 0; i < params.length; i++) {
            if (TextUtils.isEmpty(params[i])) {
                sb.append(i).append(" param is null ");
                return sb.toString();
            }
        }
        return sb.toString();
    }

    public ReportEntity createReportEntity(String extreMessage) {
        // A null or empty message becomes "" so the entity never carries null extra text.
        extreMessage = TextUtils.isEmpty(extreMessage) ? "" : extreMessage;
        // Returns null when no adapter is showing or it has no aff info; callers pass that null
        // straight to the reporter.
        if (mShowingAdapter != null && mShowingAdapter.getAffInfo() != null) {
            return new ReportEntity(mShowingAdapter.getAffInfo(), mCpPlacement, mShowReqestId, extreMessage);
        }
        return null;
    }

    public void ReportAdEvent(AdsEvent reportType) {
        switch (reportType) {
            case TO_SHOW:
                // TO_SHOW attaches the names of networks whose ads are ready, joined by
                // getReadyAffNames.
                iReportEvent.reportShow(createReportEntity(getReadyAffNames()));
                break;
            case FAILED_SHOW:
                iReportEvent.reportShowNOk(createReportEntity(showFailReson));
                break;
            case DID_SHOW:
                iReportEvent.reportShowOk(createReportEntityWithImpressData(impressData));
                break;
            case NT_FOUND:
                if (getAdType() == MsAdType.REWARDVIDEO) {
                    // NT_FOUND sends a config key name and the placement rather than an entity, so
                    // it works even with no showing adapter.
                    iReportEvent.reportNTFound(AdsStrTable.ADS_CFG_KEY_NAME_rewarded_video, mCpPlacement);
                } else if (getAdType() == MsAdType.INTERSTITIAL) {
                    iReportEvent.reportNTFound(AdsStrTable.ADS_MAP_KEY_NAME_interstitial, mCpPlacement);
                }
                break;
            case CLICK:
                iReportEvent.reportClick(createReportEntityWithImpressData(impressData));
                break;
            case CLOSE:
                // The close report carries "1" when the reward callback fired and "0" otherwise.
                iReportEvent.reportClose(createReportEntity(isRewardCallback() ? "1" : "0"));
                break;
            case GIVEN_REWORD:
                iReportEvent.reportRewardOk(createReportEntityWithImpressData(impressData));
                break;
            case AD_REV:
                // Sends the revenue data last filled by getLogAdRevenue.
                iReportEvent.reportAdRevenue(logAdRevData);
                break;
        }


    }

    private String getReadyAffNames() {
        StringBuilder sb = new StringBuilder();
        HashSet<String> readyAffNames = mRequest.getReadyAffNames();
        // Each name gets a leading "|||", and the first three characters are then dropped. For
        // example {a, b} gives "|||a|||b" and then "a|||b". HashSet order is not defined, so name
        // order can vary.
        for (String name : readyAffNames) {
            sb.append("|||");
            sb.append(name);
        }
        // No ready names leaves the builder empty, so an empty string is returned.
        if (sb.length() < 3) {
            return "";
        }
        return sb.substring(3);
    }

    protected final void loadAfterClose() {
        if (null == mRequest) {
            return;
        }

        // The context is captured now; without a request strategy or a context no reload is
        // scheduled.
        final Context ct = MsSDK.getContext();
        if (ct == null) {
            return;
        }

        BaseHelper.runOnWorkThread(new RunWrapper("loadAfterClose") {
            @Override
            public void run() {
                showLog();
                mRequest.load(ct);
            }
        }, MIN_INTERVAL_CLICK_TIME * 1000L);
    }


    protected void resetAdPeekTemp() {
        this.mAdPeekStamp = 0;
    }

    protected boolean errorInCallBack() {
        // True only when a stamp is set and more than 5000 ms have passed since it. For example, a
        // stamp 6000 ms old gives true; after resetAdPeekTemp it is false.
        return mAdPeekStamp > 0 && (System.currentTimeMillis() - mAdPeekStamp > 1000 * 5);
    }

    public abstract MsAdType getAdType();

    protected abstract void resetConfig();

    public abstract boolean isReady();

    public abstract boolean isRewardCallback();

    protected abstract boolean isValidated();

    protected abstract void playAd();

    protected abstract void setLoadCallback(final T callback);

    protected abstract void loadSuccessFromLoadWrapper(final T callback);

    protected abstract void loadFailFromWrapper(final T callback);

    protected boolean isCanFill() {
        // Default allows filling; subclasses may override to restrict it.
        return true;
    }

    protected void destroy() {
        if (null != mShowingAdapter) {
            // Any error from the adapter's destroy is swallowed so the reference is still cleared.
            try {
                mShowingAdapter.destroy();
            } catch (Throwable e) {
            }
            mShowingAdapter = null;
        }
    }

    public MsBaseAdapter mShowingAdapter;

    protected String getShowingAffinfoJson() {
        if (mShowingAdapter != null && mShowingAdapter.getAffInfo() != null) {
            return mShowingAdapter.getAffInfo().mAffJson;
        }
        // Empty string when there is no showing adapter or no aff info.
        return "";
    }

    protected boolean judgeShowByIntervalTime() {
        // Rejects a show within 1000 ms of the last markShow. mLastShowClickTime starts at 0, so
        // the first show always passes. The check only works if callers call markShow when a show
        // starts.
        if (System.currentTimeMillis() - mLastShowClickTime < MIN_INTERVAL_CLICK_TIME * 1000) {
            LogHelper.cpLogW(" 连续点击播放，忽略此次点击");
            return false;
        }
        return true;
    }

    protected long mLastShowClickTime;

    protected void markShow() {
        mLastShowClickTime = System.currentTimeMillis();
    }


    /**
     * Parses a revenue JSON whose keys depend on the inner mediation, then forwards it to
     * AppsFlyer and, for max and ironsource only, Firebase; an AD_REV report follows.
     * Absent keys are skipped; JSON that cannot be parsed aborts the rest, including the report.
     */
    public void getLogAdRevenue(String args, Context ct) {
        final AFAdRevenueUtil afAdRevenueUtil = new AFAdRevenueUtil();


        // A fresh object replaces the field on every call, so the AD_REV report sends this call's
        // data.
        logAdRevData = new logAdRevData();
        try {
            JSONObject object = new JSONObject(args);
            final String innerMDName = AdUnionCheckHelper.getInnerMediation();
            logAdRevData.setInnerMDName(innerMDName);
            logAdRevData.setUuid(getUUid());

            // Each mediation uses its own key names. For an unknown name, only the mediation name
            // and uuid are filled, and only AppsFlyer and the report run.
            if (innerMDName.equals("admob")) {
                logAdRevData.setAdType(getAdType().toString());
                // opt returns null for an absent key, so get is only reached for keys that exist
                // and does not throw here.
                if (object.opt("revenue") != null) {
                    // The admob revenue is divided by one million, so a value of 2500000 is stored
                    // as 2.5.
                    logAdRevData.setRevenue(Double.parseDouble(object.get("revenue").toString()) / 1000000.00f);
                }

                if (object.opt("UnitId") != null) {
                    logAdRevData.setUnitId(object.get("UnitId").toString());
                }

                if (object.opt("AdSourceName") != null) {
                    logAdRevData.setAdNetwork(object.get("AdSourceName").toString());
                }

            } else if (innerMDName.equals("max")) {
                if (object.opt("Revenue") != null) {
                    logAdRevData.setRevenue(Double.parseDouble(object.get("Revenue").toString()));
                }
                if (object.opt("AdUnitId") != null) {
                    logAdRevData.setUnitId(object.get("AdUnitId").toString());
                }

                if (object.opt("NetworkName") != null) {
                    logAdRevData.setAdNetwork(object.get("NetworkName").toString());
                }

                if (object.opt("Country") != null) {
                    logAdRevData.setCountry(object.get("Country").toString());
                }

                if (object.opt("NetworkPlacement") != null) {
                    logAdRevData.setPlacement(object.get("NetworkPlacement").toString());
                }

                if (object.opt("AdFromat") != null) {
                    logAdRevData.setAdType(object.get("AdFromat").toString());
                }

                logFirebase(ct, logAdRevData);
            } else if (innerMDName.equals("ironsource")) {
                if (object.opt("Revenue") != null) {
                    logAdRevData.setRevenue(Double.parseDouble(object.get("Revenue").toString()));
                }

                if (object.opt("AuctionId") != null) {
                    // For ironsource the auction id is stored in the unit id field.
                    logAdRevData.setUnitId(object.get("AuctionId").toString());
                }

                if (object.opt("AdNetwork") != null) {
                    logAdRevData.setAdNetwork(object.get("AdNetwork").toString());
                }

                if (object.opt("Country") != null) {
                    logAdRevData.setCountry(object.get("Country").toString());
                }

                if (object.opt("AdUnit") != null) {
                    logAdRevData.setAdType(object.get("AdUnit").toString());
                }


                if (object.opt("InstanceName") != null) {
                    logAdRevData.setInstanceName(object.get("InstanceName").toString());
                }


                logFirebase(ct, logAdRevData);
            }

            // The "15" AppsFlyer variant takes priority. Otherwise the older one is initialised
            // once, guarded by the global isAfInit flag going from 0 to 1, before each put.
            if (afAdRevenueUtil.isExistAFRev15()) {
                afAdRevenueUtil.putAdAFRevenue15(logAdRevData);
            } else if (afAdRevenueUtil.isExistAFRev()) {
                if (GlobalSettings.getInstance().getIsAfInit() == 0) {
                    afAdRevenueUtil.InitAFRevenue(ct);
                    GlobalSettings.getInstance().setIsAfInit(1);
                }
                afAdRevenueUtil.putAdAFRevenue(logAdRevData);
            } else {
                LogHelper.cpLogE("is not appsflyer");
            }
            // Reached whenever the JSON parses, even if neither AppsFlyer variant exists.
            ReportAdEvent(AdsEvent.AD_REV);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private String getUUid() {
        // Each revenue event gets a new random id.
        UUID uuid = java.util.UUID.randomUUID();
        return uuid.toString();
    }


    private void logFirebase(Context ct, logAdRevData logAdRevData) {
        FirebaseAdRevenueUtil firebaseAdRevenueUtil = new FirebaseAdRevenueUtil();
        // Firebase receives data only when its library is detected; otherwise the call only logs.
        if (firebaseAdRevenueUtil.isExistFirebase()) {
            firebaseAdRevenueUtil.putAdAFRevenue(ct, logAdRevData);
        } else {
            LogHelper.cpLogE("is not Firebase");
        }
    }


}
