/*
 * Holds the state shared by the ad adapters of one ad object type U: load timing, whether the ad
 * was shown, platform info, listener, resource type and a per-request ID. Subclasses call
 * loadStart before a load and loadEnd after it to record the cost in milliseconds, or set a
 * sentinel cost instead. They also supply generateShowInfo for the shown ad.
 */
package com.ms.sdk.adapter;

import com.ms.sdk.adapter.common.MsAffInfo;
import com.peldetro.common.tool.utils.StringUtils;

import java.util.UUID;

public abstract class MsBaseAdapter<U> implements MsAdAdapter {

    protected int resType;

    protected MsBaseAdListener mMsBaseAdListener;

    protected long mLoadStartTimestamp;
    protected long mLoadedTimestamp;
    /**
     * Load cost in ms, or -1 when unknown (the default, and after loadCostTimeUnknown) and -2
     * after loadCostTimeCache.
     */
    protected long mLoadCostTimestamp = -1;

    protected boolean isShown;

    protected MsAffInfo mAffInfo;


    /**
     * 每次加载广告的请求id
     * 由随机UUID的MD5生成
     */
    private String mRequestId;

    public void setLoadedTimestamp (long timestamp) {
        this.mLoadedTimestamp = timestamp;
    }

    public long getmLoadedTimestamp() {
        return  mLoadedTimestamp;
    }

    public void setAffInfo(MsAffInfo affInfo) {
        mAffInfo = affInfo;
    }

    public MsAffInfo getAffInfo() {
        return mAffInfo;
    }

    public String getRequestId(){ return mRequestId; }

    /**
     * Replaces the ID with the MD5 of a fresh random UUID, so each call gives a new ID;
     * getRequestId returns null until this has run once.
     */
    public void generateRequestId(){
        this.mRequestId = StringUtils.getMd5Value(UUID.randomUUID().toString());
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setMsBaseAdListener(MsBaseAdListener msBaseAdListener) {
        this.mMsBaseAdListener = msBaseAdListener;
    }

    /**
     * Delegates to isReady, declared by the implemented interface.
     */
    public boolean isValid() {
        return this.isReady();
    }

    protected void resetShown() {
        isShown = false;
    }

    protected void didShown() {
        isShown = true;
    }

    public boolean isShown() {
        return isShown;
    }

    protected void loadStart() { mLoadStartTimestamp = System.currentTimeMillis();}

    /**
     * Elapsed time since loadStart: a start at 1000 ms and an end at 1350 ms stores 350. Without a
     * prior loadStart the start is 0, so the result is the whole current time.
     */
    public void loadEnd(){
        mLoadCostTimestamp = System.currentTimeMillis() - mLoadStartTimestamp;
    }

    public long getLoadCostTimestamp(){
        return mLoadCostTimestamp;
    }

    public void loadCostTimeUnknown(){
        mLoadCostTimestamp = -1;
    }

    public void loadCostTimeCache(){
        mLoadCostTimestamp = -2;
    }

    /**
     * 广告展示时提供给ILRD相关参数信息
     */
    public abstract String generateShowInfo(U ad);

    /**
     * loadByBidding完成时的回调,默认不做处理
     */
    public void loadByBiddingComplete(boolean isStart) {
        return;
    }

}
