package com.ms.sdk.adapter.banner;

import android.view.View;

import com.ms.sdk.adapter.common.MsAdType;

/**
 * The max network's banner. This build carries no max SDK (AdUnionCheckHelper's probe is false, so
 * the factory never makes one): a load fails at once.
 */
public class MaxBannerAdapter extends BannerAdapter {

    @Override
    public void load(MsBannerLoadCallback msBannerLoadCallback) {
        msBannerLoadCallback.onError("no max sdk");
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public String getType() {
        return MsAdType.BANNER.name();
    }

    @Override
    public void destroy() {
    }
}
