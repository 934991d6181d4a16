/*
 * Result of a banner load: impression data on success, or an error message.
 */
package com.ms.sdk.adapter.banner;

public interface MsBannerLoadCallback {
    void onLoaded(String impressData);

    void onError(String error);
}
