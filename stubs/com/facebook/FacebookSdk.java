/*
 * Stand-in for the Facebook SDK's settings: the app id from the manifest's meta-data of the app
 * that last signed in through login.LoginManager.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

public class FacebookSdk {
    static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getApplicationId() {
        try {
            return sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (Exception e) {
            return null;
        }
    }
}
