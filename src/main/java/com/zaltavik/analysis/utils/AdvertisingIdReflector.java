/*
 * Gets the advertising id by reflection, so the app builds and runs whether or not the library
 * that holds AdvertisingIdClient is packaged.
 */
package com.zaltavik.analysis.utils;

import android.content.Context;

/**
 * Reads the advertising id through Google's AdvertisingIdClient, found by reflection, when the app
 * ships it.
 */
class AdvertisingIdReflector {

    /**
     * getAdvertisingIdInfo is static, hence the null receiver. Every failure goes to the caller,
     * e.g. ClassNotFoundException when the class is not in the app.
     */
    static String getAdvertisingId(Context context) throws Exception {
        Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        return (String) info.getClass().getMethod("getId").invoke(info);
    }
}
