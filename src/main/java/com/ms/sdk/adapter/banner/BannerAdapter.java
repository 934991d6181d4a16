/*
 * Base for banner adapters: holds the platform info, the banner listener and the load state that
 * subclasses update from their ad callbacks. A subclass calls startLoading when it sends a request
 * and clears mLoading on failure or success, while isLoading and isValid read that state for
 * callers.
 */
package com.ms.sdk.adapter.banner;

import android.view.View;

import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.adapter.common.MsAffInfo;
import com.peldetro.common.tool.LogHelper;

public abstract class BannerAdapter {

    /**
     * Banner广告类型
     */
    protected MsAdType mBannerType = MsAdType.BANNER;

    protected MsAffInfo mAffInfo;

    /**
     * Banner广告listener
     */
    protected MsBannerListener mBannerListener;

    protected boolean mLoading;

    protected long mStartLoadingTimestamp;

    protected long mLoadedTimestamp;

    public abstract void load(MsBannerLoadCallback msBannerLoadCallback);

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void reload() {}

    public abstract View getAdView();

    public abstract String getType();

    public abstract void destroy();

    public void startLoading() {
        mStartLoadingTimestamp = System.currentTimeMillis();
        mLoading = true;
    }

    public boolean isLoading() {
        // A load still marked busy after 60 seconds counts as over: started at t, a check at t +
        // 61000 ms clears the flag and returns false.
        if (System.currentTimeMillis() - mStartLoadingTimestamp > 60 * 1000) {
            mLoading = false;
        }
        return mLoading;
    }

    public void errorLoading() {
        mLoading = false;
    }

    public void setBannerType(MsAdType mAdType) {
        this.mBannerType = mAdType;
    }

    public MsAdType getAdType() {
        return mBannerType;
    }

    public void setAffInfo(MsAffInfo affInfo) {
        this.mAffInfo = affInfo;
    }

    public MsAffInfo getAffInfo() {
        return mAffInfo;
    }

    public void setBannerListener(MsBannerListener mBannerListener) {
        this.mBannerListener = mBannerListener;
    }

    public boolean isValid() {
        // True once any load has succeeded, since only then is the loaded timestamp set; the ad's
        // age is not checked.
        boolean ret = mLoadedTimestamp != 0;
        LogHelper.d("BannerAdapter isValid: " + ret);
        return ret;
    }
}
