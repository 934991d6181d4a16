/*
 * Base for session-duration reporting: subclasses decide when to report through the schedule and
 * pause/resume hooks, and this class builds and sends the TA02 event. resumeTime is static, so
 * every instance shares one interval start. Each report measures the seconds since that start and
 * then resets it, so consecutive reports cover back-to-back intervals.
 */
package com.zaltavik.duration;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltavik.sdk.ALYAnalysis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class AbsDuration {

    //每次客户暂停时，计算停留时间，若时间未超过该秒数，则不上报
    protected static final int MIN_INTERPAUSE_TIME_SEC = 1;
    protected static final long CHECK_INTERTIME_SEC =3L;
    //两次上报时间间隔（秒）
    protected static final long MAX_INTERTIME_SEC = 300;
    /**
     * 最后活动时间（点）
     */
    protected static long resumeTime;

    protected String serverName;
    protected String serverZone;
    protected String uId;
    protected String ggId;


    /**
     * status is "0" for scheduled reports and "1" otherwise; null or empty identity fields are
     * left out.
     */
    protected void LogTA02(boolean isRegularly) {
        HashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(serverName))
            map.put("H", serverName);
        if (!TextUtils.isEmpty(serverZone))
            map.put("Z", serverZone);
        if (!TextUtils.isEmpty(uId))
            map.put("U", uId);
        if (!TextUtils.isEmpty(ggId))
            map.put("GGID", ggId);
        map.put("status", isRegularly ? "0" : "1");
        // T must be read before resumeTime is reset below, or it would be about 0.
        map.put("T", String.valueOf(getIntervalTime()));

        //设置时间
        resumeTime = SystemClock.elapsedRealtime();
        // Uses the device's default time zone and locale.
        SimpleDateFormat date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        map.put("curr", date.format(new Date(System.currentTimeMillis())));
        ALYAnalysis.log("TA02", map);
    }


    public int getIntervalTime() {
        if (resumeTime == 0) {
            return 0;
        }
        long nowTime = SystemClock.elapsedRealtime();
        // Truncates to whole seconds: 2999 ms elapsed gives 2.
        return (int) ((nowTime - resumeTime) / 1000);
    }

    public void setParams(String server, String zone, String uid, String ggid) {
        this.serverName = server;
        this.serverZone = zone;
        this.uId = uid;
        this.ggId = ggid;
    }

    /**
     * 执行按秒定时
     */
    public abstract void startSchedule(int seconds);

    /**
     * 取消按秒定时
     */
    public abstract void cancelSchedule();

    /**
     * 暂停时触发
     */
    public abstract void onPause();
    /**
     * 激活时触发
     */
    public abstract void onResume();
}
