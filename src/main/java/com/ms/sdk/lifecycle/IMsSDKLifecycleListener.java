/*
 * Callbacks mirroring Activity lifecycle stages plus back-press, each handed the Activity where
 * the event happened.
 */
package com.ms.sdk.lifecycle;

import android.app.Activity;

/**
 * 
 * 生命周期监听
 *
 */
public interface IMsSDKLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);
}
