package com.ms.sdk.adapter.networkInit;

import android.app.Activity;
import android.content.Context;

/**
 * The max mediation's init. This build carries no max SDK (AdUnionCheckHelper's probe is false, so
 * the factory never hands it out): init fails at once.
 */
public class MaxInitManager extends MsAdInitManager {
    private static final MaxInitManager INSTANCE = new MaxInitManager();

    public static MaxInitManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected void innerInit(Activity activity, String serverAppKey, AdsInitCallback adsInitCallback) {
        adsInitCallback.onInitFail(getAffName(), "no max sdk");
    }

    @Override
    public String getNetWorkVersion() {
        return "";
    }

    @Override
    public String getMediationVersion() {
        return "";
    }

    @Override
    public void setGDPR(Context context) {
    }

    @Override
    public void setCOPPA(Context context) {
    }

    @Override
    public void setCCPA(Context context) {
    }

    @Override
    public String getAdapterVersion() {
        return "";
    }

    @Override
    public String getAffName() {
        return "max";
    }
}
