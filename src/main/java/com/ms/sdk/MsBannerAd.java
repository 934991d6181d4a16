/*
 * Banner ad view over the wrapper; the Activity constructor also makes that activity the SDK's
 * current one, while the Context constructor does not.
 */
package com.ms.sdk;

import android.app.Activity;
import android.content.Context;

import com.ms.sdk.wrapper.banner.MsBannerWrapper;

/**
 * @usage : banner ad display view
 */
public class MsBannerAd extends MsBannerWrapper {

    @Deprecated
    public MsBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public MsBannerAd(Activity activity, String placementId) {
        super(activity, placementId);
        MsSDK.setActivity(activity);
    }
}
