/*
 * Supplies MsBaseReportEvent with the reward-video event keys and the REWARDVIDEO ad type. Unlike
 * the interstitial subclass, it returns a real key for the reward event.
 */
package com.ms.sdk.managerad.report;

import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.string.AdsStrTable;

public class RewardVideoReportEvent extends MsBaseReportEvent {

    @Override
    public String getShowKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_RDA_SHOW;
    }

    @Override
    public String getShowResKey() {
        // The base reportShowRes also logs this same key for reward video, so one call produces
        // two events under it.
        return AdsStrTable.ADS_KEY_NAME__NEW_RDA_SHOW_RES;
    }

    @Override
    public String getShowOkKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_RDA_SHOWOK;
    }

    @Override
    public String getShowNOkKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_RDA_SHOWNOK;
    }

    @Override
    public String getClickKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_RDA_CLICK;
    }

    @Override
    public String getCloseKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_RDA_CLOSE;
    }

    @Override
    public String getRewardOkKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_RDA_REWARDOK;
    }

    @Override
    public String getNTFoundKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_NT_FOUND_ADID;
    }

    /**
     * With REWARDVIDEO, the base class adds the request id to the show-failure event and logs the
     * extra show-res event.
     */
    @Override
    public MsAdType getAdType() {
        return MsAdType.REWARDVIDEO;
    }
}
