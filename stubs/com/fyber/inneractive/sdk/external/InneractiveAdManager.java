/*
 * Stand-in for Fyber's (DT Exchange) ad manager (an ad network, not rebuilt): takes the GDPR
 * consent the ads SDK passes on.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    /**
     * Empty here; the real SDK records the consent.
     */
    public static void setGdprConsent(boolean consent) {
    }
}
