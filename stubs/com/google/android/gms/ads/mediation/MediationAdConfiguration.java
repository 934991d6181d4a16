/*
 * Stand-in for Google Mobile Ads' mediation configuration; the ads SDK only probes that it exists.
 */
package com.google.android.gms.ads.mediation;

public class MediationAdConfiguration {
}
