/*
 * Outcome of a network init, tagged with the aff name of the network that ran it.
 */
package com.ms.sdk.adapter.networkInit;

public interface AdsInitCallback {
    void onInitSuccess(String affName);

    void onInitFail(String affName, String error);
}
