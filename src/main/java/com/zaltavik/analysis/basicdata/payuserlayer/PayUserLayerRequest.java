/*
 * Builds a signed request to the UBT features URL for pay user layer data. getParams fills the
 * headers map with session, AF ID, platform, SDK version, access key, a random nonce, the current
 * time and the package name. It then signs that map with sign and adds the result under "sign".
 * Because the nonce and timestamp change per call, each call yields a new signature.
 */
package com.zaltavik.analysis.basicdata.payuserlayer;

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

public class PayUserLayerRequest extends BaseHttpRequest {
    private static String UBT_KEYS_KEY = "ubt_keys";
    private static String TOKEN_KEY = "token";
    private static String PRODUCT_ID_KEY = "product_id";
    private static String SDK_VER_KEY = "sdk_ver";
    private static String PF_KEY = "pf";

    /**
     * Sorts the entries by key, appends secret_key last, builds a query string and returns its
     * upper-case MD5 hex; for keys pf and token the order is pf, token, secret_key. An empty query
     * string, or any Throwable such as the one TreeMap raises on a null key, yields an empty
     * string.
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
        // Names the requested feature set; this header is what sets this request apart from
        // UserAdLayerRequest.
        addHeader(UBT_KEYS_KEY, "PAY_USER_LAYER_OUT_V1");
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
        // Must stay last: the signature covers only headers added before it.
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
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }
}
