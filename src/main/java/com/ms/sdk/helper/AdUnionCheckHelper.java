/*
 * Probes at runtime which ad mediation and network classes are bundled in the app, each method
 * asking BaseHelper.hasClass about one or two fully qualified class names and returning that
 * answer. Most probes also log a hint when the class is absent, at debug, warning or error level
 * depending on the method, while a few return silently. getInnerMediation reuses these probes to
 * settle on one label.
 */
package com.ms.sdk.helper;

import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.tool.LogHelper;

public class AdUnionCheckHelper {

    public static boolean hasMopubMediation(){
        boolean result = BaseHelper.hasClass("com.mopub.common.AdapterConfigurationManager");
        // Logs only on a miss, at debug level, and returns the probe result unchanged either way.
        if (!result){
            LogHelper.d("mopub  has not improved, check please");
        }
        return result;
    }

    public static boolean hasIronSrcMediation(){
        boolean result = BaseHelper.hasClass("com.ironsource.mediationsdk.sdk.InitializationListener");
        if (!result){
            LogHelper.d("ironsrc  has not improved, check please");
        }
        return result;
    }

    /**
     * Unlike the mediation probes around it, this one logs nothing when the class is missing.
     */
    public static boolean hasMax() {
        return BaseHelper.hasClass("com.applovin.mediation.MaxAd");
    }

    public static boolean hasAdmobMediation(){
        boolean result = BaseHelper.hasClass("com.google.android.gms.ads.mediation.MediationAdConfiguration");
        if (!result){
            LogHelper.e("admob has not improved, please check it ");
        }
        return result;
    }

    /**
     * Checks in a fixed order and returns on the first hit, so if both adapter build classes are
     * present the first label wins and the later checks never run; with nothing found the result
     * is "unknown".
     */
    public static String getInnerMediation() {
        if (BaseHelper.hasClass("com.ms.sdk.adapter.admob.BuildConfig")) {
            return "admob";
        } else if (BaseHelper.hasClass("com.ms.sdk.adapter.max.BuildConfig")) {
            return "max";
        } else if (AdUnionCheckHelper.hasIronSrcMediation()){
            return "ironsource";
        } else {
            return "unknown";
        }
    }

    public static boolean hasAdmobFbAdapter(){
        boolean result = BaseHelper.hasClass("com.google.ads.mediation.facebook.FacebookAdapter");
        if (!result){
            LogHelper.e("admob has not improved, please check it ");
        }
        return result;
    }

    public static boolean hasMaxAdmobAdapter(){
        return BaseHelper.hasClass("com.applovin.mediation.adapters.GoogleMediationAdapter");
    }

    public static boolean hasAdmobMediationTestSuite(){
        return  BaseHelper.hasClass("com.google.android.ads.mediationtestsuite.MediationTestSuite");
    }

    /********************* adapter......check *****************************/

    public static boolean hasAdcolony(){
        boolean result = BaseHelper.hasClass("com.adcolony.sdk.AdColony");
        // The only probe in this class that reports a miss at warning level instead of error or
        // debug.
        if (!result){
            LogHelper.w("adcolony has not improved, please check it ");
        }
        return result;
    }

    public static boolean hasChartboost(){
        boolean result = BaseHelper.hasClass("com.chartboost.sdk.Chartboost");
        if (!result){
            LogHelper.e("chartboost has not improved, please check it ");
        }
        return result;
    }

    public static boolean hasFyber(){
        boolean result = BaseHelper.hasClass("com.fyber.marketplace.fairbid.bridge.MarketplaceBridge");
        if (!result){
            LogHelper.e("fyber has not improved, please check it ");
        }
        return result;
    }

    public static boolean hasIronsource(){
        boolean result = BaseHelper.hasClass("com.ironsource.sdk.IronSourceNetwork");
        if (!result){
            LogHelper.e("ironsource has not improved, please check it ");
        }
        return result;
    }

    public static boolean hasInmobi(){
        boolean result = BaseHelper.hasClass("com.iab.omid.library.inmobi.adsession.AdSession");
        if (!result){
            LogHelper.e("inmobi has not improved, please check it ");
        }
        return result;
    }

    public static boolean hasPangle(){
        // Returns without logging when the class is absent.
        return BaseHelper.hasClass("com.bytedance.sdk.openadsdk.TTAdSdk");
    }

    public static boolean hasUnity(){
        boolean result = BaseHelper.hasClass("com.unity3d.ads.UnityAds");
        if (!result){
            LogHelper.e("unity has not improved, please check it ");
        }
        return result;
    }

    public static boolean hasVungle(){

        // Either class is enough; the second lookup runs only when the first fails, because ||
        // short-circuits.
        boolean result = BaseHelper.hasClass("com.vungle.ads.AdLoader") || BaseHelper.hasClass("com.vungle.ads.VungleAds");
        if (!result){
            LogHelper.e("vungle has not improved, please check it ");
        }

        return result;
    }


}
