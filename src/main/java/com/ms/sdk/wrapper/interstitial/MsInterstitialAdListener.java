package com.ms.sdk.wrapper.interstitial;

/**
 * Listener for interstitial show events. onShowFailed is usually followed by onClosed, so closing
 * logic should live in onClosed.
 */
public interface MsInterstitialAdListener {

    /**
     * 关闭后回调
     */
    void onClosed();

    /**
     * Callback when ads click
     */
    void onClicked();

    /**
     * Callback when ads show
     */
    void onDisplayed();

    /**
     * Callback when ads fail to show
     *
     * @param msg failure message
     */
    void onShowFailed(String msg);
}
