/*
 * Stand-in for the older connector's mediation-network names.
 */
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    applovinmax, googleadmob, ironsource, customMediation
}
