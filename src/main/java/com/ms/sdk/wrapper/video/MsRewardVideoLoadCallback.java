/*
 * Reports only whether a reward video load succeeded or failed, with no further detail.
 */
package com.ms.sdk.wrapper.video;

public interface MsRewardVideoLoadCallback {
    void onLoadSuccessed();

    void onLoadFailed();
}
