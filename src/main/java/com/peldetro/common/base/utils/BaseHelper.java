/*
 * Sends tasks to one of four places: the main looper, a single HandlerThread started on first use,
 * a cached pool, or a fixed pool of four threads. Every entry point passes the task through
 * marked(), so a RunWrapper runs via runMarked and its flag is set. post() keeps the caller's own
 * Runnable as the Message token, so the removeOn methods can find it even though the callback is a
 * wrapping method reference.
 */
package com.peldetro.common.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.peldetro.common.RunWrapper;
import com.zaltavik.analysis.utils.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the base SDK: the main thread, one work thread (a looper, so tasks can be delayed and
 * removed), and two pools for tasks that may block (network inits, ad loads). A RunWrapper is
 * marked as running while it runs; a posted task is removed by the Runnable given.
 */
public class BaseHelper {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkHandler;
    /**
     * Creates threads as needed and reuses idle ones, so blocking tasks do not wait behind one
     * another.
     */
    private static final ExecutorService sWorkPool = Executors.newCachedThreadPool();
    /**
     * At most four load tasks run at once; further ones queue in submission order.
     */
    private static final ExecutorService sLoadPool = Executors.newFixedThreadPool(4);

    /**
     * Synchronized, so concurrent first calls start only one HandlerThread. The thread is never
     * quit and lasts for the life of the process.
     */
    private static synchronized Handler workHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("base_work");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static boolean hasClass(String className) {
        return DeviceInfo.hasClass(className);
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static Runnable marked(Runnable runnable) {
        // Each call creates a new method reference, so the callback posted never equals the
        // caller's Runnable. That is why removal matches on the token instead.
        return runnable instanceof RunWrapper ? ((RunWrapper) runnable)::runMarked : runnable;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread, the task runs at once and finishes before this method returns, so it
        // cannot be removed. From any other thread it is queued.
        if (isUIThread()) {
            marked(runnable).run();
        } else {
            runOnMainThread(runnable, 0);
        }
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        post(sMainHandler, runnable, delayMillis);
    }

    /** Posts the task with itself as the message's token, which removal goes by. */
    private static void post(Handler handler, Runnable runnable, long delayMillis) {
        Message message = Message.obtain(handler, marked(runnable));
        message.obj = runnable;
        // A delay of 0 still queues the task behind messages already waiting.
        handler.sendMessageDelayed(message, delayMillis);
    }

    public static void removeOnMainThread(Runnable runnable) {
        // Removes only messages whose obj is this exact Runnable instance; a task that is already
        // running is not stopped.
        sMainHandler.removeCallbacksAndMessages(runnable);
    }

    public static void runOnWorkThread(Runnable runnable) {
        runOnWorkThread(runnable, 0);
    }

    public static void runOnWorkThread(Runnable runnable, long delayMillis) {
        post(workHandler(), runnable, delayMillis);
    }

    public static void removeOnWorkThread(Runnable runnable) {
        workHandler().removeCallbacksAndMessages(runnable);
    }

    public static void runInWorkThreadPool(Runnable runnable) {
        sWorkPool.execute(marked(runnable));
    }

    public static void runInLoadThreadPool(Runnable runnable) {
        sLoadPool.execute(marked(runnable));
    }

    public static void createThreadAndStart(String name, Runnable runnable) {
        // Starts a new thread outside any pool on each call.
        new Thread(marked(runnable), name).start();
    }
}
