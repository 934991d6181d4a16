/*
 * Base for placeholder mediation inits. A subclass passes its network name, which also serves as
 * its aff name, and innerInit reports failure to the callback right away. All version strings are
 * empty, and the GDPR, COPPA and CCPA settings do nothing.
 */
package com.ms.sdk.adapter.networkInit;

import android.app.Activity;
import android.content.Context;

/**
 * The init of a mediation whose SDK this build does not carry (AdUnionCheckHelper's probe is
 * false, so the factory never hands it out): init fails at once.
 */
public abstract class AbsentNetworkInitManager extends MsAdInitManager {
    private final String network;

    protected AbsentNetworkInitManager(String network) {
        this.network = network;
    }

    @Override
    protected void innerInit(Activity activity, String serverAppKey, AdsInitCallback adsInitCallback) {
        // Fails synchronously, inside innerInit. The aff name and the message both carry the
        // network name, for example "max" and "no max sdk".
        adsInitCallback.onInitFail(getAffName(), "no " + network + " sdk");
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
        return network;
    }
}
