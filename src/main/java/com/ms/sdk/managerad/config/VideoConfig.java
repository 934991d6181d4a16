/*
 * Rewarded video configuration: reports the reward-video ad type and asks for the parallel request
 * strategy.
 */
package com.ms.sdk.managerad.config;

import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.managerad.strategy.RequestStrategyFactory;

public class VideoConfig extends ConfigItem{
    @Override
    public RequestStrategyFactory.Type getRequestStrategy() {
        return RequestStrategyFactory.Type.Parallel;
    }

    @Override
    public MsAdType getAdType() {
        return MsAdType.REWARDVIDEO;
    }
}
