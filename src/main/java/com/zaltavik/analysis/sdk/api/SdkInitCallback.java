/*
 * Hooks that ALYSDKApi.initSdkWithCallback hands to AnalysisController.initialize.
 */
package com.zaltavik.analysis.sdk.api;

public interface SdkInitCallback {
    void doBackgroundOnInting(String token, String productId);
    void doSomethingAfterInit();

    boolean isApkPromotion();
}
