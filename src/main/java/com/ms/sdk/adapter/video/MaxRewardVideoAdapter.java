/*
 * Placeholder rewarded video for max; its load fails at once with "no max sdk".
 */
package com.ms.sdk.adapter.video;

import com.ms.sdk.adapter.AbsentNetworkAdapter;
import com.ms.sdk.adapter.common.MsAdType;

/** The max network's adapter; this build carries no max SDK. */
public class MaxRewardVideoAdapter extends AbsentNetworkAdapter {

    public MaxRewardVideoAdapter() {
        super("max", MsAdType.REWARDVIDEO);
    }
}
