/*
 * Reports ad revenue to AppsFlyer through one of two SDK paths: the separate ad-revenue module
 * (InitAFRevenue, then putAdAFRevenue) or the AFAdRevenueData API on AppsFlyerLib
 * (putAdAFRevenue15). isExistAFRev and isExistAFRev15 check by class name which path is present,
 * so callers can choose one before touching classes that may be absent. Both report methods map
 * the mediation name to the SDK's enum and send revenue in USD, with country, ad unit, ad type,
 * placement and report id as extra parameters.
 */
package com.ms.sdk.appsFlyer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.ms.sdk.logAdRevData;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.tool.LogHelper;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AFAdRevenueUtil {

    public void InitAFRevenue(Context context){
        // The cast requires the application context to be an Application instance.
        AppsFlyerAdRevenue.Builder subBuilder = new AppsFlyerAdRevenue.Builder((Application) context.getApplicationContext());
        AppsFlyerAdRevenue.initialize(subBuilder.build());
    }

    public Boolean isExistAFRev(){
        // Probes by class-name strings instead of referencing the AppsFlyer types in code.
        return BaseHelper.hasClass("com.appsflyer.AppsFlyerLib") && BaseHelper.hasClass("com.appsflyer.adrevenue.BuildConfig");
    }

    public Boolean isExistAFRev15(){
        return BaseHelper.hasClass("com.appsflyer.AppsFlyerLib") && BaseHelper.hasClass("com.appsflyer.AFAdRevenueData");
    }

    public void putAdAFRevenue(logAdRevData logAdRevData) {
        if (logAdRevData == null){
            LogHelper.cpLogI("af Log Revenue data is null");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("country", logAdRevData.getCountry());
        map.put("ad_unit", logAdRevData.getUnitId());
        // An empty mapped string gives a null ad type; "1" gives INTERSTITIAL; any other non-empty
        // value, such as "2", gives REWARDED. getAdTypeAF is called twice with the same input.
        AppsFlyerAdNetworkEventType adType = logAdRevData.getAdTypeAF(logAdRevData.getAdType()).isEmpty() ? null : (logAdRevData.getAdTypeAF(logAdRevData.getAdType()).equals("1") ? AppsFlyerAdNetworkEventType.INTERSTITIAL : AppsFlyerAdNetworkEventType.REWARDED);
        // A null ad type is stored as a null map value, not left out of the map.
        map.put("ad_type", adType == null ? null : adType.toString());
        map.put("placement", logAdRevData.getPlacement());
        map.put("reportId", logAdRevData.getUuid());
        // Names other than "max", "admob" and "ironsource", for example "custom", fall through to
        // customMediation; a null name throws here because equals is called on it.
        MediationNetwork mn = logAdRevData.getInnerMDName().equals("max") ? MediationNetwork.applovinmax : logAdRevData.getInnerMDName().equals("admob") ? MediationNetwork.googleadmob :  logAdRevData.getInnerMDName().equals("ironsource") ? MediationNetwork.ironsource : MediationNetwork.customMediation;
        AppsFlyerAdRevenue.logAdRevenue(
                logAdRevData.getAdNetwork(),
                mn,
                Currency.getInstance("USD"),
                logAdRevData.getRevenue(),
                map
        );
    }

    public void putAdAFRevenue15(logAdRevData logAdRevData) {
        if (logAdRevData == null){
            LogHelper.cpLogI("af Log Revenue data is null");
            return;
        }
        // Uses the same name mapping as putAdAFRevenue, but with the enum from the com.appsflyer
        // package.
        com.appsflyer.MediationNetwork mn = logAdRevData.getInnerMDName().equals("max") ? com.appsflyer.MediationNetwork.APPLOVIN_MAX : logAdRevData.getInnerMDName().equals("admob") ? com.appsflyer.MediationNetwork.GOOGLE_ADMOB :  logAdRevData.getInnerMDName().equals("ironsource") ? com.appsflyer.MediationNetwork.IRONSOURCE : com.appsflyer.MediationNetwork.CUSTOM_MEDIATION;
        AppsFlyerLib af = AppsFlyerLib.getInstance();
        AFAdRevenueData adData = new AFAdRevenueData(
                logAdRevData.getAdNetwork(),
                mn,
                "USD",
                logAdRevData.getRevenue()
        );
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("country", logAdRevData.getCountry());
        map.put("ad_unit", logAdRevData.getUnitId());
        // Unlike putAdAFRevenue, the raw ad type string is sent without the getAdTypeAF mapping.
        map.put("ad_type", logAdRevData.getAdType());
        map.put("placement", logAdRevData.getPlacement());
        map.put("reportId", logAdRevData.getUuid());
        af.logAdRevenue(adData,map);
    }

}
