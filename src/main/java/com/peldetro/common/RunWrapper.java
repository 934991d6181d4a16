/*
 * Wraps a task with a name for logging and a volatile running flag. run() logs and then runs the
 * optional wrapped Runnable. runMarked() sets the flag around run(), and BaseHelper calls
 * runMarked for RunWrapper tasks, so isRunnig() reflects real execution.
 */
package com.peldetro.common;

import com.peldetro.common.tool.LogHelper;

/**
 * A named task for the base SDK's threads. Either it wraps a Runnable, or a subclass overrides
 * run() and calls showLog() first. isRunnig() tells whether it is executing now on one of
 * BaseHelper's threads.
 */
public class RunWrapper implements Runnable {
    private final String name;
    private final Runnable runnable;
    /**
     * Volatile, so a thread polling isRunnig() sees the change made by the thread running the
     * task.
     */
    private volatile boolean running;

    public RunWrapper(String name) {
        this(name, null);
    }

    public RunWrapper(String name, Runnable runnable) {
        this.name = name;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        showLog();
        if (runnable != null) {
            runnable.run();
        }
    }

    /** Runs the task, marked as running meanwhile. */
    public void runMarked() {
        running = true;
        try {
            run();
        } finally {
            // The finally block clears the flag even when the task throws.
            running = false;
        }
    }

    protected void showLog() {
        LogHelper.v("run " + name + " on " + Thread.currentThread().getName());
    }

    public boolean isRunnig() {
        return running;
    }
}
