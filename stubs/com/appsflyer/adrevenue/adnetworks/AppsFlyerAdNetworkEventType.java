/*
 * Stand-in for the older connector's ad types.
 */
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    INTERSTITIAL, REWARDED
}
