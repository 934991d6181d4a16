/*
 * Stand-in for Fyber's (DT Exchange) ad manager: keeps the GDPR consent the ads SDK passes on.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static Boolean gdprConsent;

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }
}
