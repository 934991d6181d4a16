/*
 * Stand-in for Vungle's privacy settings: keeps what the ads SDK passes on.
 */
package com.vungle.ads;

public class VunglePrivacySettings {
    public static Boolean gdpr;
    public static String gdprMessageVersion;
    public static Boolean ccpa;
    public static Boolean coppa;

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdpr = optIn;
        gdprMessageVersion = messageVersion;
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpa = optIn;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppa = isUserCoppa;
    }
}
