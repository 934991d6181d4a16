/*
 * Listener through which a banner reports a click on it.
 */
package com.ms.sdk.adapter.banner;

public interface MsBannerListener {
    void onClicked();
}
