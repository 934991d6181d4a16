/*
 * Callback interface with two no-argument banner events: displayed and clicked.
 */
package com.ms.sdk.wrapper.banner;

public interface MsBannerAdListener {
    void onDisplayed();

    void onClicked();
}
