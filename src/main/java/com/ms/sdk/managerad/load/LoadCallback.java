/*
 * Receives load results for an ad: error, loaded, or bid details.
 */
package com.ms.sdk.managerad.load;

public interface LoadCallback<T> {

    void onError(T ad, String error);

    void onLoaded(T ad);

    void onBidded(T ad, double second, String thirdPartyName, String requestId);

}
