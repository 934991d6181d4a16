/*
 * Runs work on the main thread, or on a single lazily started "aas-work" thread, where it can be
 * delayed or cancelled.
 */
package com.fenbenix.sdk.account.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs work on the main thread or, delayed, on one worker thread.
 */
public class ThreadHelper {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static Handler sWork;

    /**
     * Synchronized, so two threads calling at the same time cannot start two worker threads; every
     * caller shares the first one.
     */
    private static synchronized Handler work() {
        if (sWork == null) {
            HandlerThread thread = new HandlerThread("aas-work");
            thread.start();
            sWork = new Handler(thread.getLooper());
        }
        return sWork;
    }

    public static void runOnMainThread(Runnable runnable) {
        // When the caller is already on the main thread, the work runs at once instead of being
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMain.post(runnable);
        }
    }

    public static void runOnWorkThread(Runnable runnable, long delayMillis) {
        work().postDelayed(runnable, delayMillis);
    }

    public static void removeOnWorkThread(Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance; work that is already running
        // is not stopped.
        work().removeCallbacks(runnable);
    }
}
