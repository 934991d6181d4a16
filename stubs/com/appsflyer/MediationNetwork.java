/*
 * Stand-in for AppsFlyer's mediation-network names.
 */
package com.appsflyer;

public enum MediationNetwork {
    APPLOVIN_MAX, GOOGLE_ADMOB, IRONSOURCE, CUSTOM_MEDIATION
}
