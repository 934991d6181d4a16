/*
 * Detects when the app as a whole moves between foreground and background by counting resumed
 * activities. Each move is forwarded to DurationReport, so duration reporting starts and stops
 * with it. Only the resume and pause callbacks do anything. countActivity and isBackground are
 * static and shared by every instance.
 */
package com.zaltavik.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.duration.DurationReport;

public class ALYAppLifecyleListener implements Application.ActivityLifecycleCallbacks {

    private static boolean isBackground = true;
    private static int countActivity = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        countActivity++;
        // Only the first resumed activity while flagged background starts a foreground period;
        // isBackground keeps a repeat from restarting the report.
        if (countActivity == 1 && isBackground) {
            AlyLog.logError("onActivityResumed: 应用活跃" + activity.getClass().getName());
            isBackground = false;
            DurationReport.onAppResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The count is kept from drifting negative, for example when
        // registration happens after an activity has already resumed.
        countActivity = Math.max(0, countActivity - 1);
        // isBackground makes onAppPause run once per foreground period.
        if (countActivity <= 0 && !isBackground) {
            AlyLog.logError("onActivityPaused: 应用不活跃" + activity.getClass().getName());
            isBackground = true;
            DurationReport.onAppPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
