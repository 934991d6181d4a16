/*
 * Forwards the open id lookup and event logging directly to ALYAnalysis with no checks of its own.
 * ALYUtil calls these methods only after confirming that the ALYAnalysis class can be loaded.
 */
package com.fenbenix.sdk.account.analysis;

import android.content.Context;

import com.zaltavik.sdk.ALYAnalysis;

import java.util.Map;

final class ALYImpl {

    /**
     * Returns whatever ALYAnalysis reports for this context.
     */
    public static String getOpenId(Context context) {
        return ALYAnalysis.getOpenId(context);
    }

    public static void logEvent(String eventName) {
        ALYAnalysis.log(eventName);
    }

    public static void logEvent(String eventName, String data) {
        ALYAnalysis.log(eventName, data);
    }

    public static void logEvent(String eventName, Map<String, String> data) {
        ALYAnalysis.log(eventName, data);
    }
}
