/*
 * Detects, by class lookup, which analysis library variant is on the classpath, and reports the
 * device's network state as small int codes with matching names. UpAnalysis uses the analysis*
 * probes to choose where each call goes. The network helpers read ConnectivityManager afresh on
 * each call. getNetworkSubType returns codes from -1 to 4, and getNetworkSubTypeName turns those
 * codes into labels. The only shared state is three static flags, and only sdkExists is ever read
 * back.
 */
package com.peldetro.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

    private static boolean oldExists;
    private static boolean newExists;
    private static boolean sdkExists;

    /**
     * Returns true unconditionally, so a caller that reaches this check after analysisSdkExists is
     * false always takes its last branch.
     */
    public static boolean analysisCoreSdkExists() {
        return true;
    }

    /**
     * Runs Class.forName on every call instead of reading oldExists, so no result is cached here;
     * the field only records the latest probe.
     */
    public static boolean analysisOldExists() {
        try {
            Class.forName(com.up.ads.uff3f.__.__.︴﹏);
            oldExists = true;
        } catch (ClassNotFoundException e) {
            oldExists = false;
        }

        return oldExists;
    }

    /**
     * Same probe as analysisOldExists against another class name; callers test this one first, so
     * it wins when both classes load.
     */
    public static boolean analysisNewExists() {
        try {
            Class.forName(com.up.ads.uff3f.__.__.︴﹍);
            newExists = true;
        } catch (ClassNotFoundException e) {
            newExists = false;
        }

        return newExists;
    }

    public static boolean analysisSdkExists() {
        // Only a true result is cached. Once either class has loaded, this returns at once, while
        // a false result probes both classes again on every call.
        if (sdkExists) {
            return true;
        } else {
            // Short-circuits, so the second lookup runs only when analysisOldExists is false.
            sdkExists = analysisOldExists() || analysisNewExists();
            return sdkExists;
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Any Throwable, including one from a null context or a missing service, becomes a null
        // result, which isNetworkAvailable reads as no connection.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(getActiveNetworkInfo(context));
    }

    public static boolean isNetworkAvailable(NetworkInfo info) {
        // Null counts as offline, so a failed lookup in getActiveNetworkInfo yields false rather
        // than an exception.
        return info != null && info.isConnected();
    }

    /**
     * WIFI
     **/
    public static final int TYPE_WIFI = 1;
    /**
     * 2G
     **/
    public static final int TYPE_2G = 2;
    /**
     * 3G wcdma
     **/
    public static final int TYPE_3G = 3;
    /**
     * 4G lte
     **/
    public static final int TYPE_4G = 4;
    /**
     * 未知
     **/
    public static final int TYPE_UNKNOWN = 0;
    /**
     * 无网络
     **/
    public static final int TYPE_NONE = -1;

    /**
     * TD_SCDMA
     */
    public static final int NETWORK_TD_SCDMA = 17;

    /**
     * HuaWei TDS 新增
     */
    public static final int NETWORK_HUAWEI_TDS_HSDPA = 18;


    public static String getNetworkSubTypeName(Context context) {
        return getNetworkSubTypeName(context, "NA");
    }

    public static String getNetworkSubTypeName(Context context, String defaultName) {
        return getNetworkSubTypeName(getNetworkSubType(context), defaultName);
    }

    public static String getNetworkSubTypeName(int type) {
        return getNetworkSubTypeName(type, "NA");
    }

    public static String getNetworkSubTypeName(int type, String defaultName) {
        // Codes -1 through 4 map to fixed labels whatever defaultName is, and code 4 leaves the
        // switch to reach the final return. Example: 3 gives "3G", 0 gives "NA" even when
        // defaultName is "unknown", and 7 gives defaultName.
        switch (type) {
            default:
                return defaultName;
            case -1:
                return "NONE";
            case 0:
                return "NA";
            case 1:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
        }
        return "4G";
    }

    /**
     * Wi-Fi is checked first and wins even when mobile data is also up, and a Wi-Fi link that is
     * still connecting already counts. Nothing in this method catches exceptions, unlike
     * getActiveNetworkInfo.
     */
    public static int getNetworkSubType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()))
            return 1;
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Mobile must be both available and connected-or-connecting. Otherwise, and when no mobile
        // info exists, the method ends with -1, the TYPE_NONE value.
        if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnectedOrConnecting()))
            switch (networkInfo.getSubtype()) {
                default:
                    return 0;
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 2;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case NETWORK_TD_SCDMA:
                case NETWORK_HUAWEI_TDS_HSDPA:
                    return 3;
                /**
                 * lte
                 **/
                case 13:
                    return 4;
            }
        return -1;
    }

    /**
     * Alias that returns exactly the getNetworkSubType code.
     */
    public static int getNetworkType(Context context) {
        return getNetworkSubType(context);
    }
}
