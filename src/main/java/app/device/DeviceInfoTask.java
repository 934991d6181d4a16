/*
 * Builds the request fields for the user-register URL by filling the inherited headers map. On the
 * first getParams call it adds device and app identifiers, a signature, network type, the app key
 * and an encrypted JSON blob of device details. It also adds the advertising id when one is
 * available. Later calls return the same map and refetch only the device id. Context and session
 * values are read from the AnalysisController singleton, and the cookie comes from
 * CommonInfo.buildCookie.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.CommonInfo;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.codec.CryptoUtils;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import java.util.Map;

import org.json.JSONObject;

import analysis.userdata.BaseHttpRequest;
import analysis.controller.AnalysisController;
import app.strings.StringTable;
import tracking.sdk.core.network.upload.UrlProvider;

public class DeviceInfoTask extends BaseHttpRequest {

    @Override
    public String getCustomHeaderValue() {
        return CommonInfo.buildCookie(AnalysisController.getInstance().getContext());
    }

    @Override
    public String getUrl() {
        return UrlProvider.getUserRegisterUrl();
    }

    @Override
    public boolean shouldRetry() {
        // Example: with retry counts 0 through 5 a retry is allowed; at 6, or when the controller
        // reports no network, it is refused.
        return getRetryCount() < 6 && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map getParams() {

        // The map is filled only on the first call; once it holds entries the else branch keeps
        // them and only repairs the device id, so values such as network type and the encrypted
        // blob stay as first captured.
        if (headers.isEmpty()) {
            // A failed freshness check is only logged; building continues with whatever
            // StringTable currently holds.
            if (!StringTable.hasFreshValues()) {
                AlyLog.logDebug("freshValues failed, exist empty values.");
            }
            Context context = AnalysisController.getInstance().getContext();
            String deviceId = DeviceInfo.getDeviceId(context);
            addHeader(StringTable.KEY_DEVICE_ID, deviceId);
            if (ALYSDKConstant.isSDKDebug) {
                AlyLog.logDebug("====> xxx, deviceid:" + deviceId);
                AlyLog.logDebug("====> xxx, deviceid:" + deviceId);
            }
            addHeader(StringTable.KEY_APP_NAME, DeviceInfo.getAppName(context));

            // SharedPrefsHelper is initialized with the context, if not already ready, before the
            // open id is read.
            if (!SharedPrefsHelper.isReady())
                SharedPrefsHelper.init(context);

            String openid = DeviceInfo.getOpenId();
            if (ALYSDKConstant.isSDKDebug) {
                AlyLog.logDebug("====> xxx, openid:" + openid);
                AlyLog.logDebug("====> xxx, openid:" + openid);
            }
            addHeader(StringTable.KEY_OPEN_ID, openid);
            addHeader(StringTable.KEY_SDK_VERSION, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
            String channel = AnalysisController.getInstance().getSessionData().channel;

            // The signature is computed from the session app key and channel; the channel itself
            // is not added as a header.
            String sign = DeviceInfo.buildSignature(AnalysisController.getInstance().getSessionData().appKey, channel);
            addHeader(StringTable.KEY_SIGN, sign);

            addHeader(StringTable.KEY_APP_ID, String.valueOf(AnalysisController.getInstance().getSessionData().versionCode));
            addHeader(StringTable.KEY_NETWORK_TYPE, String.valueOf(DeviceInfo.getNetworkType(context)));
            addHeader(StringTable.KEY_APP_KEY, AnalysisController.getInstance().getSessionData().appKey);
            String gaid = DeviceInfo.getAdvertisingId(context);
            if (ALYSDKConstant.isSDKDebug) {
                AlyLog.logDebug("====> xxx, gaid:" + gaid);
                AlyLog.logDebug("====> xxx, gaid:" + gaid);
                AlyLog.logDebug("====> xxx, disable:" + AnalysisController.getInstance().getSessionData().accessPrivacyDisabled);
                AlyLog.logDebug("====> xxx, disable:" + AnalysisController.getInstance().getSessionData().accessPrivacyDisabled);
            }

            // This header uses a literal key, unlike the others, which take their keys from
            // StringTable.
            addHeader("drmid", CommonInfo.getDrmId());

            // The advertising-id header is left out entirely when the id is null or empty, so no
            // key is sent rather than a blank value.
            if (!TextUtils.isEmpty(gaid)) {
                addHeader(StringTable.KEY_GAID, gaid);
            }

            try {
                JSONObject json = new JSONObject();
                // When accessPrivacyDisabled is true this block is skipped and the JSON holds only
                // the OS version, a single-key object.
                if (!AnalysisController.getInstance().getSessionData().accessPrivacyDisabled)
                {
                    json.put(StringTable.KEY_BRAND, DeviceInfo.getBrand());
                    json.put(StringTable.KEY_MODEL, DeviceInfo.getModel());
                    json.put(StringTable.KEY_SCREEN_WIDTH, DeviceInfo.getScreenWidth(context));
                    json.put(StringTable.KEY_SCREEN_HEIGHT, DeviceInfo.getScreenHeight(context));
                    json.put(StringTable.KEY_ROOT_STATE, CommonInfo.getRootState());
                    // Appending "" turns numeric readings into strings, so these JSON fields carry
                    // text rather than numbers.
                    json.put(StringTable.KEY_BATTERY_LEVEL, CommonInfo.getBatteryLevel() + "");
                    json.put(StringTable.KEY_TOTAL_MEMORY, CommonInfo.getTotalMemory(context) + "");
                    json.put(StringTable.KEY_FREE_STORAGE, CommonInfo.getFreeStorage(context) + "");
                    json.put(StringTable.KEY_NETWORK_STATUS, CommonInfo.getNetworkStatus(context));
                    json.put(StringTable.KEY_LOCALE, CommonInfo.getLocale() + "");
                    json.put(StringTable.KEY_CARRIER, CommonInfo.getCarrierName(context) + "");
                    json.put(StringTable.KEY_CPU_COUNT, CommonInfo.getCpuCount() + "");
                    json.put(StringTable.KEY_UPTIME, CommonInfo.getUptime() + "");
                    json.put(StringTable.KEY_RINGER_MODE, CommonInfo.getRingerMode() + "");

                    json.put(StringTable.KEY_TIMEZONE, DeviceInfo.getTimeZone(context) + "");
                    json.put(StringTable.KEY_BRIGHTNESS, CommonInfo.getBrightness() + "");
                    json.put(StringTable.KEY_BOOT_TIME, CommonInfo.getBootTime() + "");
                    json.put(StringTable.KEY_WIFI_STATE, CommonInfo.getWifiState(context) + "");
                    json.put(StringTable.KEY_BLUETOOTH_STATE, CommonInfo.getBluetoothState(context) + "");
                    json.put(StringTable.KEY_SIM_STATE, CommonInfo.getSimState(context));
                    json.put(StringTable.KEY_AUDIO_MODE, CommonInfo.getAudioMode(context));
                    json.put(StringTable.KEY_INPUT_METHOD, CommonInfo.getInputMethod() + "");
                }
                // The OS version is added whatever the privacy flag says.
                json.put(StringTable.KEY_OS_VERSION, DeviceInfo.getOsVersion());
                // The whole JSON text is passed through CryptoUtils.encrypt and sent as one header
                // value under KEY_PARAMS.
                String para = CryptoUtils.encrypt(json.toString());
                addHeader(StringTable.KEY_PARAMS, para);
            } catch (Throwable e) {
                // Any failure while collecting or encrypting is printed and the KEY_PARAMS header
                // is left out; headers added before it are still returned.
                e.printStackTrace();
            }
        } else {
            Object did = headers.get(StringTable.KEY_DEVICE_ID);
            // The device id is reread when absent or equal to the literal "__", replacing it with
            // a fresh DeviceInfo.getDeviceId result.
            if (did == null || "__".equals(did)) {
                String deviceId = DeviceInfo.getDeviceId(AnalysisController.getInstance().getContext());
                addHeader(StringTable.KEY_DEVICE_ID, deviceId);
                if (ALYSDKConstant.isSDKDebug) {
                    AlyLog.logDebug("====> xxx, deviceid:" + deviceId);
                    AlyLog.logDebug("====> xxx, deviceid:" + deviceId);
                }
            }
        }

        // The same inherited map is returned on every call, so callers see values added by earlier
        // calls.
        return headers;
    }
}
