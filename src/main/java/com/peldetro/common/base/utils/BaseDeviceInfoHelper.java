/*
 * Static getters that turn device and app state into strings or numbers for the tracking maps.
 * Some use DeviceInfo's inherited helpers, such as getAdvertisingId, getBrand, getAndroidId and
 * getActiveNetworkInfo. Others read Build, Locale, the display metrics, ActivityManager and StatFs
 * directly. Only getGaid has a side effect: it caches the advertising id in the base preferences
 * under KEY_GAID. The memory getters need OpenUpBaseSDK.init to have run first. Every call reads
 * the state fresh, so nothing here is stale.
 */
package com.peldetro.common.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.tool.utils.CpuUtils;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.UserAgentHelper;

import java.util.Locale;

/**
 * Device and app facts for the tracking config maps and the SDKs' requests: the analytics SDK's
 * DeviceInfo (package, versions, locale, network, ids...) and what the base adds to it.
 */
public class BaseDeviceInfoHelper extends DeviceInfo {

    /** The advertising id: the one the base stored, else the device's (kept when found). */
    public static String getGaid(Context context) {
        String gaid = BaseSpHelper.getString(context, BaseStrTable.KEY_GAID);
        // An empty stored value counts as missing, just as null does. An empty lookup result is
        // never stored, so the device lookup repeats on every call until one succeeds.
        if (TextUtils.isEmpty(gaid)) {
            gaid = getAdvertisingId(context);
            if (!TextUtils.isEmpty(gaid)) {
                BaseSpHelper.putString(context, BaseStrTable.KEY_GAID, gaid);
            }
        }
        return gaid;
    }

    public static String getOrientation(Context context) {
        // Anything other than landscape, including an undefined orientation, is reported as
        // portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    public static String getLocale2() {
        // The country code of the default locale, such as "US", or an empty string when the locale
        // has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getOsAndVersion() {
        return "android " + Build.VERSION.RELEASE;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getBuildBrand() {
        return getBrand();
    }

    public static String getBuildVersion() {
        // The API level as a decimal string.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDmWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The current display metrics follow the orientation, so width and height swap when the
        // device rotates.
        return String.valueOf(dm.widthPixels);
    }

    public static String getDmHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return String.valueOf(dm.heightPixels);
    }

    public static boolean hasFB(Context context) {
        try {
            // Flag 0 asks for no extra package details. Any failure, not just
            // NameNotFoundException, counts as the package being absent.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context context = com.peldetro.common.OpenUpBaseSDK.getContext();
        // Without a context from OpenUpBaseSDK.init, the info keeps its default zeros, so the
        // memory getters report "0".
        if (context != null) {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        }
        return info;
    }

    /** In MB. */
    public static String getTotalMemory() {
        // Shifting right by 20 divides by 1,048,576 and rounds down: 3,221,225,472 bytes gives
        // 3072.
        return String.valueOf(memoryInfo().totalMem >> 20);
    }

    /** In MB. */
    public static String getAvailableMemory() {
        return String.valueOf(memoryInfo().availMem >> 20);
    }

    /** In MB. */
    public static long getDiskSpace() {
        // Measures the partition that holds the data directory, not external storage. A new StatFs
        // on each call keeps the figure current.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getTotalBytes() >> 20;
    }

    /** In MB. */
    public static long getDiskFreeSpace() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // getAvailableBytes leaves out blocks reserved for the system, so it can be lower than the
        // count of free blocks.
        return fs.getAvailableBytes() >> 20;
    }

    public static String getCpuInfo() {
        // Joins the ABI and the core count with a comma, for example "arm64-v8a,8".
        return CpuUtils.getCpuAbi() + "," + CpuUtils.getNumCpuCores();
    }

    public static String getAId(Context context) {
        return getAndroidId(context);
    }

    /** "wifi" for Wi-Fi, the lower-case type name ("mobile"...) otherwise, "none" offline. */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Null info means there is no active network. A network that exists but is not connected
        // also gives "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Locale.US makes the lowercasing independent of the device language, so "MOBILE" becomes
        // "mobile" even under a Turkish locale.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName().toLowerCase(Locale.US);
    }

    public static String getUserAgent(Context context) {
        return UserAgentHelper.getUserAgent(null);
    }
}
