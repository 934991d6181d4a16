/*
 * Base for placeholder banners. A subclass passes only its network name, load fails at once with
 * "no <network> sdk", and the banner never has a view.
 */
package com.ms.sdk.adapter.banner;

import android.view.View;

import com.ms.sdk.adapter.common.MsAdType;

/**
 * The banner of a network whose SDK this build does not carry (AdUnionCheckHelper's probe is
 * false, so the factory never makes one): a load fails at once.
 */
public abstract class AbsentNetworkBannerAdapter extends BannerAdapter {
    private final String network;

    protected AbsentNetworkBannerAdapter(String network) {
        this.network = network;
    }

    @Override
    public void load(MsBannerLoadCallback msBannerLoadCallback) {
        msBannerLoadCallback.onError("no " + network + " sdk");
    }

    @Override
    public View getAdView() {
        // Always null, because no load ever succeeds.
        return null;
    }

    @Override
    public String getType() {
        // Gives the BANNER enum's name, the same value for every network.
        return MsAdType.BANNER.name();
    }

    @Override
    public void destroy() {
    }
}
