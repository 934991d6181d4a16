/*
 * Opens the customer-service feedback screen: it sets the channel as an extra message, starts the
 * service SDK for the product and shows feedback once start-up succeeds.
 */
package com.zaltavik.sdk.ext;

import android.app.Activity;

import com.zaldavan.sdk.cservice.CServiceSdk;
import com.zaldavan.sdk.cservice.InitCallback;
import com.zaltavik.analysis.utils.AlyLog;

import java.util.Collections;

/**
 * Opens the customer-service help centre for the product, the channel sent along with its
 * requests.
 */
public class TaSdkHelper {

    public static void showHepler(final Activity activity, String productId, String channel) {
        // Added before initSdk, so the channel is in place when the SDK sends its first requests.
        CServiceSdk.addExtraMsg(Collections.singletonMap("channel", channel));
        CServiceSdk.initSdk(activity, productId, new InitCallback() {
            @Override
            public void onInitSuccess() {
                // The callback may come on another thread; the screen is opened on the activity's
                // UI thread.
                activity.runOnUiThread(() -> CServiceSdk.feedback(activity));
            }

            @Override
            public void onInitFailed(String msg) {
                // A failed start-up is only logged; no screen opens and the caller is not told.
                AlyLog.logError("customer service: " + msg);
            }
        });
    }
}
