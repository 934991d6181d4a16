/*
 * Wraps a Runnable so that any Throwable it throws is logged as a warning and swallowed, letting
 * the thread that runs it go on to later tasks.
 */
package com.fenbenix.sdk.account.request;

import com.fenbenix.sdk.account.base.utils.LogUtils;

/**
 * Keeps an uncaught error in one request from ending the request thread.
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
            LogUtils.w("request failed", t);
        }
    }
}
