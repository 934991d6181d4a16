/*
 * Fetches A/B test data by sending the device's standard request parameters plus the given uid to
 * the A/B test URL as a GET. It retries only while the network is connected.
 */
package com.zaltavik.analysis.basicdata.abtest;

import com.zaltavik.analysis.utils.RequestUtils;
import com.zaltavik.analysis.utils.UserAgentHelper;

import java.util.Map;
import java.util.Set;

import analysis.controller.AnalysisController;
import tracking.sdk.core.network.upload.UrlProvider;

public class AbTestDataRequest extends AbstractGetter {
    private String uid;

    public AbTestDataRequest(String uid){
        this.uid = uid;
    }

    @Override
    public String getUserAgent() {
        return UserAgentHelper.getUserAgent(AnalysisController.getInstance().getContext());
    }

    @Override
    public String getUrl() {
        return UrlProvider.getAbTestUrl();
    }

    @Override
    public boolean shouldRetry() {
        // retryCount is bumped before each restart, so counts 0, 1 and 2 pass the check and a
        // request makes at most four attempts.
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }


    @Override
    public Map buildParams() {
        Map<String, String> devives = RequestUtils.getRequestParams(AnalysisController.getInstance().getContext());
        // Values go through addParam, which skips nulls; the map returned is the shared params
        // field, so the device id and token added later still reach the URL.
        devives.put("uid",uid);
        Set<Map.Entry<String, String>> entrys = devives.entrySet();
        for(Map.Entry<String, String> entry : entrys){
            addParam(entry.getKey(),entry.getValue());
        }

        return params;
    }

    @Override
    public boolean allowsNullParams() {
        return false;
    }

    @Override
    public boolean isJsonContent() {
        return true;
    }
}
