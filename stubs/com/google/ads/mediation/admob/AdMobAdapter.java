/*
 * Stand-in for the AdMob adapter class, the key of an ad request's network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
