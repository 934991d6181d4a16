/*
 * Runs duration reporting on a single-thread scheduled executor. onResume restarts the interval
 * and schedules a TA02 report every MAX_INTERTIME_SEC seconds. onPause sends a closing report and
 * then shuts the executor down.
 */
package com.zaltavik.duration;

import android.os.SystemClock;

import com.zaltavik.analysis.utils.AlyLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DurationSEServiceImpl extends AbsDuration {

    /**
     * Null whenever no schedule runs. cancelSchedule clears it so the next start builds a fresh
     * executor, since a shut-down executor rejects new tasks.
     */
    private ScheduledExecutorService sSeService;

    @Override
    public void startSchedule(int seconds) {
        //每x秒调run
        if (sSeService == null)
            sSeService = Executors.newSingleThreadScheduledExecutor();

        Runnable task = new Runnable() {
            public void run() {
                LogTA02(true);
            }
        };

        // With 300 seconds, reports fire at 5, 305 and 605 s after the start, and so on.
        sSeService.scheduleAtFixedRate(task, 5L, seconds, TimeUnit.SECONDS);

    }

    @Override
    public void cancelSchedule() {
        try {
            if (sSeService != null) {
                sSeService.shutdownNow();
                sSeService = null;
            } else {
                AlyLog.logError("inner error : " + "sSeService  inconrrect,is null");
            }

        } catch (Throwable e) {
            AlyLog.logError("inner error :" + "cancelSchedule has error: " + e.getMessage());
        }
    }


    @Override
    public void onPause() {
        // This is a strict test on truncated seconds: an interval of 1.9 s reads as 1 and is not
        // reported.
        if (getIntervalTime() > MIN_INTERPAUSE_TIME_SEC)
            LogTA02(false);
        cancelSchedule();
    }

    @Override
    public void onResume() {
        // Reset before scheduling so the first interval starts now; a second resume replaces the
        // running schedule instead of adding another.
        resumeTime = SystemClock.elapsedRealtime();
        if (sSeService != null) {
            cancelSchedule();
        }
        startSchedule(((int) MAX_INTERTIME_SEC));
    }

}
