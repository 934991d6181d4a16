/*
 * Snapshots device and environment details once, at construction, into string fields, and renders
 * them either as a JSON object string or as one separator-joined line. The public constructor
 * reads telephony and connectivity services, build properties, display metrics and the default
 * locale and time zone. The two output methods only read the fields afterward, so every value
 * reflects the moment the object was built. The telephony and connectivity lookups sit in catch
 * blocks, so a failure there leaves that field null instead of aborting construction.
 */
package app.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;



import org.json.JSONObject;

import app.strings.StringTable;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 6052268655231655894L;
    private String deviceId;
    private String imei;
    private String imsi;
    private String systemOs;
    private String productModel;
    private String phoneModel;
    private String netStatus;
    private String localCountry;
    private String resolution;         //屏幕分辨率
    private String language;
    private String timezone;           //时区


    private DeviceInfo() {
    }


    /**
     * Each value is a quoted JSON string; a null field is "null".
     */
    public String toJson() {
        // Built by concatenation so the keys always come out in this fixed order. quote escapes
        // quotes and backslashes inside each value, so a country or time zone name cannot break
        // the object.
        return "{"
                + "\"device_id\":" + JSONObject.quote(String.valueOf(deviceId))
                + ",\"imei\":" + JSONObject.quote(String.valueOf(imei))
                + ",\"imsi\":" + JSONObject.quote(String.valueOf(imsi))
                + ",\"system_os\":" + JSONObject.quote(String.valueOf(systemOs))
                + ",\"product_model\":" + JSONObject.quote(String.valueOf(productModel))
                + ",\"phone_model\":" + JSONObject.quote(String.valueOf(phoneModel))
                + ",\"net_status\":" + JSONObject.quote(String.valueOf(netStatus))
                + ",\"local_country\":" + JSONObject.quote(String.valueOf(localCountry))
                + ",\"resolution\":" + JSONObject.quote(String.valueOf(resolution))
                + ",\"language\":" + JSONObject.quote(String.valueOf(language))
                + ",\"timezone\":" + JSONObject.quote(String.valueOf(timezone))
                + "}";
    }

    @Override
    public String toString() {
        // Unlike toJson, values are not quoted or escaped, and a null field appears as bare null.
        // Fields keep the same order as the JSON keys.
        return deviceId + StringTable.SEPARATOR
                + imei + StringTable.SEPARATOR
                + imsi + StringTable.SEPARATOR
                + systemOs + StringTable.SEPARATOR
                + productModel + StringTable.SEPARATOR
                + phoneModel + StringTable.SEPARATOR
                + netStatus + StringTable.SEPARATOR
                + localCountry + StringTable.SEPARATOR
                + resolution + StringTable.SEPARATOR
                + language + StringTable.SEPARATOR
                + timezone;
    }

    public DeviceInfo(Context context) {
        // Fully qualified because the helper class shares this class's simple name; the id comes
        // from that helper, not from telephony.
        deviceId = com.zaltavik.analysis.utils.DeviceInfo.getDeviceId(context);

        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            //先对敏感数据置空
            imei = "";
            imsi = "";
            // If the telephony service is absent, this call throws a NullPointerException that is
            // caught below, leaving localCountry null while imei and imsi are already "".
            localCountry = telephonyManager.getSimCountryIso();
        } catch (Throwable e) {
        }

        // Release string, a colon, then the API level, e.g. 11:30.
        systemOs = Build.VERSION.RELEASE + ':' + Build.VERSION.SDK_INT;

        productModel = Build.MODEL;
        phoneModel = Build.BRAND;

        try {
            ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMan.getActiveNetworkInfo();
            // Gives the active network's type name such as WIFI or MOBILE; with no active network
            // the field stays null, and toJson shows it as "null".
            netStatus = (info != null ? info.getTypeName() : null);
        } catch (Exception e) {
        }

        //屏幕分辨率
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width first, in pixels, e.g. 1080x2340.
        resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        //语言
        language = Locale.getDefault().getLanguage();

        //时区
        TimeZone tzObj = TimeZone.getDefault();
        // getDisplayName(false, 0) asks for the short standard-time name, ignoring daylight
        // saving, e.g. "TimeZone CET Timezone id Europe/Berlin".
        timezone = "TimeZone " + tzObj.getDisplayName(false, 0) + " Timezone id " + tzObj.getID();

    }
}
