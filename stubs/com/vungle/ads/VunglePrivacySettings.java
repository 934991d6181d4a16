/*
 * Stand-in for Vungle's privacy settings (an ad network, not rebuilt): takes what the ads SDK
 * passes on.
 */
package com.vungle.ads;

public class VunglePrivacySettings {

    /**
     * These record nothing, unlike Vungle's SDK.
     */
    public static void setGDPRStatus(boolean optIn, String messageVersion) {
    }

    public static void setCCPAStatus(boolean optIn) {
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
    }
}
