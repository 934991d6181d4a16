/*
 * Detects whether the activity's screen has a notch and records a notch height in shared static
 * fields. hasBangsInStatusBar marks the check as done and branches on the Android version. On P
 * and above it asks the decor view's root insets for a display cutout. Below P it dispatches on
 * the lower-cased manufacturer to a vendor probe that uses reflection, a system property or a
 * system feature. Each path returns whether a notch was found and writes sBangsHeight only when
 * one was. getBangsHeight and isCheckedBangs let callers read the result later.
 */
package com.ms.sdk.unity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.peldetro.common.tool.LogHelper;

import java.lang.reflect.Method;

/**
 * 刘海屏检测, 新增以下厂商判断
 * 厂商:
 *      huawei
 *      xiaomi
 *      oppo
 *      vivo
 **/
public class MsBangsHelper {

    /**
     * Passed as the only argument to FtFeature.isFeatureSupport in hasBangsVivo.
     */
    private static final int VIVO_NOTCH = 0x00000020; // 是否有刘海
    /**
     * Written only by a probe that reports a notch and never reset when a later check finds none.
     * It stays 0 until the first positive result.
     */
    private static int sBangsHeight;                 // 刘海高度
    private static boolean sCheckedBangs;            // 是否获取过"刘海"高度

    public static int getBangsHeight() {
        return sBangsHeight;
    }

    /**
     * True once hasBangsInStatusBar has run, even if it returned early or found nothing. This
     * separates "not checked yet" from "no notch".
     */
    public static boolean isCheckedBangs() {
        return sCheckedBangs;
    }

    public static boolean hasBangsInStatusBar(Activity activity) {
        // Set first so the flag holds even when the empty-manufacturer check returns early.
        sCheckedBangs = true;
        boolean result = false;

        // On API 28 and above, any non-null cutout counts as a notch, whatever its size or
        // position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android P版本及以上
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                result = true;
                sBangsHeight = getStatuBarsHeight(activity); // 刘海高度 = 状态栏
            }
        } else {
            String manufacturer = Build.MANUFACTURER; // MANUFACTURER :HUAWEI

            // A null or empty manufacturer returns false before anything is logged.
            if (TextUtils.isEmpty(manufacturer)) return result;
            LogHelper.cpLogI("MANUFACTURER :" + manufacturer);

            // Lower-casing lets "HUAWEI" or "Xiaomi" match. Any other maker falls through the
            // switch and the method returns false.
            switch (manufacturer.toLowerCase()) {
                case "huawei":
                    result = hasBangsHw(activity);
                    break;
                case "xiaomi":
                    result = hasBngsXiaomi(activity);
                    break;
                case "oppo":
                    result = hasBangsOppo(activity);
                    break;
                case "vivo":
                    result = hasBangsVivo(activity);
                    break;
            }
        }
        return result;
    }

    /**
     * 华为设备是否有"刘海", 有刘海返回true, 否则返回false
     */
    private static boolean hasBangsHw(Activity activity) {
        boolean result = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Reflection is used so this compiles on any device. Where the class is absent,
            // loadClass throws and the catch leaves result false.
            Class clazz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = clazz.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the Class object passed as
            // receiver is ignored.
            result = (boolean) get.invoke(clazz); // 是否有刘海
            if (result) {
                Method getNotchSize = clazz.getMethod("getNotchSize");
                int[] notch_size = (int[]) getNotchSize.invoke(clazz);
                // The height is taken from the second element only when exactly two values come
                // back; otherwise the fixed fallback is used.
                if (notch_size != null && notch_size.length == 2) {
                    // notch_size[0]是刘海宽度, notch_size[1]是刘海高度
                    sBangsHeight = notch_size[1];
                } else {
                    sBangsHeight = 80; // 如果未获取到, 则刘海高可以"写固定值" => 80
                }
            }
        } catch (Exception e) {
        }
        // If getNotchSize throws after hasNotchInScreen returned true, the method still returns
        // true and sBangsHeight keeps its previous value.
        return result;
    }

    /**
     * vivo 通过 FtFeature 判断是否刘海屏 (VIVO_NOTCH):
     * 刘海高度 = vivo_h - view_h, 与状态栏高度比较
     * 状态栏:  getStatuBarsHeight(activity)
     * vivo_h: display h 应用显示区域h
     * view_h: decor view 高度
     */
    private static boolean hasBangsVivo(Activity activity) {
        boolean result = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // A true result only means the feature flag is supported; the height is derived below.
            result = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
            if (result) {
                // The decor view height is 0 before layout. The difference then equals the whole
                // display height, and the min below reduces it to the status bar height.
                int viewHeight = activity.getWindow().getDecorView().getHeight();
                Display display = activity.getWindowManager().getDefaultDisplay();

                Point point = new Point();
                // getRealSize, available from API 17, includes system bars. Older devices use
                // getSize, which excludes them and yields a smaller difference.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(point);
                } else {
                    display.getSize(point);
                }
                int vivoH = point.y;

                int statuBarsHeight = getStatuBarsHeight(activity);
                // Example: a real height of 2340 and a decor height of 2260 give 80. A status bar
                // of 80 stores 0, while a status bar of 90 stores min(90, 80) = 80.
                int bangsMinusStatuBar = vivoH - viewHeight; // 刘海高度 - 状态栏
                if (bangsMinusStatuBar == statuBarsHeight) {
                    sBangsHeight = 0;
                } else {
                    // 比较"取小值"
                    int bangsHeight = Math.min(statuBarsHeight, bangsMinusStatuBar);
                    sBangsHeight = bangsHeight;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * OPPO 通过系统特性判断是否刘海屏
     */
    private static boolean hasBangsOppo(Activity activity) {
        // Notch presence comes from a declared system feature. No size is queried, so a notch
        // always gets the fixed height of 80.
        boolean bangs = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (bangs) sBangsHeight = 80; // 刘海高"写固定值" => 80
        return bangs;
    }

    /**
     * xiaomi 通过系统属性 ro.miui.notch 判断是否刘海屏
     */
    private static boolean hasBngsXiaomi(Activity activity) {
        int cont = 0;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class systemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method method = systemProperties.getMethod("getInt", String.class, int.class);
            // Calls SystemProperties.getInt with a default of 0. A missing property and a
            // reflection failure both leave cont at 0, which reports no notch.
            cont = (int) method.invoke(systemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cont == 1) {
            int statuBarsHeight = getStatuBarsHeight(activity);
            sBangsHeight = statuBarsHeight;
            // Status bar heights under 89 are raised to at least 89: 60 gives max(65, 89) = 89,
            // and 86 gives 91. A height of 100 is stored unchanged.
            if (statuBarsHeight < 89) {
                sBangsHeight = statuBarsHeight + 5;
                sBangsHeight = Math.max(sBangsHeight, 89);
            }
        }
        return cont == 1;
    }

    /**
     * Looks the platform dimen up by name and returns its pixel size. getIdentifier returns 0 when
     * the name is not found, and the height then stays 0.
     */
    private static int getStatuBarsHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
