/*
 * Holds the process-wide application context that other base helpers read through getContext(),
 * and passes the debug switch on to ALYAnalysis. init must run before those helpers need a
 * context, because getContext() returns null until then.
 */
package com.peldetro.common;

import android.content.Context;

import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;
import com.zaltavik.sdk.ALYAnalysis;

/**
 * The common base shared by the SDKs: the application context and the tracking config maps.
 */
public class OpenUpBaseSDK {
    /**
     * Static and unsynchronized: init writes it and getContext() reads it from any thread.
     */
    private static Context sContext;

    /**
     * Keeps the application context and fills the tracking config maps; withDeviceInfo also fills
     * the extra map (device details) that goes with the online-config request.
     */
    public static void init(Context context, boolean withDeviceInfo) {
        // Keeping the application context rather than the Activity passed in avoids holding a
        // screen beyond its life.
        sContext = context.getApplicationContext();
        LogHelper.enableLogModeByFile(sContext);
        BaseTrackingHelper.initConfigMap();
        if (withDeviceInfo) {
            BaseTrackingHelper.initExtraConfigMap();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** true: test environment, false: release. Passed on to the analytics SDK. */
    public static void setDebuggable(boolean debuggable) {
        ALYAnalysis.enalbeDebugMode(debuggable);
    }
}
