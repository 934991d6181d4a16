package com.zaldavan.sdk.cservice.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类
 */
public class HttpThread {

    private static ExecutorService mSingleThreadPool = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            mSingleThreadPool.execute(runnable);
        }
    }

}
