/*
 * Gathers device, app, network and identity facts as static helpers, many of which catch failures
 * and return a fallback such as "", 0 or null instead of throwing. Two identity values are cached:
 * the open id in the static openId field backed by SharedPrefsHelper, and the advertising id in
 * SharedPrefsHelper only. getDeviceId and getDeviceToken build on getAdvertisingId and fall back
 * to the Android id. The process helpers tell the main process from sub-processes by comparing the
 * current process name with the package name. URL-encoding, MD5 hex, JSON and small file
 * read/write helpers round it out.
 */
package com.zaltavik.analysis.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.peldetro.common.base.utils.ALYAdvertisingIdClient;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;
import analysis.controller.AnalysisController;
import app.strings.StringTable;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Results of getNetworkType: Wi-Fi wins over mobile, TYPE_NONE means no connected network, and
     * TYPE_UNKNOWN covers a null context, an unlisted mobile subtype or an exception.
     */
    public static final int TYPE_3G = 3;
    public static final int TYPE_2G = 2;
    public static final int TYPE_4G = 4;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NONE = -1;
    /**
     * Extra mobile subtype codes that getNetworkType maps to TYPE_3G alongside the
     * TelephonyManager constants.
     */
    public static final int NETWORK_TD_SCDMA = 17;
    public static final int NETWORK_HUAWEI_TDS_HSDPA = 18;
    /**
     * Process-wide cache for getOpenId; once it is non-empty it is returned without reading
     * preferences.
     */
    public static String openId;

    /**
     * True only when both arguments are non-null and the process name equals the package name
     * exactly; a process whose name adds a suffix after the package name gives false.
     */
    private static boolean isCurrentPackage(Context context, String processName) {
        return processName != null && context != null && context.getPackageName().equals(processName);
    }

    /**
     * Walks the running app processes for the entry whose pid matches this process and whose name
     * is non-null. It returns null when the list is null, when no entry matches, or when any call
     * throws.
     */
    public static String getCurrentProcessName(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return null;
            } else {
                Iterator iterator = processes.iterator();

                RunningAppProcessInfo info;
                // The loop leaves by return once the iterator is exhausted; otherwise it skips
                // entries until one has this pid and a non-null name.
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    info = (RunningAppProcessInfo) iterator.next();
                } while (info.pid != Process.myPid() || info.processName == null);

                return info.processName;
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Returns 0 when the package lookup throws, so 0 also means unknown to callers.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return 0;
        }
    }

    /**
     * Hashes the string's bytes, in the platform default charset, with MD5 and renders the 16-byte
     * digest as 32 lowercase hex characters. It throws NoSuchAlgorithmException if MD5 is
     * unavailable and NullPointerException for null input.
     */
    public static String md5Hex(String s) throws IOException, NoSuchAlgorithmException {
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] bs = s.getBytes();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(bs, 0, bs.length);
        byte[] digest = md5.digest();
        char[] cs = new char[digest.length * 2];
        int idx = 0;
        byte[] arr;
        int length = (arr = digest).length;

        for (int i = 0; i < length; ++i) {
            byte b = arr[i];
            // High nibble first; the unsigned shift and the mask with 15 keep the index in 0..15
            // even for negative bytes, so a byte of -1 becomes int 0xffffffff, shifts to
            // 0x0fffffff and masks to 15, giving 'f' then 'f'.
            cs[idx++] = hex[b >>> 4 & 15];
            cs[idx++] = hex[b & 15];
        }

        return new String(cs);
    }

    /**
     * Returns "" for empty input; input that already looks encoded is passed through as it is.
     */
    public static String encodeIfNeeded(String value) {
        // TextUtils.isEmpty also treats null as empty, so null input yields "" rather than
        // throwing.
        if (TextUtils.isEmpty(value)) {
            return "";
        } else if (isUrlEncoded(value)) {
            return value;
        } else {
            try {
                // An encoding failure also returns "", so callers cannot tell it apart from empty
                // input.
                return URLEncoder.encode(value, "UTF-8");
            } catch (Throwable e) {
                return "";
            }
        }
    }

    /**
     * The value counts as already encoded when every character is either in the set marked below
     * or starts an escape: a character with code 37 followed by two characters that isHexChar
     * accepts. Any other character returns false, and encodeIfNeeded then encodes the whole value.
     * The BitSet is rebuilt on every call.
     */
    private static boolean isUrlEncoded(String value) {
        BitSet dontNeedEncoding = new BitSet(256);

        int i;
        for (i = 97; i <= 122; ++i) {
            dontNeedEncoding.set(i);
        }

        for (i = 65; i <= 90; ++i) {
            dontNeedEncoding.set(i);
        }

        for (i = 48; i <= 57; ++i) {
            dontNeedEncoding.set(i);
        }

        dontNeedEncoding.set(43);
        dontNeedEncoding.set(45);
        dontNeedEncoding.set(95);
        dontNeedEncoding.set(46);
        dontNeedEncoding.set(42);
        boolean needToChange = false;
        i = 0;

        // For a plain character i moves on by one. For a valid escape it moves on by three: two
        // pre-increments and one more.
        while (i < value.length()) {
            char c = value.charAt(i);
            if (dontNeedEncoding.get(c)) {
                ++i;
            } else if (c == 37 && i + 2 < value.length()) {
                char c1 = value.charAt(++i);
                char c2 = value.charAt(++i);
                if (isHexChar(c1) && isHexChar(c2)) {
                    ++i;
                } else {
                    needToChange = true;
                    break;
                }
            } else {
                needToChange = true;
                break;
            }
        }

        return !needToChange;
    }

    private static boolean isHexChar(char c) {
        return c >= 48 && c <= 57 || c >= 65 && c <= 70;
    }

    /**
     * Returns midnight at the start of today in the default time zone, in epoch milliseconds, or 0
     * if the Calendar calls throw.
     */
    public static long getDate() {
        long date = 0L;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            date = calendar.getTimeInMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * Spaces in the model string become underscores, so "Pixel 7" becomes "Pixel_7". If reading or
     * replacing throws, the result is "".
     */
    public static String getModel() {
        String model = "";

        try {
            model = Build.MODEL.replace(" ", "_");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return model;
    }

    /**
     * Lazily creates a persistent open id. It tries the cached static value first, then the stored
     * preference, and otherwise makes a fresh one with generateOpenId and saves it back. When
     * SharedPrefsHelper is not ready it returns "" without caching, so a later call tries again.
     */
    public static String getOpenId() {
        if (!TextUtils.isEmpty(openId)) {
            return openId;
        } else if (SharedPrefsHelper.isReady()) {
            openId = SharedPrefsHelper.getString(StringTable.OPEN_ID_KEY);
            // If generateOpenId itself returns "", that empty value is stored, and the next call
            // generates a new one again.
            if (TextUtils.isEmpty(openId)) {
                openId = generateOpenId();
                SharedPrefsHelper.putString(StringTable.OPEN_ID_KEY, openId);
            }
            return openId;
        } else {
            return "";
        }
    }

    /**
     * Falls back to 0 if reading the SDK level throws.
     */
    public static int getOsVersion() {
        int sdkVersion = 0;

        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sdkVersion;
    }

    /**
     * Any Throwable from loading, including linkage errors, counts as absent. Class.forName with
     * one argument also runs the class's static initialiser.
     */
    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Hashes a random UUID string with md5Hex into 32 hex characters; any failure gives "".
     */
    public static String generateOpenId() {
        try {
            UUID uuid = UUID.randomUUID();
            return md5Hex(uuid.toString());
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getOsRelease() {
        String osVersion = "";

        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return osVersion;
    }

    /**
     * Wraps the two arguments in fixed literals; for example tag "s_" and f "x" give
     * "2s_XXx^^^^00,00".
     */
    public static String buildSignature(String deviceTag, String f) {
        return "2" + deviceTag + "XX" + f + "^^^^00,00";
    }

    /**
     * Reads the default display's metrics in pixels. There is no try/catch here, so a null context
     * or a missing WindowManager throws to the caller.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * False for a null context. Otherwise true only when getCurrentProcessName returns exactly the
     * package name, so a failed lookup, which gives null, also yields false.
     */
    public static boolean isMainProcess(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        String pName = getCurrentProcessName(context);
        result = isCurrentPackage(context, pName);
        return result;
    }

    public static String buildFixedKey(Context context) {
        String part = "";

        try {
            String fixKey = part + "" + "_" + part;
            return fixKey.length() > 61 ? fixKey.substring(0, 61) : fixKey;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns the default Locale's toString form, e.g. "en_US", or "" if the lookup throws.
     */
    public static String getLocale(Context context) {
        String localeName = "";

        try {
            Locale locale = context.getResources().getConfiguration().locale;
            localeName = Locale.getDefault().toString();
        } catch (Throwable throwable) {
            ;
        }

        return localeName;
    }

    /**
     * True only when an active network exists and reports itself connected. A failed lookup yields
     * null, which counts as offline.
     */
    public static boolean isNetworkConnected(Context c) {
        return isConnected(getActiveNetworkInfo(c));
    }

    /**
     * Uses the same space-to-underscore replacement as getModel.
     */
    public static String getManufacturer() {
        String manufaturer = "";

        try {
            manufaturer = Build.MANUFACTURER.replace(" ", "_");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return manufaturer;
    }

    /**
     * Puts each entry into a JSONObject, then URL-encodes the JSON text as UTF-8. Any failure,
     * including a null map or a null key, returns "".
     */
    public static String mapToEncodedJson(Map<String, String> paramMap) {
        try {
            JSONObject valObj = new JSONObject();
            Iterator iterator = paramMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                valObj.put((String) entry.getKey(), (String) entry.getValue());
            }

            return URLEncoder.encode(valObj.toString(), "UTF-8");
        } catch (Throwable ex) {
            return "";
        }
    }

    /**
     * Builds session + "_" + reserved + "_". The reserved part is blanked when null or equal to
     * the session, so session "abc" with reserved "abc" gives "abc__".
     */
    public static String buildDeviceTag(Context context) {
        String session_value = getSessionValue(context);
        String reservedField = getReservedField(context);
        if (reservedField == null || reservedField.equals(session_value)) {
            reservedField = "";
        }

        return session_value + "_" + reservedField + "_";
    }

    /**
     * Returns null when the service call throws; isConnected treats that as offline.
     */
    public static NetworkInfo getActiveNetworkInfo(Context c) {
        try {
            return ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the current session value from AnalysisController. Any exception or null value becomes
     * "", so callers never get null.
     */
    public static String getSessionValue(Context context) {
        String session_value = "";

        try {
            if (TextUtils.isEmpty(session_value)) {
                session_value = AnalysisController.getInstance().getSessionData().sessionValue;
                if (session_value == null) {
                    session_value = "";
                }
            }
        } catch (Exception ex) {
        }

        if (session_value == null) {
            session_value = "";
        }

        return session_value;
    }

    public static String getReservedField(Context context) {
        return "";
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Throwable throwable) {
            return "";
        }
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns "" for the main process or when the name is unknown. For any other process it
     * returns the 32-character MD5 hex of the process name. If hashing throws, the raw process
     * name is returned instead.
     */
    public static String getSubProcessHash(Context context) {

        String strRet = "";
        String processName = "";
        try {
            // 如果是子进程，获取进程特征(MD5 hash the process Name)
            processName = getCurrentProcessName(context);
            boolean isMain = isCurrentPackage(context, processName);
            // These lines are logged only when the SDK debug flag is on.
            if (ALYSDKConstant.sDebugLog) {
                AlyLog.logInfo("|   processName: " + processName);
                AlyLog.logInfo("| isMainProcess: " + isMain);
            }
            if (!TextUtils.isEmpty(processName) && !isMain) {
                strRet = md5Hex(processName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            strRet = processName;
        }
        return strRet;
    }

    /**
     * Classifies the connection: Wi-Fi first, then the mobile network's subtype as 2G, 3G or 4G,
     * and TYPE_NONE when neither is connected.
     */
    public static int getNetworkType(Context context) {
        // Check for null context
        if (context == null) {
            return TYPE_UNKNOWN;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is checked first, so it wins when both are up.
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                return TYPE_WIFI;
            }

            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Mobile must be both available and connected or connecting; otherwise the method
            // returns TYPE_NONE.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting()) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case NETWORK_TD_SCDMA:
                    case NETWORK_HUAWEI_TDS_HSDPA:
                        return TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return TYPE_4G;
                }
                // Any mobile subtype not listed above lands here.
                return TYPE_UNKNOWN;
            }
            return TYPE_NONE;
        } catch (Exception ex) {
            ex.printStackTrace();
            return TYPE_UNKNOWN;
        }
    }

    /**
     * Returns the stored advertising id when there is one. Otherwise it tries the reflection route
     * if the Play services client class loads, then the ALYAdvertisingIdClient binding route if
     * the id is still empty. Any non-empty result is saved, and any Throwable yields "".
     */
    public static String getAdvertisingId(Context context) {

        String uuid = "";
        Class clientClass = null;
        try {
            uuid = SharedPrefsHelper.getString(StringTable.ADVERTISING_ID_KEY);
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
            // This is only a presence probe; the class object is used for nothing beyond the null
            // check below.
            try {
                clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            } catch (Throwable e) {
            }

            if (ALYSDKConstant.sAdIdDebugLog) {
                AlyLog.logInfo("====>\u00a0xxx\uff0cgetGaid, AdvertisingIdClient exist:" + (clientClass != null));
            }
            if (clientClass != null) {
                uuid = AdvertisingIdReflector.getAdvertisingId(context);
            }

            if (TextUtils.isEmpty(uuid)) {
                if (ALYSDKConstant.sAdIdDebugLog) {
                    AlyLog.logInfo("====>\u00a0xxx, getGaid, try to bind google player service");
                }
                // Reached when reflection found nothing or the class was absent. If
                // getAdvertisingIdInfo returns null, the resulting NullPointerException is caught
                // below and the result is "".
                uuid = ALYAdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            }
            if (!TextUtils.isEmpty(uuid)) {
                SharedPrefsHelper.putString(StringTable.ADVERTISING_ID_KEY, uuid);
            }
        } catch (Throwable e) {
            uuid = "";
        }
        return uuid;
    }

    /**
     * Returns null when the file is missing or cannot be opened. Otherwise it returns readStream's
     * result, asking readStream to close the stream.
     */
    public static String readFileToString(File file) {
        try {
            if (file.exists()) {
                return readStream(new FileInputStream(file), true);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 写入文件
     *
     * @param content 要写入文件的内容
     * @return true 写入成功；false写入失败
     */
    public static boolean writeStringToFile(String content, File f) {
        // Null content is rejected before the file is opened, so an existing file is left
        // untouched.
        if (content == null) {
            return false;
        }
        OutputStreamWriter out = null;
        BufferedWriter writer = null;
        try {
            // FileOutputStream truncates an existing file, and the content is written as UTF-8.
            out = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
            writer = new BufferedWriter(out);
            writer.write(content);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            // Closing the BufferedWriter flushes the buffered text to the file. This finally also
            // runs after the return true above.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isConnected(NetworkInfo activeNetwork) {
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * 读取流
     *
     * @param inStream 输入流
     * @param isClose 读取后是否关闭流
     * @return 字符串
     */
    public static String readStream(InputStream inStream, boolean isClose) {
        String result = null;
        ByteArrayOutputStream outSteam = null;
        try {
            outSteam = new ByteArrayOutputStream();
            int c;
            while ((c = inStream.read()) != -1) {
                outSteam.write(c);
            }
            byte[] data = outSteam.toByteArray();
            outSteam.close();
            result = new String(data, "UTF-8");
            // replaceAll takes a regex whose \r\n matches a CR LF pair, so "a\r\nb" becomes "a\nb"
            // while lone CRs stay.
            result = result.replaceAll("\\r\\n", "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (isClose && inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Flag 0 asks for no extra package data, and a failed lookup returns "".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * The device id the SDK reports: the advertising id, else the android id.
     */
    public static String getDeviceId(Context context) {
        String id = getAdvertisingId(context);
        return TextUtils.isEmpty(id) ? getAndroidId(context) : id;
    }

    /**
     * Reads the secure ANDROID_ID setting and maps null and any failure to "".
     */
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Converts the application label to a String, or returns "" on failure.
     */
    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Returns the raw Build.BRAND, with no space replacement unlike getModel.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the default zone id, such as "Europe/Paris".
     */
    public static String getTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }

    /**
     * The first SUPPORTED_ABIS entry is the preferred ABI; an empty array gives "".
     */
    public static String getAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** 1 when an Xposed framework is loaded, else 0. */
    public static int getXpName(Context context) {
        return hasClass("de.robv.android.xposed.XposedBridge") ? 1 : 0;
    }

    /** The device token: the md5 of the device id. */
    public static String getDeviceToken(Context context) {
        // A successful hash is always 32 hex characters; any exception gives "".
        try {
            return md5Hex(getDeviceId(context));
        } catch (Exception e) {
            return "";
        }
    }
}
