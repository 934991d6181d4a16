/*
 * Stand-in for AppsFlyer's older ad-revenue connector, which the ads SDK compiles against but uses
 * only when that connector is present (its BuildConfig probe; this build answers the newer API).
 */
package com.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;

public class AppsFlyerAdRevenue {

    public static void initialize(AppsFlyerAdRevenue adRevenue) {
    }

    public static void logAdRevenue(String network, MediationNetwork mediation, Currency currency, Double revenue, Map<String, String> params) {
        System.out.println("appsflyer <- logAdRevenue " + network + " " + mediation + " " + revenue + " " + currency + " " + params);
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
