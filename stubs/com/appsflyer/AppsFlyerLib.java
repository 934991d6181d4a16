/*
 * Stand-in for AppsFlyer's SDK (attribution service, not in this build): only the ad-revenue call
 * the ads SDK makes. Each revenue event is kept and printed instead of being sent.
 */
package com.appsflyer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    /** The revenue events logged, each as its data and extra parameters. */
    public static final List<String> adRevenues = new CopyOnWriteArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logAdRevenue(AFAdRevenueData data, Map<String, Object> params) {
        String event = data + " " + params;
        adRevenues.add(event);
        System.out.println("appsflyer <- logAdRevenue " + event);
    }
}
