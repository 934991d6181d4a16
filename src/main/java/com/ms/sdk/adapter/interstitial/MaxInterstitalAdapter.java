package com.ms.sdk.adapter.interstitial;

import com.ms.sdk.adapter.MsBaseAdapter;
import com.ms.sdk.adapter.callback.LoadCallback;
import com.ms.sdk.adapter.common.MsAdType;

/**
 * The max network's adapter. This build carries no max SDK (AdUnionCheckHelper's probe is false, so
 * the factory never makes one): a load fails at once and nothing is ever ready.
 */
public class MaxInterstitalAdapter extends MsBaseAdapter<Object> {

    @Override
    public MsAdType getAdType() {
        return MsAdType.INTERSTITIAL;
    }

    @Override
    public void load(LoadCallback<String> callback) {
        callback.onError(mAffInfo.getPrimaryKey(), "no max sdk");
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public String generateShowInfo(Object ad) {
        return "";
    }
}
