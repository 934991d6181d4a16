/*
 * Holds the Activity the Unity bridge works against and offers a reflective lookup of the running
 * one. Only a weak reference is kept, so a destroyed Activity can be collected; getActivity then
 * returns null, which callers treat as a cue to look it up again. getCurrentActivity needs no
 * stored state; UPTraceProxy uses it as the fallback when the Unity-side lookup finds no Activity.
 */
package com.zaltavik.unity;

import android.app.Activity;
import android.util.Log;

import app.strings.StringTable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class UPActivityHolder {

    /**
     * 当前Activity对象
     */
    private static WeakReference<Activity> activityRef;


    /**
     * Used as the Android log tag; logInfo and logError also prepend their tag argument, so
     * callers passing TAG show it twice.
     */
    protected static final String TAG = "UPProxy ===>";

    protected static void logInfo(String tag, String msg) {
        Log.i(TAG, tag + msg);
    }

    protected static void logError(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }

    protected static void setActivity(Activity pActivity) {

        // A null argument is ignored, so a failed lookup never replaces a reference that may still
        // be live.
        if(pActivity == null){
            return;
        }
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = new WeakReference<Activity>(pActivity);
    }

    protected static Activity getActivity() {

        return activityRef == null ? null : activityRef.get();
    }

    // Returns the activity of the first record that is not paused, looked up via reflection.
    public static Activity getCurrentActivity() {

        Activity currentActivity = null;
        Class activityThreadClass = null;

        try {
            // Every name comes from StringTable; a missing class, method or field is caught below
            // and the method then returns null.
            activityThreadClass = Class.forName(StringTable.ACTIVITY_CLASS_NAME);
            Method m = activityThreadClass.getMethod(StringTable.ACTIVITY_GETTER_METHOD);
            Object activityThread = m.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField(StringTable.ACTIVITY_RECORDS_FIELD);
            activitiesField.setAccessible(true);
            Map activities =  (Map) activitiesField.get(activityThread);
            // If several records are unpaused, the map's iteration order decides which activity is
            // returned; if all are paused, the result stays null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");

                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception pE) {
            pE.printStackTrace();
        }

        return currentActivity;
    }
}
