/*
 * Ad formats that adapters and platform info entries are tagged with.
 */
package com.ms.sdk.adapter.common;

public enum MsAdType {

    BANNER,

    REWARDVIDEO,

    INTERSTITIAL
}
