/*
 * Builds the common parameter map the SDK's requests send, every value a string.
 */
package com.zaltavik.analysis.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analysis.controller.AnalysisController;

/**
 * The device and app parameters that the SDK's requests (A/B test, log report, login) send with the uid.
 */
public class RequestUtils {

    /**
     * A new map on each call, so callers may add to it. The app key and user id come from
     * AnalysisController's current session data, so they change with that session.
     */
    public static Map<String, String> getRequestParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", String.valueOf(AnalysisController.getInstance().getSessionData().appKey));
        params.put("token", String.valueOf(AnalysisController.getInstance().getSessionData().userId));
        params.put("open_id", DeviceInfo.getOpenId());
        params.put("ver", String.valueOf(DeviceInfo.getVersionCode(context)));
        // A fixed value; the os version and model come from DeviceInfo.
        params.put("os", "android");
        params.put("osv", String.valueOf(DeviceInfo.getOsVersion()));
        params.put("model", DeviceInfo.getModel());
        return params;
    }
}
