/*
 * Base for placeholder adapters. A subclass passes only a network name and an ad type. load
 * answers at once with an error naming the network, and every other call does nothing or returns a
 * fixed answer.
 */
package com.ms.sdk.adapter;

import com.ms.sdk.adapter.callback.LoadCallback;
import com.ms.sdk.adapter.common.MsAdType;

/**
 * An adapter for a network whose SDK this build does not carry (AdUnionCheckHelper's probe is
 * false, so the factories never make one): a load fails at once and nothing is ever ready.
 */
public abstract class AbsentNetworkAdapter extends MsBaseAdapter<Object> {
    private final String network;
    private final MsAdType adType;

    protected AbsentNetworkAdapter(String network, MsAdType adType) {
        this.network = network;
        this.adType = adType;
    }

    @Override
    public MsAdType getAdType() {
        return adType;
    }

    @Override
    public void load(LoadCallback<String> callback) {
        // Fails synchronously, inside the load call, with a message such as "no max sdk". mAffInfo
        // must be set before load, because the primary key is read from it.
        callback.onError(mAffInfo.getPrimaryKey(), "no " + network + " sdk");
    }

    @Override
    public boolean isReady() {
        // Never ready, because load never succeeds.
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
        // The show info is empty because no ad object ever exists.
        return "";
    }
}
