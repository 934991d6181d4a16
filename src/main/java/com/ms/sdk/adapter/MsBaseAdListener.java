/*
 * Event callbacks that a shown ad raises toward its wrapper across its life, from opening to
 * closing, including the reward and a failure to open.
 */
package com.ms.sdk.adapter;

/**
 * What a shown ad tells its wrapper.
 */
public interface MsBaseAdListener {
    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onAdRewarded();

    void onAdOpenFail(String msg);

    /** A paid impression, with the show info (revenue data) of the ad. */
    void onImpression(String impressionData);
}
