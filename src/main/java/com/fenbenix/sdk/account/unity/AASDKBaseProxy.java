/*
 * Static base for the Unity bridge. It holds a weak reference to the activity Unity registers, and
 * it can also find the foreground activity by reflecting into the framework's ActivityThread.
 * Because the reference is weak, getActivity may return null once that activity has been
 * collected.
 */
package com.fenbenix.sdk.account.unity;

import android.app.Activity;

import com.fenbenix.sdk.account.base.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;

public class  AASDKBaseProxy {
    protected static final String TAG = "UPProxy ===>";

    /**
     * Null until the first setsActivity call with a non-null activity, and replaced on each later
     * one.
     */
    private static WeakReference<Activity> sActivity;



    protected static void unityLogi(String log) {
        LogUtils.i("unityLogi:" + log);
    }

    protected static Activity getActivity() {
        return sActivity != null ? sActivity.get() : null;
    }

    /**
     * 获取当前未暂停的Activity
     * 利用反射机制，无需context，直接获取当前Activity
     *
     * @return 当前Activity
     */
    public static Activity getCurrentActivity() {
        // Stays null and is returned when no unpaused record is found or any reflection step
        // fails.
        Activity currentActivity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            // Reads the private mActivities map, whose values are per-activity records holding the
            // private paused and activity fields read below.
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Collection activityRecords = ((Map) activitiesField.get(activityThread)).values();
            for (Object activityRecord : activityRecords) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // Returns the first record that is not paused; if several are unpaused, the map's
                // iteration order decides which one.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentActivity;
    }

    protected static void setsActivity(Activity activity) {
        // A null argument is ignored, so the previously registered activity stays in place.
        if (activity == null){
            return;
        }

        if (sActivity != null) {
            sActivity.clear();
        }
        sActivity = new WeakReference<Activity>(activity);
    }
}
