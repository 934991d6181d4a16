/*
 * Holds fixed values the SDK shares: preference keys, the password pattern, request parameters and
 * sub-fragment types.
 */
package com.fenbenix.sdk.account.base;

/**
 * Keys, patterns and fixed values shared by the account SDK.
 */
public class Constants {
    /**
     * LoginCenter.getProductId reads SP_PTDID from this preferences file when no product id has
     * been set.
     */
    public static final String SP_NAME = "aas_account_sdk";
    public static final String SP_PTDID = "aas_product_id";
    public static final String SP_FACEBOOK_SUCCESS_TOKEN = "aas_facebook_token";
    // 6 to 20 letters, digits or common symbols
    public static final String PATTERN_PASSWORD = "^[A-Za-z0-9!@#$%^&*._\\-]{6,20}$";
    public static final long AUTO_CLOSE_ERROR_LAYOUT_MILLS = 3000L;
    public static final String PLATFORM_ANDROID = "android";
    public static final String URL_PARAM_OPEN_ID = "&openid=";
    public static final String URL_ENCODER_ENC = "UTF-8";
    public static final int SUB_FRAGMENT_TYPE_LOGIN = 1;
    public static final int SUB_FRAGMENT_TYPE_REGIST = 2;
}
