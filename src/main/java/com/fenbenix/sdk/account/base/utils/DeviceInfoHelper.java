/*
 * Keeps the SDK's context and device id. init stores the application context in LoginCenter and
 * reads ANDROID_ID as the device id.
 */
package com.fenbenix.sdk.account.base.utils;

import android.content.Context;
import android.provider.Settings;

import com.fenbenix.sdk.account.business.LoginCenter;

/**
 * Keeps the application context and the device id the account requests send as gaid.
 */
public class DeviceInfoHelper {
    private static String sDeviceId;

    public static void init(Context context) {
        LoginCenter.resetContext(context.getApplicationContext());
        sDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        // Returns an empty string, never null, before init or when the system gives no id.
        return sDeviceId == null ? "" : sDeviceId;
    }
}
