/*
 * Notified when the banner configuration has loaded.
 */
package com.ms.sdk.managerad.config;

public interface BannerConfigLoadListener {
    void onConfigLoaded();
}
