/*
 * Stand-in for AppsFlyer's SDK (attribution service, not in this build): only the calls the ads SDK
 * and SDKUtil make. Each revenue event and in-app event is kept and printed instead of being sent.
 * There is no campaign, so start() attributes the install as organic to the conversion listener.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    /** The revenue events logged, each as its data and extra parameters. */
    public static final List<String> adRevenues = new CopyOnWriteArrayList<>();
    /** The in-app events logged, each as its name and values. */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    private final String uid = System.currentTimeMillis() + "-" + Math.abs(new java.util.Random().nextLong());
    private AppsFlyerConversionListener conversionListener;
    private boolean launched;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logAdRevenue(AFAdRevenueData data, Map<String, Object> params) {
        String event = data + " " + params;
        adRevenues.add(event);
        System.out.println("appsflyer <- logAdRevenue " + event);
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void setCustomerUserId(String id) {
        System.out.println("appsflyer <- customer user id " + id);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        final Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", !launched);
        launched = true;
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(data));
    }

    public void setDebugLog(boolean debug) {
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        String event = name + " " + values;
        events.add(event);
        System.out.println("appsflyer <- logEvent " + event);
    }
}
