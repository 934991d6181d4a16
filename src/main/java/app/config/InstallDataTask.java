/*
 * Builds the parameters for a non-POST install-report request by filling the inherited headers map
 * through addHeader and returning that map. getParams draws on AnalysisController's session data,
 * DeviceInfo, SharedPrefsHelper and ConfigManager, and returns null when the app key, user id or
 * advertising id is empty. When a stored referrer exists, its key=value pairs are decoded and
 * copied across; otherwise the source fields are chosen from the first-install flag and
 * ConfigManager's promotion state. On a complete build it also stores a comma-joined source,
 * channel and extra summary in preferences.
 */
package app.config;

import com.zaltavik.analysis.utils.CommonInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.codec.StringCodec;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import analysis.controller.AnalysisController;
import analysis.userdata.BaseHttpRequest;
import app.strings.StringTable;
import tracking.sdk.core.network.upload.UrlProvider;

public class InstallDataTask extends BaseHttpRequest {

    /**
     * Null or empty input becomes "" so callers can concatenate without null checks; the
     * one-argument URLEncoder.encode uses the platform default charset.
     */
    private String urlEncode(String str){
        if(!TextUtils.isEmpty(str)){
            return URLEncoder.encode(str);
        }else{
            return "";
        }
    }

    /**
     * Mirrors urlEncode: null or empty gives "", so the summary in getParams never meets null when
     * a header is absent.
     */
    private String urlDecode(String str){
        if(!TextUtils.isEmpty(str)){
            return URLDecoder.decode(str);
        }else{
            return "";
        }
    }


    /**
     * Any Throwable from the Play services lookup counts as unavailable; otherwise only the three
     * listed codes give false, so a result of 2, for example, yields true.
     */
    public boolean isGmsAvailable(Context context){
        int result;
        try{
            result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        }catch(Throwable e){
            if (ALYSDKConstant.sDebugLog) e.printStackTrace();
            Log.i("dev_tasdk", "isGMSExist: has error " + e.getMessage());
            return false;
        }
        // 1: missing, 3: disabled, 9: invalid
        return result != 1 && result != 3 && result != 9;
    }

    public String getTaskName() {
        return StringTable.INSTALL_TASK_NAME;
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

    @Override
    public String getCustomHeaderValue() {
        return CommonInfo.buildCookie(AnalysisController.getInstance().getContext());
    }

    @Override
    public boolean acceptsEmptyResponse() {
        return true;
    }

    @Override
    public String getUrl() {
        return UrlProvider.route("https://stat.analytics.example/install");
    }

    /**
     * Both conditions must hold: an offline device stops retrying even at count 0, and at count 6
     * retries end even when online.
     */
    @Override
    public boolean shouldRetry() {
        int count = getRetryCount();
        // Allows retries while the count is below 6 and the network is connected.
        return count < 6 && (AnalysisController.getInstance().isNetworkConnected());
    }

    @Override
    public boolean isPostRequest() {
        return false;
    }

    @Override
    public Map getParams() {
        // Check and add headers
        Context mContext = AnalysisController.getInstance().getContext();
        // Play services presence is sent as "1" or "0".
        boolean hasPlayStore = isGmsAvailable(mContext);
        addHeader(StringTable.KEY_GMS, hasPlayStore ? "1" : "0");

        // getDefaultReferrerValue returns "-1" whatever the context, so this header is constant.
        String tpHt = getDefaultReferrerValue(mContext);
        addHeader(StringTable.KEY_TP_HT, tpHt);
        // These stored values are added with no emptiness check, unlike the package name or
        // language below.
        String tpHc = SharedPrefsHelper.getString(StringTable.KEY_TP_HC);
        addHeader(StringTable.KEY_TP_HC, tpHc);
        String tpHm = SharedPrefsHelper.getString(StringTable.KEY_TP_HM);
        addHeader(StringTable.KEY_TP_HM, tpHm);

        String pn = mContext.getPackageName();
        if(!TextUtils.isEmpty(pn)){
            addHeader(StringTable.KEY_PACKAGE_NAME, pn);
        }
        // Fields paired with "" are still added, so the key is present in every request even
        // without a value.
        addHeader(StringTable.KEY_EMPTY_FIELD, "");
        int xpName = DeviceInfo.getXpName(mContext);
        addHeader(StringTable.KEY_XP_NAME, xpName + "");
        addHeader(StringTable.KEY_EMPTY_EXTRA, "");

        String language = Locale.getDefault().getLanguage();
        if(!TextUtils.isEmpty(language)){
            addHeader(StringTable.KEY_LANGUAGE, language);
        }

        // Any of three required values can set this; collection goes on past a missing one, so the
        // debug logs report every missing value in a single pass.
        boolean notEnoughParameters = false;
        String appKey = AnalysisController.getInstance().getSessionData().appKey;
        if(!TextUtils.isEmpty(appKey)){
            addHeader(StringTable.KEY_PDT_ID, appKey);
        }else{
            notEnoughParameters = true;
            if (ALYSDKConstant.sDebugLog) {
                AlyLog.d("===> pdtid notEnoughParameters");
            }
        }
        // The version code is added unconditionally, including 0.
        int versionCode = AnalysisController.getInstance().getSessionData().versionCode;
        addHeader(StringTable.KEY_PAR7, versionCode + "");
        String userId = AnalysisController.getInstance().getSessionData().userId;
        if(!TextUtils.isEmpty(userId)){
            addHeader(StringTable.KEY_USER_ID, userId);
        }else{
            notEnoughParameters = true;
            if (ALYSDKConstant.sDebugLog) {
                AlyLog.d("===> getUseId notEnoughParameters");
            }
        }

        String advertisingId = DeviceInfo.getAdvertisingId(mContext);
        if(!TextUtils.isEmpty(advertisingId)) {
            addHeader(StringTable.KEY_PAR1, advertisingId);
        } else {
            notEnoughParameters = true;
            if (ALYSDKConstant.sDebugLog) {
                AlyLog.d("===> par1 notEnoughParameters");
            }
        }

        String androidId = DeviceInfo.getAndroidId(mContext);
        if(!TextUtils.isEmpty(androidId)) {
            addHeader(StringTable.KEY_PAR2, androidId);
        }

        String fingerprint = Build.FINGERPRINT;
        if(!TextUtils.isEmpty(fingerprint)) {
            addHeader(StringTable.KEY_PAR5, fingerprint);
        }
        String deviceModel = DeviceInfo.getModel();
        if (!TextUtils.isEmpty(deviceModel)) {
            addHeader(StringTable.KEY_MODEL, deviceModel);
        }
        String osVersion = DeviceInfo.getOsVersion() + "";
        if(!TextUtils.isEmpty(osVersion)) {
            addHeader(StringTable.KEY_OS_VERSION, osVersion);
        }
        String abi = DeviceInfo.getAbi();
        if (!TextUtils.isEmpty(abi)) {
            addHeader(StringTable.KEY_ABI, abi);
        }
        addHeader("o", "");
        String channel = AnalysisController.getInstance().getSessionData().channel;
        if(!TextUtils.isEmpty(channel)) {
            addHeader(StringTable.KEY_PAR6, channel);
        }
        // The token may be empty at first, so it is re-read up to three times with 200 ms pauses,
        // blocking the caller for about 600 ms at worst. With count starting at 0, count++ < 3
        // allows exactly three retries. An interrupt only cuts one pause short and the loop
        // continues.
        String deviceToken = DeviceInfo.getDeviceToken(mContext);
        int count = 0;
        // The value may not be ready yet; retry a few times
        while (TextUtils.isEmpty(deviceToken) && count++ < 3) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            deviceToken = DeviceInfo.getDeviceToken(mContext);
        }
        if(!TextUtils.isEmpty(deviceToken)) {
            addHeader(StringTable.KEY_DEVICE_TOKEN, deviceToken);
        }
        // The open id is sent only when it is present.
        String openId = DeviceInfo.getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            addHeader(StringTable.KEY_OPEN_ID_TOKEN, openId);
        }

        // The cached install count is added before the missing-parameter check, like every header
        // above.
        int inCount = ConfigManager.getCachedInt(mContext);
        addHeader(StringTable.KEY_INSTALL_COUNT, "" + inCount);

        // 如果缺少关键参数，则不能启动
        if (notEnoughParameters) {
            // Returning here also skips the summary write at the end, so the stored summary keeps
            // whatever value it had before.
            return null;
        }

        String referrer = SharedPrefsHelper.getString(StringTable.PREF_REFERRER);
        // The first-install flag is true only for the exact string "1"; null or any other value
        // leaves it false.
        String installFlag = SharedPrefsHelper.getString(StringTable.PREF_FIRST_INSTALL);
        boolean isFirstInstall = false;
        if (installFlag != null) {
            try {
                isFirstInstall = installFlag.equals("1");
            } catch (Exception e) {

            }
        }
        String split = StringTable.SIGN_SEPARATOR;
        // With no stored referrer, the channel and its signature are added only in promotion mode
        // with a non-empty session channel. The signature encodes userId + separator + channel
        // against a fixed source string.
        if (TextUtils.isEmpty(referrer)) {
            String cachedChannel = ConfigManager.getCachedChannel();
            if (!TextUtils.isEmpty(channel) && ConfigManager.isApkPromotion()) {
                addHeader(StringTable.KEY_CHANNEL, channel);
                String channelSign = StringCodec.encode(StringTable.CHANNEL_SIGN_SOURCE, AnalysisController.getInstance().getSessionData().userId + split + channel);
                addHeader(StringTable.KEY_CHANNEL_SIGN, channelSign);
            }
            // Example: not a first install, promotion mode, empty cached channel gives source =
            // the default promotion value and source type = normal.
            if (!isFirstInstall) {
                addHeader(StringTable.KEY_SOURCE, ConfigManager.isApkPromotion() ? (TextUtils.isEmpty(cachedChannel) ? StringTable.SOURCE_PROMOTION_DEFAULT : cachedChannel) : StringTable.SOURCE_NORMAL);
                addHeader(StringTable.KEY_SOURCE_TYPE, StringTable.SOURCE_NORMAL);
            } else {
                addHeader(StringTable.KEY_SOURCE, ConfigManager.isApkPromotion() ? (TextUtils.isEmpty(cachedChannel) ? StringTable.SOURCE_PROMOTION_DEFAULT : cachedChannel) : StringTable.SOURCE_FIRST_INSTALL);
                addHeader(StringTable.KEY_SOURCE_TYPE, ConfigManager.isApkPromotion() ? StringTable.SOURCE_PROMOTION_FIRST_INSTALL : StringTable.SOURCE_FIRST_INSTALL);
            }
        } else {
            boolean hasOrganic = false;
            // The referrer is decoded once, before splitting, so the pair and key/value separators
            // are matched on the decoded text.
            referrer = urlDecode(referrer);
            String[] referrers = referrer.split(StringTable.REFERRER_PAIR_SEPARATOR);
            boolean sourceUnset = false;
            boolean channelUnset = false;
            for (String kv : referrers) {
                // A pair whose split gives anything other than two parts is skipped entirely, and
                // so is a pair whose key or value is empty.
                String[] keyValues = kv.split(StringTable.REFERRER_KV_SEPARATOR);
                String key = null;
                String value = null;
                if (keyValues.length == 2) {
                    key = keyValues[0];
                    value = keyValues[1];
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        // Keys are compared after trimming but added in their original form. A
                        // source pair sets hasOrganic so the fallback below is not added. A
                        // channel-sign value is replaced by its encoding with userId + separator.
                        // KEY_TT and KEY_CG values only set the unset flags and are still
                        // forwarded unchanged.
                        if (key.trim().equals(StringTable.KEY_SOURCE.trim())) {
                            hasOrganic = true;
                        } else if (key.trim().equals(StringTable.KEY_CHANNEL_SIGN.trim())) {
                            value = StringCodec.encode(value, AnalysisController.getInstance().getSessionData().userId + split);
                        } else if (StringTable.KEY_TT.equals(key.trim())) {
                            sourceUnset = ConfigManager.isUnsetSource(value);
                        } else if (StringTable.KEY_CG.equals(key.trim())) {
                            channelUnset = ConfigManager.isUnsetChannel(value);
                        }
                        addHeader(key, value);
                    }
                    if (ALYSDKConstant.sDebugLog) {
                        AlyLog.d("===> sendAppsflyer referrers key:" + key + "=" + value);
                    }
                }
            }
            if (hasOrganic == false) {
                addHeader(StringTable.KEY_SOURCE, "unkown");
            }
            if (!isFirstInstall) {
                // The source is overridden only when ConfigManager judges both the referrer source
                // and the channel unset. On a first install, if either one is set, the type
                // becomes the promotion first-install value.
                if (sourceUnset && channelUnset) {
                    addHeader(StringTable.KEY_SOURCE, StringTable.SOURCE_NORMAL);
                }
                addHeader(StringTable.KEY_SOURCE_TYPE, StringTable.SOURCE_NORMAL);
            } else {
                if (sourceUnset && channelUnset) {
                    addHeader(StringTable.KEY_SOURCE, StringTable.SOURCE_FIRST_INSTALL);
                }
                addHeader(StringTable.KEY_SOURCE_TYPE, (sourceUnset && channelUnset) ? StringTable.SOURCE_FIRST_INSTALL : StringTable.SOURCE_PROMOTION_FIRST_INSTALL);
            }
        }
        // The summary is stored URL-encoded as "source,channel,extra", with each part decoded
        // first and a missing channel or extra left empty. For example, source "x" with neither
        // gives "x,," before encoding.
        SharedPrefsHelper.putString(StringTable.PREF_REFERRER_SUMMARY, urlEncode(urlDecode(headers.get(StringTable.KEY_SOURCE)) + ","+
                (TextUtils.isEmpty(headers.get(StringTable.KEY_CHANNEL)) ? "" : urlDecode(headers.get(StringTable.KEY_CHANNEL))) + ","+
                (TextUtils.isEmpty(headers.get(StringTable.KEY_REFERRER_EXTRA)) ? "" : urlDecode(headers.get(StringTable.KEY_REFERRER_EXTRA)))));

        return headers;
    }

    /**
     * Returns a constant whatever the context.
     */
    private String getDefaultReferrerValue(Context mContext) {
        return "-1";
    }


}
