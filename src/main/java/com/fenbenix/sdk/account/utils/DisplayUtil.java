/*
 * Applies the orientation LoginCenter reports to an SDK activity, while still letting the sensor
 * flip it within landscape or within portrait.
 */
package com.fenbenix.sdk.account.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.fenbenix.sdk.account.business.LoginCenter;

public class DisplayUtil {
    /**
     * Keeps the SDK's screens in the game's orientation, as seen when the SDK screen was asked for.
     */
    public static void setDefaultDisplay(Activity activity) {
        // Any value other than landscape or portrait, such as undefined, leaves the activity's
        // requested orientation as it was.
        int orientation = LoginCenter.getScreenOrientation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
