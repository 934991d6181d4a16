/*
 * Declares the callbacks a rewarded-video ad sends to the app while it is shown: when it appears,
 * closes, grants or withholds a reward, fails to show, and is clicked.
 */
package com.ms.sdk.wrapper.video;

public interface MsRewardVideoAdListener {
    /**
     * 视频广告被显示
     */
    void onVideoAdDisplayed();

    /**
     * 广告被关闭
     */
    void onVideoAdClosed();

    /**
     * 广告可以给予奖励
     */
    void onVideoAdReward();

    /**
     * 广告不可以给予奖励
     */
    @Deprecated
    void onVideoAdDontReward(String msg);

    /**
     * 视频广告无法展示
     * message: 原因
     */
    void onVideoAdShowFailed(String message);

    /**
     * 广告被点击事件
     */
    @Deprecated
    void onVideoAdClicked();
}
