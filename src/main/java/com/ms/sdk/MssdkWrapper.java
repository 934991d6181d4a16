/*
 * Passes each lifecycle call the game forwards on to every listener in the shared static list, in
 * list order. Each on* method wraps its listener call in an Event lambda and hands it to each, so
 * the null check and the loop exist once. Until the list has been created, every one of these
 * calls does nothing.
 */
package com.ms.sdk;

import android.app.Activity;

import com.ms.sdk.lifecycle.IMsSDKLifecycleListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MsSDK's base: the init flag, and the game activity's lifecycle, which the game forwards here and
 * which is handed on to each registered IMsSDKLifecycleListener.
 */
public class MssdkWrapper {

    protected static boolean sIsInitedSDK;

    /** Created by MsSDK's init; null before it. */
    protected static CopyOnWriteArrayList<IMsSDKLifecycleListener> listeners;

    /**
     * Each lifecycle method supplies only the single listener call; each does the rest.
     */
    private interface Event {
        void on(IMsSDKLifecycleListener listener);
    }

    private static void each(Event event) {
        if (listeners == null) {
            return;
        }
        // CopyOnWriteArrayList iterates over a snapshot, so a listener added or removed during an
        // event does not disturb this loop and is not reached by it. A listener that throws ends
        // the loop, and the exception goes to the caller.
        for (IMsSDKLifecycleListener listener : listeners) {
            event.on(listener);
        }
    }

    public static void onCreate(Activity activity) {
        each(l -> l.onCreate(activity));
    }

    public static void onStart(Activity activity) {
        each(l -> l.onStart(activity));
    }

    public static void onResume(Activity activity) {
        each(l -> l.onResume(activity));
    }

    public static void onPause(Activity activity) {
        each(l -> l.onPause(activity));
    }

    public static void onStop(Activity activity) {
        each(l -> l.onStop(activity));
    }

    public static void onRestart(Activity activity) {
        each(l -> l.onRestart(activity));
    }

    public static void onDestroy(Activity activity) {
        each(l -> l.onDestroy(activity));
    }

    public static void onBackPressed(Activity activity) {
        each(l -> l.onBackPressed(activity));
    }
}
