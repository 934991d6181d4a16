/*
 * Initializes Google Mobile Ads for the base init flow and passes the user's privacy choices to
 * other ad networks. When the base class runs its worker task, it calls setGDPR, setCOPPA and
 * setCCPA in that order, then innerInit. innerInit first checks that the manifest holds an AdMob
 * application ID, then starts MobileAds and reports back through the callback. Each privacy method
 * reads one status from PrivacyManager, turns it into a boolean, and hands it to each network that
 * AdUnionCheckHelper reports as present.
 */
package com.ms.sdk.adapter.networkInit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.ms.sdk.helper.AdUnionCheckHelper;
import com.ms.sdk.privacy.PrivacyManager;
import com.peldetro.common.tool.LogHelper;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import java.util.Arrays;

public class AdmobInitManager extends MsAdInitManager {

    private AdmobInitManager() {
    }

    public static AdmobInitManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Class initialization runs once, so every getInstance call returns the same instance, created
     * on first use.
     */
    private static class Holder {
        private static final AdmobInitManager INSTANCE = new AdmobInitManager();
    }


    @Override
    protected void innerInit(Activity activity, String serverAppKey, final AdsInitCallback adsInitCallback) throws Exception {
        try {
            // A missing package or a manifest without any meta-data bundle throws here, and the
            // catch below reports it as a failure.
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String appId = applicationInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            // With no ID, MobileAds is never started and the failure goes straight to the
            // callback.
            if (TextUtils.isEmpty(appId)) {
                String errorStr = "admob applicationId is null in  manifest";
                LogHelper.e(errorStr);
                adsInitCallback.onInitFail(getAffName(), errorStr);
                return;
            }
        } catch (Exception e) {
            adsInitCallback.onInitFail(getAffName(), "init admob has error " + e.getMessage());
            return;
        }

        // Success is reported once the completion listener fires; the per-adapter status is not
        // examined.
        MobileAds.initialize(mActRef.get(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                adsInitCallback.onInitSuccess(getAffName());
            }
        });
    }


    /**
     * 普通admob调试需要的测试样机id，在log中找deviceid
     *
     * @param deviceId
     */
    public void addTestDevices(String deviceId) {
        // Built from a fresh builder, so earlier settings such as the child-directed tag are not
        // kept, and only this one device ID is set.
        RequestConfiguration requestConfiguration = new RequestConfiguration.
                Builder().setTestDeviceIds(Arrays.asList(deviceId)).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    public void setAgeRestricted(boolean isRestricted) {
        // Restricted maps to TRUE, but not restricted maps to UNSPECIFIED, never to FALSE.
        int tagForChildDirectedTreatment = isRestricted ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        // Starting from the current configuration through toBuilder keeps the other fields, such
        // as test device IDs.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration()
                .toBuilder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment).build());
    }


    @Override
    public String getNetWorkVersion() {
        // Until the base class marks init done, on success, failure or timeout, the version is not
        // queried.
        if (isMgrInited()) {
            return MobileAds.getVersion().toString();
        }
        return "unknow";
    }

    @Override
    public String getMediationVersion() {
        return getNetWorkVersion();
    }

    @Override
    public void setGDPR(Context context) {
        if (context == null) {
            return;
        }
        // Only an explicit Denied status withholds consent; any other status, including one never
        // set, counts as consent.
        boolean hasConsent = PrivacyManager.getPrivacyInfo(context, PrivacyManager.AccessPrivacyNameEnum.GDPR) != PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied;
        setGDPR(context, hasConsent);
    }

    @Override
    public void setCOPPA(Context context) {
        if (context == null) {
            return;
        }
        // A Denied COPPA status sets the child-directed tag; any other status leaves it
        // unspecified.
        boolean isTagForChildDirectedTreatment = PrivacyManager.getPrivacyInfo(context, PrivacyManager.AccessPrivacyNameEnum.COPPA) == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied;
        setAgeRestricted(isTagForChildDirectedTreatment);

        AdUnionCheckHelper.hasMax();
        // The same child-directed flag is passed to IronSource consent and to the Vungle COPPA
        // status.
        if (AdUnionCheckHelper.hasIronsource()) {
            IronSource.setConsent(isTagForChildDirectedTreatment);
        }

        if (AdUnionCheckHelper.hasVungle()) {
            VunglePrivacySettings.setCOPPAStatus(isTagForChildDirectedTreatment);
        }
    }

    @Override
    public void setCCPA(Context context) {

        if (context == null) {
            return;
        }
        // Denied means do-not-sell is true, so the networks below that take consent get the
        // inverse: Denied gives opt-out sale and consent false.
        boolean hasDoNotSell = PrivacyManager.getPrivacyInfo(context, PrivacyManager.AccessPrivacyNameEnum.CCPA) == PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied;
        if (AdUnionCheckHelper.hasMax()) {
            AppLovinPrivacySettings.setDoNotSell(hasDoNotSell, context);
        }
        if (AdUnionCheckHelper.hasChartboost()) {
            Chartboost.addDataUseConsent(context, !hasDoNotSell ?
                    new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE) : new CCPA(CCPA.CCPA_CONSENT.OPT_OUT_SALE));
        }

        if (AdUnionCheckHelper.hasIronsource()) {
            IronSource.setConsent(!hasDoNotSell);
        }

        AdUnionCheckHelper.hasPangle();

        if (AdUnionCheckHelper.hasUnity()) {
            MetaData metaData = new MetaData(context);
            metaData.set("privacy.consent", !hasDoNotSell);
            // Values set on MetaData take effect only after commit.
            metaData.commit();
        }

        if (AdUnionCheckHelper.hasVungle()) {
            VunglePrivacySettings.setCCPAStatus(!hasDoNotSell);
        }
    }

    /**
     * gdpr with an indication that user has consented to send personal data for vendors
     **/
    private void setGDPR(Context context, boolean hasUserConsent) {
        if (AdUnionCheckHelper.hasMax()) {
            AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
        }
        // Chartboost and Unity need a context, so they are skipped when it is null; the other
        // networks take only the flag.
        if (AdUnionCheckHelper.hasChartboost() && context != null) {
            Chartboost.addDataUseConsent(context, hasUserConsent ? new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL) : new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
        }

        if (AdUnionCheckHelper.hasFyber()) {
            InneractiveAdManager.setGdprConsent(hasUserConsent);
        }

        if (AdUnionCheckHelper.hasIronsource()) {
            IronSource.setConsent(hasUserConsent);
        }
        AdUnionCheckHelper.hasPangle();
        if (AdUnionCheckHelper.hasUnity() && context != null) {
            MetaData metaData = new MetaData(context);
            metaData.set("gdpr.consent", hasUserConsent);
            metaData.commit();
        }
        if (AdUnionCheckHelper.hasVungle()) {
            VunglePrivacySettings.setGDPRStatus(hasUserConsent, "1.0.0");
        }
    }


    @Override
    public String getAdapterVersion() {
        // Fixed adapter version, independent of the version MobileAds reports.
        return "23.6.0.1";
    }

    @Override
    public String getAffName() {
        // This name goes into callbacks, logs and the tracking event built in the base class.
        return "admob";
    }
}
