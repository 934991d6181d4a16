/*
 * The contract every ad adapter fills. load reports through a LoadCallback keyed by the adapter's
 * primary key, and the other methods act on the ad that load produced.
 */
package com.ms.sdk.adapter;

import com.ms.sdk.adapter.callback.LoadCallback;
import com.ms.sdk.adapter.common.MsAdType;

/**
 * One network's ad of one type: LoadManager loads it, the strategies peek it, the wrappers show it.
 */
public interface MsAdAdapter {

    /** Reports the adapter's primary key to the callback when loaded or failed. */
    void load(LoadCallback<String> callback);

    boolean isReady();

    void show();

    void destroy();

    void recycleForPreload();

    void restoreForPreload();

    MsAdType getAdType();
}
