/*
 * Builds a signed request to the UBT features URL for ad user layer data. getParams fills the
 * headers map with session, AF ID, platform, SDK version, access key, a random nonce, the current
 * time and the package name. It then signs that map with sign and adds the result under "sign", so
 * the nonce and timestamp give each call a different signature.
 */
package com.zaltavik.analysis.basicdata.useradlayer;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.DeviceInfo;
import com.zaltavik.analysis.utils.QueryStringBuilder;
import com.zaltavik.analysis.utils.UserAgentHelper;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import tracking.sdk.core.network.upload.UrlProvider;
import analysis.controller.AnalysisController;
import app.strings.StringTable;
import analysis.userdata.BaseHttpRequest;

public class UserAdLayerRequest extends BaseHttpRequest {
    private static String TOKEN_KEY = "token";
    private static String PRODUCT_ID_KEY = "product_id";
    private static String SDK_VER_KEY = "sdk_ver";
    private static String PF_KEY = "pf";

    /**
     * Sorts the entries by key, appends secret_key last, builds a query string and returns its
     * upper-case MD5 hex; for keys pf and token the order is pf, token, secret_key. An empty query
     * string, or any Throwable such as TreeMap's on a null key, gives an empty string.
     */
    private static String sign(Map<String, String> params) {
        try {
            TreeMap<String, String> treeMap = new TreeMap<>(params);
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(treeMap);
            linkedHashMap.put("secret_key", StringTable.SECRET_KEY);
            String signString = QueryStringBuilder.buildQueryString(linkedHashMap);
            if (TextUtils.isEmpty(signString)) {
                return "";
            } else {
                return DeviceInfo.md5Hex(signString).toUpperCase();
            }
        } catch (Throwable e) {
            return "";
        }
    }


    @Override
    public String getCustomHeaderValue() {
        return UserAgentHelper.getUserAgent(AnalysisController.getInstance().getContext());
    }

    @Override
    public Map getParams() {
        initHeaders();
        addHeader(TOKEN_KEY, AnalysisController.getInstance().getSessionData().userId);
        addHeader(PRODUCT_ID_KEY, AnalysisController.getInstance().getSessionData().appKey);

        String afid = SharedPrefsHelper.getString(StringTable.AF_ID_KEY);
        addHeader(StringTable.AF_ID_PARAM, afid);

        addHeader(PF_KEY, StringTable.PLATFORM_VALUE);
        addHeader(SDK_VER_KEY, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
        addHeader("access_key", StringTable.ACCESS_KEY);
        addHeader("nonce", UUID.randomUUID().toString());
        addHeader("timestamp", "" + System.currentTimeMillis());
        addHeader(StringTable.PACKAGE_NAME_PARAM, DeviceInfo.getPackageName(AnalysisController.getInstance().getContext()));
        // Has to follow every other addHeader call, since only entries already in headers are
        // signed.
        addHeader("sign", sign(headers));
        return headers;
    }

    @Override
    public String getUrl() {
        return UrlProvider.getUbtFeaturesUrl();
    }

    @Override
    public boolean acceptsEmptyResponse() {
        return true;
    }

    public boolean isResponseValid() {
        return false;
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

    @Override
    public boolean shouldRetry() {
        // Retries while getRetryCount() is 0, 1 or 2 and the network is connected.
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }
}
