/*
 * Static readers of device and app state that go into the analytics SDK's reports, plus the cookie
 * its requests send. Some take a Context from the caller; the others use the one
 * AnalysisController holds, so they depend on the controller having a context. The guarded readers
 * return -1 or an empty string when a service or adapter is missing; the rest pass on what the
 * platform returns.
 */
package com.zaltavik.analysis.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;

import analysis.controller.AnalysisController;

/**
 * Device facts that the user id request reports, and the cookie that the SDK's requests send.
 */
public class CommonInfo {

    /**
     * The context the no-argument readers use; it may be null until AnalysisController has one.
     */
    private static Context context() {
        return AnalysisController.getInstance().getContext();
    }

    /** The cookie: the app's open id and package. */
    public static String buildCookie(Context context) {
        // Example: open id abc and package pkg.game give "open_id=abc; pkg=pkg.game"; with a null
        // context the pkg value is empty.
        return "open_id=" + DeviceInfo.getOpenId() + "; pkg=" + (context == null ? "" : context.getPackageName());
    }

    /** The DRM-backed id, where the platform has none the android id. */
    public static String getDrmId() {
        Context c = context();
        // Always what DeviceInfo.getAndroidId gives for the controller's context; with no context
        // it is an empty string.
        return c == null ? "" : DeviceInfo.getAndroidId(c);
    }

    public static String getRootState() {
        // "1" as soon as an su file exists in any of the three folders, else "0"; only files are
        // checked, nothing is run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return "1";
            }
        }
        return "0";
    }

    public static int getBatteryLevel() {
        try {
            // A null receiver only reads the last sticky battery broadcast and registers nothing.
            // A null controller context throws here and, like every other failure, gives -1.
            Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        } catch (Throwable e) {
            return -1;
        }
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Total RAM in bytes.
        return info.totalMem;
    }

    public static long getFreeStorage(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        // Bytes free to this app on the volume that holds its files folder.
        return stat.getAvailableBytes();
    }

    public static String getNetworkStatus(Context context) {
        // "0" when there is no connection, otherwise DeviceInfo's network type number as a string.
        return DeviceInfo.isNetworkConnected(context) ? String.valueOf(DeviceInfo.getNetworkType(context)) : "0";
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty string when there is no telephony service; the operator name itself may also be
        // empty.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Milliseconds since boot. */
    public static long getUptime() {
        // Counts time in deep sleep too, unlike uptimeMillis.
        return SystemClock.elapsedRealtime();
    }

    public static int getRingerMode() {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // -1 when there is no audio service, else the AudioManager ringer mode constant.
        return am == null ? -1 : am.getRingerMode();
    }

    public static int getBrightness() {
        // -1 when the setting cannot be read.
        return Settings.System.getInt(context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /** Wall-clock time of the boot, in milliseconds. */
    public static long getBootTime() {
        // Now minus time since boot: a clock at 1,000,000 ms with 60,000 ms since boot gives
        // 940,000. The result moves whenever the wall clock is set.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static int getWifiState(Context context) {
        // Asks through the application context, not the caller's.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? -1 : wm.getWifiState();
    }

    public static int getBluetoothState(Context context) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // -1 when the device has no Bluetooth or the call throws, for example without
            // permission; the context argument is not used.
            return adapter == null ? -1 : adapter.getState();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? -1 : tm.getSimState();
    }

    public static int getAudioMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? -1 : am.getMode();
    }

    public static String getInputMethod() {
        // The id of the default keyboard, or null when the setting is not there.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }
}
