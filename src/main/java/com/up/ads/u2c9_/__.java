package com.up.ads.u2c9_;

/**
 * Constants of the older ad SDK, lost with its core; only the resource types that its interstitial
 * dialog screen looks up by name.
 */
public class __ {
    public static final String ﹎ˊ︴ = "layout";
    public static final String ﹏﹎ˆ = "id";
}
