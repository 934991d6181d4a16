/*
 * Schedules and cancels local notifications as alarms and receives them when they fire. Every
 * alarm targets this receiver through a PendingIntent keyed by the notification id and the action,
 * so scheduling the same id again replaces the old alarm and cancelling rebuilds the same key.
 * onReceive picks the handler: a serialized NotifyObject under KEY_NOTIFY goes to
 * NotificationUtil, the ticker, title, text and id extras to Cocos2dxNotification.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Schedules local notifications as alarms, and receives them when they fire: an alarm that carries
 * a NotifyObject goes to NotificationUtil, any other to Cocos2dxNotification.
 */
public class Cocos2dxAlarmManager extends BroadcastReceiver {
    private static final String TAG = "Cocos2dxAlarmManager";
    /**
     * The action on every alarm that alarmNotify sets; cancelNotify cancels by it.
     */
    private static final String ACTION = "TIMER_ACTION";

    // json: ticker, title, text, id, triggerOffset (seconds from now), and either tag "once" or
    // intervalAtMillis for a notification that repeats.
    public static void alarmNotify(Context context, String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-integer id throws; the error is logged and nothing is scheduled.
            int id = object.getInt("id");
            Map<String, Serializable> extras = new HashMap<String, Serializable>();
            extras.put("ticker", object.optString("ticker"));
            extras.put("title", object.optString("title"));
            extras.put("text", object.optString("text"));
            extras.put("id", id);
            // The offset is in seconds and becomes milliseconds: 30 gives 30000. A missing
            // intervalAtMillis reads as 0, which makes the alarm fire once.
            schedule(context, id, object.optLong("triggerOffset") * 1000,
                    object.optLong("intervalAtMillis"), ACTION, extras);
        } catch (JSONException e) {
            Log.e(TAG, "alarmNotify: " + json, e);
        }
    }

    public static void cancelNotify(Context context, int id) {
        // The pending alarm and any notification already shown are both cancelled by the same id.
        cancelAlarmTimer(context, ACTION, id);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void setAlarmTimer(Context context, int id, long delayMillis, String action, Map<String, Serializable> extras) {
        schedule(context, id, delayMillis, 0, action, extras);
    }

    /**
     * An alarm is found by request code and intent action and component, not by extras, so a bare
     * intent with the same action and id cancels it.
     */
    public static void cancelAlarmTimer(Context context, String action, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, id, new Intent(context, Cocos2dxAlarmManager.class).setAction(action)));
    }

    private static void schedule(Context context, int id, long delayMillis, long intervalMillis, String action, Map<String, Serializable> extras) {
        Intent intent = new Intent(context, Cocos2dxAlarmManager.class).setAction(action);
        for (Map.Entry<String, Serializable> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Based on time since boot, so changing the wall clock does not move the alarm; the WAKEUP
        // type wakes the device to deliver it.
        long at = SystemClock.elapsedRealtime() + delayMillis;
        if (intervalMillis > 0) {
            // Any positive interval repeats from the first time; zero or less schedules one shot.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, intervalMillis, pendingIntent(context, id, intent));
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pendingIntent(context, id, intent));
        }
    }

    private static PendingIntent pendingIntent(Context context, int id, Intent intent) {
        // FLAG_UPDATE_CURRENT puts the newest extras into an existing intent with the same key;
        // FLAG_IMMUTABLE is required from Android 12 on.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms set by this class carry no KEY_NOTIFY and take the second branch.
        String notify = intent.getStringExtra("KEY_NOTIFY");
        try {
            if (notify != null) {
                NotificationUtil.notifyByAlarmByReceiver(context, NotifyObject.from(notify));
            } else {
                // A missing id falls back to 0.
                Cocos2dxNotification.doNotify(context, AppActivity.class.getName(), intent.getStringExtra("ticker"),
                        intent.getStringExtra("title"), intent.getStringExtra("text"), intent.getIntExtra("id", 0));
            }
        } catch (Exception e) {
            // Any failure, a broken serialized object among them, is logged so the receiver does
            // not crash.
            Log.e(TAG, "onReceive", e);
        }
    }
}
