/*
 * Fills request fields for the config URL from UrlProvider.getConfUrl. getParams adds the session
 * app key, version code, SDK version code and channel to the inherited headers map and returns
 * that map. Retries are allowed while fewer than three have been counted and the controller
 * reports a network.
 */
package app.request;

import com.zaltavik.analysis.utils.CommonInfo;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;

import java.util.Map;

import analysis.userdata.BaseHttpRequest;
import analysis.controller.AnalysisController;
import app.strings.StringTable;
import tracking.sdk.core.network.upload.UrlProvider;

public class DefaultParamsTask extends BaseHttpRequest {
    @Override
    public String getCustomHeaderValue() {
        return CommonInfo.buildCookie(AnalysisController.getInstance().getContext());
    }

    @Override
    public String getUrl() {
        return UrlProvider.getConfUrl();
    }

    @Override
    public boolean shouldRetry() {
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map getParams() {
        // Any Throwable while reading session data is swallowed; the headers added before it are
        // still returned, possibly none.
        try {
            addHeader(StringTable.KEY_APP_KEY, AnalysisController.getInstance().getSessionData().appKey);
            addHeader(StringTable.KEY_VERSION_CODE, String.valueOf(AnalysisController.getInstance().getSessionData().versionCode));
            addHeader(StringTable.KEY_SDK_ID, String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
            addHeader(StringTable.KEY_CHANNEL, AnalysisController.getInstance().getSessionData().channel);

        } catch (Throwable e) {

        }

        return headers;
    }
}
