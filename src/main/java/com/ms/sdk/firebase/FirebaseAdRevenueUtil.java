/*
 * Logs an ad impression with its revenue to Firebase Analytics as an "ad_impression" event.
 * isExistFirebase checks for the analytics class by name, so callers can skip reporting when
 * Firebase is absent.
 */
package com.ms.sdk.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ms.sdk.logAdRevData;
import com.peldetro.common.base.utils.BaseHelper;

public class FirebaseAdRevenueUtil {
    public Boolean isExistFirebase(){
        return BaseHelper.hasClass("com.google.firebase.analytics.FirebaseAnalytics");
    }

    public void putAdAFRevenue(Context context,logAdRevData logAdRevData) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle logAdImpressionParams = new Bundle();
        // Platform and unit name are set only for "max" and "ironsource", so AdMob and other
        // mediation names send the event without them. Ironsource uses the instance name as the
        // unit name, while max uses the unit id.
        if(logAdRevData.getInnerMDName().equals("max")){
            logAdImpressionParams.putString("ad_platform","appLovin");
            logAdImpressionParams.putString("ad_unit_name",logAdRevData.getUnitId());
        } else if (logAdRevData.getInnerMDName().equals("ironsource")){
            logAdImpressionParams.putString("ad_platform","ironSource");
            logAdImpressionParams.putString("ad_unit_name",logAdRevData.getInstanceName());
        }

        logAdImpressionParams.putString("ad_source",logAdRevData.getAdNetwork());
        logAdImpressionParams.putString("ad_format",logAdRevData.getAdType());
        // Revenue goes under "value" with the currency fixed to USD, so a revenue of 0.0123 is
        // reported as value 0.0123 in USD.
        logAdImpressionParams.putDouble("value",logAdRevData.getRevenue());
        logAdImpressionParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent("ad_impression",logAdImpressionParams);
    }
}
