/*
 * Decides whether an ad at one placement may be shown now, and which mediation platform to use for
 * the next showing. It checks a delay since SDK init, a count of skipped attempts and a per-day
 * shown count kept in shared preferences. Callers configure it through the setters and map adders,
 * ask canShow before showing, then call hasShown after a showing. hasShown resets the try counter
 * and raises the stored daily count. The count is stored under a key that includes the current day
 * number, so each day starts from zero.
 */
package com.ms.sdk.managerad.trigger;

import com.ms.sdk.MsSDK;
import com.ms.sdk.managerad.config.OnlineConfig;
import com.peldetro.common.base.utils.BaseSpHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类为触发事件中各种参数，包括事件延迟、触发间隔时间、每天显示次数、
 * 每次显示不同聚合平台设置,每次事件显示计数及广告平台选择
 */
public class TriggerParam {

    /**
     * Keys are 1-based show numbers as strings ("1" for the first showing of the day) and values
     * are platform names.
     */
    private Map<String, String> mVideoOrderMap = new ConcurrentHashMap<>();
    private Map<String, String> mIntersittialOrderMap = new ConcurrentHashMap<>();

    private int mIntervalTime;
    private long mDelayShow;
    private int mDailyShowTimes;
    /**
     * Held only in memory, so the interval count starts over when a new TriggerParam is created.
     */
    private int mTryCount;
    private int mShowCount;
    private String placement;

    public TriggerParam(String _placement) {
        placement = _placement;
    }

    /**
     * 设置上次广告播放完成至此次广告播放需要的间隔次数
     */
    public void setIntervalTime(int intervalTime) {
        this.mIntervalTime = intervalTime;
    }

    /**
    获取延迟时间
     */
    public long getDelayShow() {
        return mDelayShow;
    }

    /**
     * 设置延迟时间
     */
    public void setDelayShow(long delayShow) {
        this.mDelayShow = delayShow;
    }

    /**
     * 判断广告时间是否满足
     */
    public boolean canShow() {

        //初始化后未到延迟时间时，不可显示
        if (System.currentTimeMillis() - OnlineConfig.getInitTimeStamp() < getDelayShow()) {
            return false;
        }
        //判断上次显示后尝试次数是否达到间隔次数
        if (mIntervalTime > 0 && mTryCount < mIntervalTime) {
            mTryCount++;
            return false;
        }

        if (this.mDailyShowTimes > 0) {
            //获取当天已显示次数，达到上限时不可显示
            mShowCount = BaseSpHelper.getInt(MsSDK.getContext(), getShownCountKey());
            if (!(mDailyShowTimes == 0 || mShowCount < mDailyShowTimes)) {
                return false;
            }
        }

        //默认为显示
        return true;

    }

    /**
     * 广告播放完成
     */
    public void hasShown() {
        mTryCount = 0;
        // Raises the cached count, which canShow and the platform getters refresh from storage
        // before they use it.
        mShowCount++;
        BaseSpHelper.putInt(MsSDK.getContext(), getShownCountKey(), mShowCount);
    }

    /**
     * 设置每次显示不同视频聚合平台
     */
    public void addToVideoOrderMap(String showcount, String platform) {
        mVideoOrderMap.put(showcount, platform);
    }

    /**
     * 获取视频聚合平台字符串
     */
    public String getVideoPlatform() {
        mShowCount = BaseSpHelper.getInt(MsSDK.getContext(), getShownCountKey());
        // With 0 showings stored today this looks up "1", and it returns null when no platform was
        // added for that number.
        return mVideoOrderMap.get((mShowCount + 1) + "");
    }

    /**
     * 设置每次显示不同插屏聚合平台
     */
    public void addToIntersittialOrderMap(String showcount, String platform) {
        mIntersittialOrderMap.put(showcount, platform);
    }

    /**
     * 获取插屏聚合平台字符串
     */
    public String getIntersittialPlatform() {
        mShowCount = BaseSpHelper.getInt(MsSDK.getContext(), getShownCountKey());
        return mIntersittialOrderMap.get((mShowCount + 1) + "");
    }

    /**
     * 设置每天显示次数
     */
    public void setDailyShowTimes(int dailyShowTimes) {
        this.mDailyShowTimes = dailyShowTimes;
    }

    private String getShownCountKey() {
        long currentMillis = System.currentTimeMillis();
        // Integer division by 86,400,000 ms gives whole days since the Unix epoch in UTC. For
        // example, 172,800,000 ms gives day 2 and the key "<placement>_shown_2".
        long currentDay = currentMillis / (24 * 3600 * 1000);  //以unix天数计算
        return placement + "_shown_" + currentDay;
    }
}
