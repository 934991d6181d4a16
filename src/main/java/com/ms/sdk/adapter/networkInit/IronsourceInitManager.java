package com.ms.sdk.adapter.networkInit;

import android.app.Activity;
import android.content.Context;

/**
 * The ironsource mediation's init. This build carries no ironsource SDK (AdUnionCheckHelper's probe is false, so
 * the factory never hands it out): init fails at once.
 */
public class IronsourceInitManager extends MsAdInitManager {
    private static final IronsourceInitManager INSTANCE = new IronsourceInitManager();

    public static IronsourceInitManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected void innerInit(Activity activity, String serverAppKey, AdsInitCallback adsInitCallback) {
        adsInitCallback.onInitFail(getAffName(), "no ironsource sdk");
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
        return "ironsource";
    }
}
