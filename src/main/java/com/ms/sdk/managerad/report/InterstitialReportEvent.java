/*
 * Supplies MsBaseReportEvent with the interstitial event keys and the INTERSTITIAL ad type. The
 * base class does all the map building and logging, so only these key choices differ.
 */
package com.ms.sdk.managerad.report;

import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.string.AdsStrTable;

public class InterstitialReportEvent extends MsBaseReportEvent {
    @Override
    public String getShowKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_IL_SHOW;
    }

    @Override
    public String getShowResKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_IL_SHOW_RES;
    }

    @Override
    public String getShowOkKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_IL_SHOWOK;
    }

    @Override
    public String getShowNOkKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_IL_SHOWNOK;
    }

    @Override
    public String getClickKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_IL_CLICK;
    }

    @Override
    public String getCloseKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_IL_CLOSE;
    }

    @Override
    public String getRewardOkKey() {
        return "";
    }

    /**
     * Same key as RewardVideoReportEvent, so not-found events from both types share one key and
     * are told apart only by the ad type passed in.
     */
    @Override
    public String getNTFoundKey() {
        return AdsStrTable.ADS_KEY_NAME__NEW_NT_FOUND_ADID;
    }

    /**
     * This value also steers the base class branches: with INTERSTITIAL, reportShowNOk adds the
     * message under the ad-type key and reportShowRes skips its extra reward-video log.
     */
    @Override
    public MsAdType getAdType() {
        return MsAdType.INTERSTITIAL;
    }
}
