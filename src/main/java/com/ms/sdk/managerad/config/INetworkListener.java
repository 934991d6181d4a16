/*
 * Told of network changes, with whether the network is now available and whether its state
 * changed.
 */
package com.ms.sdk.managerad.config;

public interface INetworkListener {
    void onNetworkChanged(boolean isAvailable, boolean isChanged);
}
