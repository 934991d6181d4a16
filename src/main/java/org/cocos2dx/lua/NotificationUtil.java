/*
 * Schedules local notifications as alarms through Cocos2dxAlarmManager, shows one when its alarm's
 * receiver hands back a NotifyObject, and cancels them again. Scheduling keeps two kinds of record
 * in the SHARE_PREFERENCE_NOTIFICATION preferences: a KEY_ALARM_ID<type> entry per notification
 * type and a running KEY_MAX_ALARM_ID counter. The clear methods read these to find the alarms to
 * cancel. One-shot alarms use the type as alarm id under TIMER_ACTION, repeated ones use counter
 * values under TIMER_REPEAT_ACTION, and a shown notification uses the type as its notification id.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {

    private static final String TAG = "NotificationUtil";

    /**
     * An entry with an empty times list gets one TIMER_ACTION alarm at firstTime; otherwise it
     * gets one TIMER_REPEAT_ACTION alarm per positive entry of times. The map keys are only used
     * to look up the values, never as ids.
     */
    public static void notifyByAlarm(Context context, Map<Integer,NotifyObject> msgMap){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("app", "notifyByAlarm:1 ");
        // Counts on from the alarms of earlier calls, so a new call doesn't replace them.
        int maxAlarmId = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE).getInt("KEY_MAX_ALARM_ID", 0);
        for( Integer id : msgMap.keySet() ){
            if(msgMap.containsKey(id) == false) {
                break;
            }
            Log.d("app", "notifyByAlarm:2 ");
            NotifyObject no = msgMap.get(id);
            // A null value stops the loop, so later entries are not scheduled; the counter is
            // still saved below.
            if(no == null){
                break;
            }
            Log.d("app", "notifyByAlarm:3 ");
            // With an empty times list, only a positive firstTime schedules anything; zero or a
            // negative value leaves this entry with no alarm and no stored key.
            if(no.times.size() <= 0){
                Log.d("app", "notifyByAlarm:4 ");
                long delayTime = no.firstTime;
                if(delayTime > 0){
                    //  只设置第一次提醒
                    try {
                        Log.d("app", "notifyByAlarm:5");
                        Map<String,Serializable> map = new HashMap<String,Serializable>();
                        map.put("KEY_NOTIFY_ID", no.type);
                        // NotifyObject.to serialises the object into the alarm payload; an empty
                        // result is only logged and is still stored, while an IOException skips
                        // this entry's key and alarm.
                        String value = NotifyObject.to(no);
                        if(value == null || value.trim().length() == 0){
                            Log.e("app", "notifyByAlarm: content null");
                        }else{
                            Log.d("app", "notifyByAlarm: " + value);
                        }

                        map.put("KEY_NOTIFY",value );
                        Log.d("app", "notifyByAlarm:11 ");
                        // The counter also grows for one-shot alarms, even though their id is the
                        // type. Example: starting from 0, a one-shot entry and then an entry with
                        // two positive times gives counter 1, repeat ids 2 and 3, and a stored
                        // total of 3.
                        ++maxAlarmId;

                        SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Key and value are both the type; clearNotifyMsg later cancels that value
                        // as a TIMER_ACTION id.
                        editor.putInt("KEY_ALARM_ID" + no.type, no.type);
                        editor.commit();

                        Log.d("app", "notifyByAlarm: " + no.type);

                        Cocos2dxAlarmManager.setAlarmTimer(context,no.type,delayTime,"TIMER_ACTION",map);

                    } catch (IOException e) {
                        Log.e("app", "notifyByAlarm: " + e.toString());
                        e.printStackTrace();
                    }
                }
            }else{
                Log.d("app", "notifyByAlarm:6");

                SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Stored even when no time in the list is positive, so clearing still cancels a
                // TIMER_ACTION alarm under this type.
                editor.putInt("KEY_ALARM_ID" + no.type, no.type);
                editor.commit();
                //  设置所有的提醒时间
                for(long delayTime : no.times) {
                    if(delayTime > 0){
                        try {
                            Map<String,Serializable> map = new HashMap<String,Serializable>();
                            map.put("KEY_NOTIFY_ID", no.type);
                            map.put("KEY_NOTIFY",NotifyObject.to(no));
                            ++maxAlarmId;
                            // Repeat alarms use the running counter as id, not the type, under
                            // their own action, so they never match an alarm kept by its type;
                            // clearAllNotifyMsg cancels ids 1 to KEY_MAX_ALARM_ID.
                            Cocos2dxAlarmManager.setAlarmTimer(context,maxAlarmId,delayTime,"TIMER_REPEAT_ACTION",map);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }     //遍历结束
        Log.d("app", "notifyByAlarm:7");
        SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Total alarms scheduled since the last clearAllNotifyMsg, this call's included.
        editor.putInt("KEY_MAX_ALARM_ID", maxAlarmId);
        editor.commit();
    }

    /**
     * Shows the notification at once with the type as notification id, so a later one of the same
     * type replaces it; null arguments are ignored.
     */
    public static void notifyByAlarmByReceiver(Context context, NotifyObject no){
        if(context == null || no == null){
            return;
        }
        Log.d("app", "notifyByAlarmByReceiver: 1");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMsg(context,no, no.type,System.currentTimeMillis(),manager);
    }

    private static void notifyMsg(Context context,NotifyObject no,int id,long showTime,NotificationManager manager){
        if(context == null || no == null){
            return;
        }
        if(manager == null){
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Always true when called from notifyByAlarmByReceiver, which passes the current time.
        if(showTime > 0){
            Intent intent = new Intent(context, no.activityClass);
            if(no.param != null && no.param.trim().length() > 0){
                intent.putExtra("param", no.param);
            }
            Notification notification = null;

            String content = no.content;
            // The type-based request code keeps one PendingIntent per type. FLAG_UPDATE_CURRENT
            // swaps in the newest param extra, and FLAG_IMMUTABLE is required from Android 12.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Log.d("app", "notifyMsg: " + no.type);
            Log.d("app", "notifyMsg: " + id);
            // Picks a builder by API level: a channel-based one from 8.0, NotificationCompat for
            // 6.0 to 7.1, and the plain builder for 4.1 to 5.1. Below that, notification stays
            // null and nothing is shown.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Creating an existing channel again only updates its name and description, so the
                // lights and vibration set here take effect only the first time.
                NotificationChannel channel = new NotificationChannel("my_channel_01","notice",NotificationManager.IMPORTANCE_LOW);

                channel.enableLights(true);
                channel.setDescription("just show notice");
                channel.enableLights(true); //开启指示灯
                channel.setLightColor(Color.GREEN); //指示灯颜色
                channel.enableVibration(true); //开启震动
                long[] pattern = {100,200,300,400,500,400,300,200,400};
                channel.setVibrationPattern(pattern); //震动模式
                manager.createNotificationChannel(channel);

                Notification.Builder builder = new Notification.Builder(context,"my_channel_01");
                builder.setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(no.title)
                        .setContentText(no.content)
                        .setOngoing(false)
                        .setSmallIcon(no.appicon_push)
                        .setWhen(System.currentTimeMillis());

                // The large icon comes from the activity's resources and is left out while no
                // activity exists.
                if(AppActivity.mActivity != null)
                {
                    builder.setLargeIcon(BitmapFactory.decodeResource(AppActivity.mActivity.getResources(), no.icon));
                }
                if(no.subText != null && no.subText.trim().length() > 0){
                    builder.setSubText(no.subText);
                }
                notification = builder.build();

            } else if(Build.VERSION.SDK_INT >= 23){
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(no.title)
                        .setContentText(content)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), no.icon))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSmallIcon(no.appicon_push)
                        .setWhen(System.currentTimeMillis());
                if(no.subText != null && no.subText.trim().length() > 0){
                    builder.setSubText(no.subText);
                }
                notification = builder.build();
            }else if(Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 22){
                Notification.Builder builder = new Notification.Builder(context);
                builder.setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(no.title)
                        .setContentText(no.content)
                        .setOngoing(false)
                        .setSmallIcon(no.appicon_push)
                        .setWhen(System.currentTimeMillis());

                if(AppActivity.mActivity != null)
                {
                    builder.setLargeIcon(BitmapFactory.decodeResource(AppActivity.mActivity.getResources(), no.icon));
                }
                if(no.subText != null && no.subText.trim().length() > 0){
                    builder.setSubText(no.subText);
                }
                notification = builder.build();
            }
            if(notification != null){
                manager.notify(id, notification);
                Log.d("app", "notifyMsg: ");
            }
        }
    }

    /**
     * Cancels every shown notification and every one-shot alarm recorded by type, then repeat ids
     * 1 to the saved counter, and finally removes the counter. Any exception is logged and ends
     * the remaining steps.
     */
    public static void clearAllNotifyMsg(Context context) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll(); //清除通知栏通知
            SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            Map<String, ?> keys = sp.getAll();
            for (Map.Entry<String, ?> entry : keys.entrySet()) {  //循环取出保存到本地闹钟id，并逐个清除
                // The substring test matches the per-type keys but not KEY_MAX_ALARM_ID, whose
                // text does not contain KEY_ALARM_ID.
                if(!entry.getKey().contains("KEY_ALARM_ID")) continue;
                // The stored value is the type as an int, turned back into a number through its
                // string form.
                String str = entry.getValue() + "";
                Log.d(TAG, "clearAllNotifyMsg: "+str);
                clearNotifyMsg(context,Integer.parseInt(str));				//清除单个消息
            }
            // The bound is read from preferences on each pass; with no saved counter, the default
            // 0 skips the loop.
            for (int alarmId = 1; alarmId <= sp.getInt("KEY_MAX_ALARM_ID", 0); alarmId++) {
                Cocos2dxAlarmManager.cancelAlarmTimer(context, "TIMER_REPEAT_ACTION", alarmId);
            }
            // Removing the counter lets the next notifyByAlarm count alarm ids from 0 again.
            sp.edit().remove("KEY_MAX_ALARM_ID").commit();//删除sp中记录闹钟总数id
        } catch (Exception e) {
            Log.e(TAG, "取消通知失败",e);
        }
    }

    /**
     * Cancels the shown notification with this id and the TIMER_ACTION alarm under the stored id,
     * which defaults to notifyId when no key was stored, then removes that key.
     */
    public static void clearNotifyMsg(Context context, int notifyId) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notifyId); //清除通知栏通知
            SharedPreferences sp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            int alarmId = sp.getInt("KEY_ALARM_ID" + notifyId, notifyId);
            int  maxAlarmId = sp.getInt("KEY_MAX_ALARM_ID", 1);
            Cocos2dxAlarmManager.cancelAlarmTimer(context, "TIMER_ACTION", alarmId);  //取消alarmmanager
            sp.edit().putInt("KEY_MAX_ALARM_ID", maxAlarmId-1);
            sp.edit().remove("KEY_ALARM_ID"+notifyId).commit(); //删除sp中记录闹钟id

        } catch (Exception e) {
            Log.e(TAG, "取消通知失败",e);
        }
    }
}
