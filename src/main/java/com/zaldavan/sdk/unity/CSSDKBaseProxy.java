/*
 * Static helpers shared by the Unity bridge. They hold the host Activity through a weak reference,
 * find the resumed Activity by reflection on the framework's ActivityThread, and turn a JSON
 * payload into a string map. getActivity returns null before setsActivity is first given an
 * activity, or once the held one has been collected.
 */
package com.zaldavan.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.zaldavan.sdk.cservice.base.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSSDKBaseProxy {
    protected static final String TAG = "CSSDKProxy ===>";
    /**
     * A weak reference, so holding the game's activity here does not keep it from being collected.
     */
    private static WeakReference<Activity> sActivity;

    protected static Activity getActivity() {
        return (null == sActivity) ? null : sActivity.get();
    }

    protected static void setsActivity(final Activity activity) {
        // A null argument is ignored, so the activity held so far stays in place.
        if (null == activity) {
            return;
        }
        if (null != sActivity) {
            sActivity.clear();
        }
        sActivity = new WeakReference<>(activity);
    }

    protected static void unityLogi(String msg) {
        LogUtils.i("unityLogi:" + msg);
    }

    /**
     * Walks the framework's activity records and returns the first whose paused flag is false;
     * with more than one unpaused, the map's iteration order decides. It gives null when none
     * match or any reflective step throws, since every exception is caught and printed.
     */
    public static Activity getCurrentActivity() {
        Activity currentActivity = null;
        Class activityThreadClass;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    // 正在使用的activity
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentActivity;
    }

    public static HashMap<String, String> convertJsonToMap(String jsonText) {
        //{"array":[{"k":"key","v":"value"}]}
        HashMap<String, String> map = null;
        // Returns null for empty text, invalid JSON, or a missing or empty "array". Pairs with an
        // empty k or v are skipped, and a repeated key keeps its last value:
        // {"array":[{"k":"a","v":"1"},{"k":"b","v":""}]} yields {a=1}.
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                JSONArray jsonArray = jsonObject.optJSONArray("array");
                if (jsonArray != null && jsonArray.length() > 0) {
                    map = new HashMap<>();
                    String k;
                    String v;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object throws here; the catch below then
                        // returns the entries read so far.
                        JSONObject message = jsonArray.getJSONObject(i);
                        k = message.optString("k");
                        v = message.optString("v");
                        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                            map.put(k, v);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
