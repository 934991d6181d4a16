package com.zaldavan.sdk.cservice.request;

import com.zaldavan.sdk.cservice.base.utils.LogUtils;

/**
 * Runs a task on the HTTP thread so that an exception it throws is logged and does not end the
 * thread.
 */
public class RunWrapper implements Runnable {
    private final Runnable runnable;

    public RunWrapper(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            LogUtils.w("request task failed", t);
        }
    }
}
