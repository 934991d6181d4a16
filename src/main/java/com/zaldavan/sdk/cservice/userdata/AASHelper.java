package com.zaldavan.sdk.cservice.userdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Finds the user the requests are sent for: the account SDK's signed-in guest id and the analytics
 * user id when those SDKs are in the app, else an id of this install.
 */
public class AASHelper {
    private static final String PREFS = "cssdk_user";

    public static void freshGgid() {
        String ggid = callStatic("com.fenbenix.sdk.account.AASdk", "getLoginedGGid");
        String token = callStatic("com.zaltavik.sdk.ALYAnalysis", "getUserId");
        Context context = GlobalData.getContext();
        if (TextUtils.isEmpty(ggid) && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            ggid = prefs.getString("install_id", null);
            if (ggid == null) {
                ggid = UUID.randomUUID().toString();
                prefs.edit().putString("install_id", ggid).apply();
            }
        }
        GlobalData.setUser(ggid, token == null ? "" : token);
    }

    private static String callStatic(String className, String method) {
        try {
            Object value = Class.forName(className).getMethod(method).invoke(null);
            return value == null ? null : value.toString();
        } catch (Throwable notThere) {
            return null;
        }
    }
}
