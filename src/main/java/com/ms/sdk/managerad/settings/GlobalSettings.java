package com.ms.sdk.managerad.settings;

import com.ms.sdk.adapter.common.MsInnerAdInfo;
import com.ms.sdk.listener.MsSdkInitializationListener;

import java.util.ArrayList;

/**
 * The type Global settings.
 */
public class GlobalSettings {

    /**
     * None of the instance fields below are volatile or synchronized. Writes made on one thread
     * have no visibility guarantee for readers on other threads.
     */
    private static volatile GlobalSettings sInstance;

    private boolean mOpenIsReady;
    private long mTimeoutTtl;
    private long mBiddingDelay;
    private long mLogLevel;
    private String mInnerAdsResourceUrl;
    private long mInnerAdsResourceSize;
    private String mInnerAdsResourceMd5;
    private String mConfigVer;
    private int mRetryTimes;
    /**
     * Until setRetryLimit is called, this holds 1000 zeros, so getRetryDelay returns 0 for every
     * attempt number.
     */
    private long[] mRetryLimit = new long[1000];
    private String mLocation;
    private ArrayList<MsInnerAdInfo> mInnerAdInfos;
    private String mMoreListTagName;
    private String mMoreListUrl;
    private String appKey;
    private String bomdaId;
    private String mediationName;
    private int isAfInit;

    /**
     * Static, so the listener belongs to the class and is shared across the whole process, not
     * held per instance.
     */
    private static MsSdkInitializationListener sMsSdkInitializationListener;

    /**
     * The constructor is private, so instances come only from getInstance. The ad info list starts
     * empty instead of null, and isAfInit starts at 0.
     */
    private GlobalSettings() {
        mInnerAdInfos = new ArrayList<>();
        isAfInit = 0;
    }

    public String getMediationName() {
        return mediationName;
    }

    public void setMediationName(String mediationName) {
        this.mediationName = mediationName;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static GlobalSettings getInstance() {
        // This reads the holder's field, not the sInstance field declared on this class.
        return sHolder.sInstance;
    }

    /**
     * The nested holder class is loaded on the first getInstance call. That first call creates the
     * single instance, and the JVM's class initialization makes creation happen once across
     * threads.
     */
    private static class sHolder {
        private static GlobalSettings sInstance = new GlobalSettings();
    }

    /**
     * Gets ms sdk initialization listener.
     *
     * @return the ms sdk initialization listener
     */
    public static MsSdkInitializationListener getMsSdkInitializationListener() {
        return sMsSdkInitializationListener;
    }

    /**
     * Sets ms sdk initialization listener.
     *
     * @param sMsSdkInitializationListener the s ms sdk initialization listener
     */
    public static void setMsSdkInitializationListener(MsSdkInitializationListener sMsSdkInitializationListener) {
        GlobalSettings.sMsSdkInitializationListener = sMsSdkInitializationListener;
    }

    /**
     * Is open is ready boolean.
     *
     * @return the boolean
     */
    public boolean isOpenIsReady() {
        return mOpenIsReady;
    }

    /**
     * Sets open is ready.
     *
     * @param openIsReady the open is ready
     */
    public void setOpenIsReady(boolean openIsReady) {
        mOpenIsReady = openIsReady;
    }

    /**
     * Gets bidding delay.
     *
     * @return the bidding delay
     */
    public long getBiddingDelay() {
        return mBiddingDelay;
    }

    /**
     * Sets bidding delay.
     *
     * @param BiddingDelay the bidding delay
     */
    public void setBiddingDelay(long BiddingDelay) {
        mBiddingDelay = BiddingDelay;
    }

    /**
     * Sets timeout ttl.
     *
     * @param timeoutTtl the timeout ttl
     */
    public void setTimeoutTtl(long timeoutTtl) {
        mTimeoutTtl = timeoutTtl;
    }

    /**
     * Gets timeout ttl.
     *
     * @return the timeout ttl
     */
    public long getTimeoutTtl() {
        return mTimeoutTtl;
    }

    /**
     * Gets log level.
     *
     * @return the log level
     */
    public long getLogLevel() {
        return mLogLevel;
    }

    /**
     * Sets log level.
     *
     * @param logLevel the log level
     */
    public void setLogLevel(long logLevel) {
        mLogLevel = logLevel;
    }

    /**
     * Gets inner ads resource url.
     *
     * @return the inner ads resource url
     */
    public String getInnerAdsResourceUrl() {
        return mInnerAdsResourceUrl;
    }

    /**
     * Sets inner ads resource url.
     *
     * @param adsResourceUrl the ads resource url
     */
    public void setInnerAdsResourceUrl(String adsResourceUrl) {
        mInnerAdsResourceUrl = adsResourceUrl;
    }

    /**
     * Gets inner ads resource size.
     *
     * @return the inner ads resource size
     */
    public long getInnerAdsResourceSize() {
        return mInnerAdsResourceSize;
    }

    /**
     * Sets inner ads resource size.
     *
     * @param adsResourceSize the ads resource size
     */
    public void setInnerAdsResourceSize(long adsResourceSize) {
        mInnerAdsResourceSize = adsResourceSize;
    }

    /**
     * Gets inner ads resource md5.
     *
     * @return the inner ads resource md5
     */
    public String getInnerAdsResourceMd5() {
        return mInnerAdsResourceMd5;
    }

    /**
     * Set inner ads resource md5.
     *
     * @param adsResourceMd5 the ads resource md5
     */
    public void setInnerAdsResourceMd5(String adsResourceMd5) {
        mInnerAdsResourceMd5 = adsResourceMd5;
    }

    /**
     * Sets config ver.
     *
     * @param configVer the config ver
     */
    public void setConfigVer(String configVer) {
        mConfigVer = configVer;
    }

    /**
     * Gets config ver.
     *
     * @return the config ver
     */
    public String getConfigVer() {
        return mConfigVer;
    }

    /**
     * Get retry times.
     *
     * @return the retry times
     */
    public int getRetryTimes() {
        return mRetryTimes;
    }

    /**
     * Set retry times .
     */
    public void setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    /**
     * Get retry delay.
     *
     * @return the retry delay
     */
    public long getRetryDelay(int num) {
        // Clamps the index so any attempt past the end reuses the last configured delay. With
        // {1000, 5000, 30000}, num 0 gives 1000, num 2 gives 30000, and num 7 also gives 30000. A
        // negative num is not clamped and throws ArrayIndexOutOfBoundsException.
        if (mRetryLimit != null && mRetryLimit.length > 0) {
            return mRetryLimit[Math.min(num, mRetryLimit.length - 1)];
        }
        // Reached only when the array is null or empty, for example after setRetryLimit(new
        // long[0]). In that case every attempt gets 300000.
        return 300000;
    }

    public void setRetryLimit(long[] retryLimit) {
        // Stores a copy, so later changes to the caller's array do not change the delays. A null
        // argument throws NullPointerException here and leaves the previous array in place.
        mRetryLimit = retryLimit.clone();
    }

    /**
     * Get location.
     *
     * @return the location
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * Sets location.
     *
     * @param location the location
     */
    public void setLocation(String location) {
        this.mLocation = location;
    }

    /**
     * Sets inner ad infos.
     *
     * @param innerAdInfos the inner ad infos
     */
    public void setInnerAdInfos(ArrayList<MsInnerAdInfo> innerAdInfos) {
        // Stores the caller's list without copying it, so later changes by the caller show
        // through. Passing null replaces the empty list set in the constructor, and
        // getInnerAdInfoList then returns null.
        mInnerAdInfos = innerAdInfos;
    }

    /**
     * Get inner adsInfo list.
     *
     * @return the adsInfo list
     */
    public ArrayList<MsInnerAdInfo> getInnerAdInfoList() {
        // Returns the stored list itself, so changes made by a caller alter the shared settings.
        return mInnerAdInfos;
    }

    /**
     * Get more list tag name.
     *
     * @return the more list tag name
     */
    public String getMoreListTagName() {
        return mMoreListTagName;
    }

    /**
     * Sets more list tag name.
     *
     * @param moreListTagName the more list tag name
     */
    public void setMoreListTagName(String moreListTagName) {
        this.mMoreListTagName = moreListTagName;
    }

    /**
     * Get more list url.
     *
     * @return the more list url
     */
    public String getMoreListUrl() {
        return mMoreListUrl;
    }

    /**
     * Sets more list url.
     *
     * @param moreListUrl the more list url
     */
    public void setMoreListUrl(String moreListUrl) {
        this.mMoreListUrl = moreListUrl;
    }


    public static String getAdsTag() {
        // This is a fixed tag string and does not depend on any configured value.
        return "MsSDK_4.1.1.1";
    }

    public String getAppKey() {
        // Callers always get a non-null value. A missing or null key comes back as an empty
        // string.
        return appKey == null ? "" : appKey;
    }

    public String getBomdaId() {
        return bomdaId;
    }

    public void setBomdaId(String bomdaId) {
        this.bomdaId = bomdaId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }


    public int getIsAfInit() {
        return
                isAfInit;
    }

    public void setIsAfInit(int isAfInit) {
        this.isAfInit = isAfInit;
    }
}
