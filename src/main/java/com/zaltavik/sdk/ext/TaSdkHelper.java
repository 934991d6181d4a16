package com.zaltavik.sdk.ext;

import android.app.Activity;

import com.zaltavik.analysis.utils.AlyLog;

/**
 * Opens the customer-service help for the product, through that SDK's entry when the app ships it.
 */
public class TaSdkHelper {

    public static void showHepler(Activity activity, String productId, String channel) {
        try {
            Class<?> service = Class.forName("com.zaldavan.sdk.unity.CSSDKProxy");
            service.getMethod("init", String.class).invoke(null, productId);
            service.getMethod("showQuestion").invoke(null);
        } catch (Throwable e) {
            AlyLog.logError("no customer service: " + e);
        }
    }
}
