/*
 * Logs ad lifecycle events as string maps through the BaseTrackingHelper builder, with subclasses
 * choosing the event key for each call and the ad type. Each report method reads a ReportEntity,
 * URL-encodes the affiliate JSON strings as UTF-8, adds the request id and placement, and logs
 * under the subclass key. The class holds no fields, so calls need no order and share no state. A
 * Throwable raised inside any try block is swallowed, so a failed report never reaches the caller
 * and simply logs nothing.
 */
package com.ms.sdk.managerad.report;

import com.ms.sdk.adapter.common.MsAdType;
import com.ms.sdk.logAdRevData;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;

import java.net.URLEncoder;
import java.util.HashMap;

public abstract class MsBaseReportEvent implements IReportEvent {

    /**
     * Logs the show event with the encoded ad-info JSON, the request id, the entity message under
     * the aff-ready key and the placement. A null entity or null MsAffInfo returns before anything
     * is built.
     */
    public void reportShow(ReportEntity entity) {
        try {
            if (entity == null || entity.getMsAffInfo() == null) return;
            HashMap<String, String> map = new HashMap<>();
            // The JSON is optional here: when it is null the aff-info key is left out instead of
            // being encoded.
            if (entity.getMsAffInfo().mAffJson != null)
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(entity.getMsAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, entity.getmShowReqestId());
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_ready, entity.getMessage());
            map.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, entity.getmCpPlacement());
            // Only this method and reportClose add withMemoryData to the builder before setting
            // the key.
            BaseTrackingHelper.build().withMemoryData().setKey(getShowKey()).addParams(map).log();
        } catch (Throwable t) {

        }
    }

    /**
     * 上报展示时广告是否可播
     */
    public void reportShowRes(ReportEntity entity) {
        try {
            if (entity == null || entity.getMsAffInfo() == null) return;
            HashMap<String, String> map = new HashMap<>();
            if (entity.getMsAffInfo().mAffJson != null)
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(entity.getMsAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, entity.getmShowReqestId());

            map.put(AdsStrTable.ADS_MAP_KEY_NAME___res_type, entity.getMessage());
            // The show-res event is logged before the placement is put into the map, so the
            // placement is added only for the reward-video log built next.
            BaseTrackingHelper.build().setKey(getShowResKey()).addParams(map).log();

            map.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, entity.getmCpPlacement());
            // This is logged under the reward video show-res key only for reward video.
            if (getAdType() == MsAdType.REWARDVIDEO)
                BaseTrackingHelper.build().setKey(AdsStrTable.ADS_KEY_NAME__NEW_RDA_SHOW_RES).addParams(map).log();
        } catch (Throwable t) {

        }
    }


    /**
     * 广告成功展示
     */
    @Override
    public void reportShowOk(ReportEntity entity) {
        try {
            if (entity == null || entity.getMsAffInfo() == null) return;
            HashMap<String, String> map = new HashMap<>();
            // Unlike reportShow, the JSON is encoded without a null check. A null value makes
            // encode throw, the catch absorbs it, and no event is logged.
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(entity.getMsAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, entity.getmShowReqestId());
            map.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, entity.getmCpPlacement());
            // sAffInfo starts as an empty string in ReportEntity, so it encodes without error
            // unless a caller has set it to null.
            map.put("__s_aff_info", URLEncoder.encode(entity.getsAffInfo(), BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_KEY_NAME_msg, entity.getMessage());
            BaseTrackingHelper.build().setKey(getShowOkKey()).addParams(map).log();
        } catch (Throwable t) {

        }
    }

    /**
     * 广告展示失败
     */
    @Override
    public void reportShowNOk(ReportEntity entity) {
        try {
            if (entity == null || entity.getMsAffInfo() == null) return;
            HashMap<String, String> map = new HashMap<>();
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(entity.getMsAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_KEY_NAME_msg, entity.getMessage());
            map.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, entity.getmCpPlacement());
            // The fields that differ depend on the subclass type. Reward video adds the request
            // id, interstitial puts the message a second time under the ad-type key, and any other
            // type adds neither.
            if (getAdType() == MsAdType.REWARDVIDEO) {
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, entity.getmShowReqestId());
            } else if (getAdType() == MsAdType.INTERSTITIAL) {
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_type, entity.getMessage());
            }
            BaseTrackingHelper.build().setKey(getShowNOkKey()).addParams(map).log();
        } catch (Throwable t) {

        }
    }

    /**
     * 广告点击
     */
    @Override
    public void reportClick(ReportEntity entity) {
        try {
            if (entity == null || entity.getMsAffInfo() == null) return;
            HashMap<String, String> map = new HashMap<>();
            if (entity.getMsAffInfo().mAffJson != null)
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(entity.getMsAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            map.put("__s_aff_info", URLEncoder.encode(entity.getsAffInfo(), BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, entity.getmShowReqestId());
            map.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, entity.getmCpPlacement());
            BaseTrackingHelper.build().setKey(getClickKey()).addParams(map).log();
        } catch (Throwable t) {

        }
    }

    /**
     * 广告关闭
     */
    @Override
    public void reportClose(ReportEntity entity) {
        // Here the null check sits outside the try and writes an error line before returning,
        // instead of returning silently.
        if (entity == null || entity.getMsAffInfo() == null) {
            LogHelper.e("entity is null in reportClose");
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            if (entity.getMsAffInfo().mAffJson != null)
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(entity.getMsAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, entity.getmShowReqestId());
            map.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, entity.getmCpPlacement());
            // In the close event the entity message is sent under the aff_rewarded key.
            map.put("aff_rewarded", entity.getMessage());
            BaseTrackingHelper.build().withMemoryData().setKey(getCloseKey()).addParams(map).log();
        } catch (Throwable t) {

        }
    }

    /**
     * 奖励发放成功
     */
    @Override
    public void reportRewardOk(ReportEntity entity) {
        if (entity == null || entity.getMsAffInfo() == null) {
            LogHelper.e("entity is null in reportRewardOk");
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            if (entity.getMsAffInfo().mAffJson != null)
                map.put(AdsStrTable.ADS_MAP_KEY_NAME___aff_info, URLEncoder.encode(entity.getMsAffInfo().mAffJson, BaseStrTable.Base_Param_NAME_UTF8));
            map.put("__s_aff_info", URLEncoder.encode(entity.getsAffInfo(), BaseStrTable.Base_Param_NAME_UTF8));
            map.put(AdsStrTable.ADS_KEY_NAME___cp_ad_id, entity.getmCpPlacement());
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___req_id, entity.getmShowReqestId());
            // Uses the subclass reward key, so each ad type decides which key its reward event is
            // logged under.
            BaseTrackingHelper.build().setKey(getRewardOkKey()).addParams(map).log();
        } catch (Throwable t) {

        }
    }

    /**
     * 上报未找到广告 id 的事件
     */
    @Override
    public void reportNTFound(String adType, String adId) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // Needs no entity: the caller's raw ad id and ad type strings go into the map as
            // given.
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_id, adId);
            map.put(AdsStrTable.ADS_MAP_KEY_NAME___ad_type, adType);
            BaseTrackingHelper.build().setKey(getNTFoundKey()).addParams(map).log();
        } catch (Throwable e) {

        }
    }

    @Override
    public void reportAdRevenue(logAdRevData logAdRevData) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A null logAdRevData or a null revenue throws while the map is filled, and the catch
            // drops the whole event.
            map.put("COUNTRY", logAdRevData.getCountry());
            map.put("AD_UNIT", logAdRevData.getUnitId());
            map.put("AD_TYPE", logAdRevData.getAdType());
            map.put("PLACEMENT", logAdRevData.getPlacement());
            map.put("REVENUE", logAdRevData.getRevenue().toString());
            map.put("SOURCE", logAdRevData.getInnerMDName());
            map.put("reportId", logAdRevData.getUuid());
            // The key is fixed rather than taken from a subclass, so revenue from every ad type
            // lands under one key.
            BaseTrackingHelper.build().setKey("T0_AD_REV").addParams(map).log();
        } catch (Throwable e) {

        }
    }

    /**
     * Each subclass returns one constant per event and the report methods above call these, so a
     * new ad type only needs a subclass that supplies them.
     */
    public abstract String getClickKey();

    public abstract String getShowKey();

    public abstract String getShowResKey();

    public abstract String getShowOkKey();

    public abstract String getShowNOkKey();

    public abstract String getCloseKey();

    public abstract String getRewardOkKey();

    public abstract String getNTFoundKey();

    /**
     * Besides naming the type, this value selects the branches in reportShowRes and reportShowNOk.
     */
    public abstract MsAdType getAdType();
}
