package com.peldetro.common.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the base SDK: the main thread, one work thread (a looper, so tasks can be delayed and
 * removed), and two pools for tasks that may block (network inits, ad loads).
 */
public class BaseHelper {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkHandler;
    private static final ExecutorService sWorkPool = Executors.newCachedThreadPool();
    private static final ExecutorService sLoadPool = Executors.newFixedThreadPool(4);

    private static synchronized Handler workHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("base_work");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isUIThread()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeOnMainThread(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }

    public static void runOnWorkThread(Runnable runnable) {
        workHandler().post(runnable);
    }

    public static void runOnWorkThread(Runnable runnable, long delayMillis) {
        workHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeOnWorkThread(Runnable runnable) {
        workHandler().removeCallbacks(runnable);
    }

    public static void runInWorkThreadPool(Runnable runnable) {
        sWorkPool.execute(runnable);
    }

    public static void runInLoadThreadPool(Runnable runnable) {
        sLoadPool.execute(runnable);
    }

    public static void createThreadAndStart(String name, Runnable runnable) {
        new Thread(runnable, name).start();
    }
}
