/*
 * Placeholder banner for max; its load fails with "no max sdk".
 */
package com.ms.sdk.adapter.banner;

/** The max network's banner; this build carries no max SDK. */
public class MaxBannerAdapter extends AbsentNetworkBannerAdapter {

    public MaxBannerAdapter() {
        super("max");
    }
}
