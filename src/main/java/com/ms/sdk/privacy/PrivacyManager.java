/*
 * Stores and reads consent states for GDPR, CCPA and COPPA in a private SharedPreferences file,
 * one int per privacy type, keyed by the enum's lowercase name. Each state is stored as the
 * ordinal of the status enum. Reading maps 1 to accepted, 2 to denied, and anything else,
 * including a missing key, to unknown. Saving any state other than accepted also calls into the
 * tracking helper and the analytics SDK before writing. The two int-to-enum helpers turn plain
 * numbers back into enum constants.
 */
package com.ms.sdk.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavik.sdk.ALYAnalysis;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.common.base.utils.BaseTrackingHelper;

/**
 * GDPR,CCPA,COPPA辅助管理类
 */
public class PrivacyManager {

    /**
     * GDPR,CCPA,COPPA 三种隐私的key
     */
    public enum  AccessPrivacyNameEnum{
        /**
         * GDPR
         */
        GDPR("gdpr"),
        /**
         * CCPA
         */
        CCPA("ccpa"),
        /**
         * COPPA
         */
        COPPA("coppa");
        /**
         * The string used as the SharedPreferences key for this privacy type.
         */
        private String privacyName;
        AccessPrivacyNameEnum(String name){
            privacyName = name;
        }
        public String getPrivacyName(){
            return privacyName;
        }

    }

    /**
     * GDPR,CCPA,COPPA 三种隐私类型的状态枚举
     */
    public enum  AccessPrivacyInfoStatusEnum{
        /**
         * 状态未知
         */
        AccessPrivacyInfoStatusUnkown,
        /**
         * 状态允许
         */
        AccessPrivacyInfoStatusAccepted,
        /**
         * 状态不允许
         */
        AccessPrivacyInfoStatusDenied
    }

    /**
     * Maps 0, 1 and 2 to GDPR, CCPA and COPPA by ordinal, and any other number yields null, so
     * callers must handle a null result.
     */
    public static AccessPrivacyNameEnum getAccessPrivacyNameEnum(int num){
        AccessPrivacyNameEnum value = null;
        if (num == AccessPrivacyNameEnum.GDPR.ordinal()){
            value = AccessPrivacyNameEnum.GDPR;
        }else if (num == AccessPrivacyNameEnum.CCPA.ordinal()){
            value = AccessPrivacyNameEnum.CCPA;
        }else if (num == AccessPrivacyNameEnum.COPPA.ordinal()){
            value = AccessPrivacyNameEnum.COPPA;
        }
        return value;
    }

    /**
     * Unlike the name lookup, an unmatched number falls back to the unknown status instead of
     * null. For example, 5 gives AccessPrivacyInfoStatusUnkown.
     */
    public static AccessPrivacyInfoStatusEnum getAccessPrivacyInfoStatusEnum(int num){
        AccessPrivacyInfoStatusEnum value = AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusUnkown;
        if (num == AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted.ordinal()){
            value = AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted;
        }else if (num == AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied.ordinal()){
            value = AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied;
        }
        return value;
    }


    /**
     * 保存隐私信息到SharedPreferences
     *
     * @param context             The activity context
     * @param accessPrivacyName   gdpr/ccpa/coppa
     * @param statusEnum  AccessPrivacyInfoStatusEnum 未知/允许/不允许
     */
    public static void putPrivacyInfo(Context context, AccessPrivacyNameEnum accessPrivacyName, AccessPrivacyInfoStatusEnum statusEnum) {
        if (null == context) {
            return;
        }
        // Both unknown and denied take this branch, so only an explicit accept skips the calls
        // into BaseTrackingHelper and ALYAnalysis.
        if (statusEnum != AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted){
            BaseTrackingHelper.removePrivacyInfoConfigDefined();
            ALYAnalysis.disableAccessPrivacyInformation();
        }
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(AdsStrTable.SP_PRIVACY_FILE_NAME,
                Context.MODE_PRIVATE).edit();
        // The ordinal is what gets written, so reordering the status enum would change the meaning
        // of values already stored on devices.
        editor.putInt(accessPrivacyName.getPrivacyName(), statusEnum.ordinal());
        // 提交事务
        editor.apply();
    }

    /**
     * 通过 SharedPreferences 获取当前设备的 隐私类型的状态信息
     * @param context The activity context
     * @param accessPrivacyName  gdpr/ccpa/coppa
     * @return statusEnum  AccessPrivacyInfoStatusEnum 未知/允许/不允许
     */
    public static AccessPrivacyInfoStatusEnum getPrivacyInfo(Context context, AccessPrivacyNameEnum accessPrivacyName) {
        AccessPrivacyInfoStatusEnum valueEnum = AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusUnkown;
        if (null == context) {
            return valueEnum;
        }
        SharedPreferences preferences = context.getSharedPreferences(AdsStrTable.SP_PRIVACY_FILE_NAME,
                Context.MODE_PRIVATE);
        // The default of 0 means a type that was never saved reads as unknown.
        int value = preferences.getInt(accessPrivacyName.getPrivacyName(), 0);
        // The literals 1 and 2 match the ordinals of accepted and denied in the current enum
        // order, so the enum order and this switch must change together.
        switch (value){
            case 1:
                valueEnum = AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted;
                break;
            case 2:
                valueEnum = AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied;
                break;
            default:
                break;
        }
        return valueEnum;
    }
}
