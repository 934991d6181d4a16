/*
 * Builds the POST task that sends a caller-supplied body to the secure features URL. It also sends
 * session, AF ID, platform, SDK version and flag values as request parameters. The body is fixed
 * when the task is constructed, but getParams reads the current session and the stored AF ID on
 * each call. Retries depend on the retry count and the network state.
 */
package com.zaltavik.analysis.basicdata.conversion;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.UserAgentHelper;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tracking.sdk.core.network.upload.UrlProvider;
import analysis.controller.AnalysisController;
import app.strings.StringTable;
import analysis.userdata.AbTestConfig;
import analysis.userdata.PosterTask;

public class ConversionDataRequest extends PosterTask {

    private static String TOKEN_KEY = "token";
    private static String PRODUCT_ID_KEY = "product_id";
    private static String SDK_VER_KEY = "sdk_ver";
    private static String PF_KEY = "pf";

    private String body;

    public ConversionDataRequest(String body) {
        this.body = body;
    }

    @Override
    public boolean allowEmptyParams() {
        return false;
    }

    @Override
    public String getCustomHeader() {
        return UserAgentHelper.getUserAgent(AnalysisController.getInstance().getContext());
    }

    @Override
    public Map getParams() {
        // ConcurrentHashMap rejects null keys and values, and its key order is unspecified.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        addParam(params, "ab", AbTestConfig.abTestGroup);
        addParam(params, TOKEN_KEY, AnalysisController.getInstance().getSessionData().userId);
        addParam(params, PRODUCT_ID_KEY, AnalysisController.getInstance().getSessionData().appKey);

        // The AF ID is read from shared preferences on every call, so a value stored after
        // construction is still sent.
        String afid = SharedPrefsHelper.getString(StringTable.AF_ID_KEY);
        addParam(params, StringTable.AF_ID_PARAM, afid);

        addParam(params, PF_KEY, StringTable.PLATFORM_VALUE);
        addParam(params, SDK_VER_KEY, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
        addParam(params, StringTable.FLAG_PARAM, String.valueOf(ALYSDKConstant.DEFAULT_FLAG));
        return params;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getUrl() {
        return UrlProvider.getSecureFeaturesUrl();
    }

    @Override
    public boolean shouldRetry() {
        // Retries while getRetryCount() is 0, 1 or 2 and the device reports a connection; it stops
        // at 3 or when offline.
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public boolean isResponseValid() {
        return false;
    }
}
