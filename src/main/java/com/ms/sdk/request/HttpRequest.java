/*
 * Fetches the online ad configuration over HTTP on a new background thread and reports the result
 * through the callback. The URL carries the package name and SDK version from the tracking config
 * map, and the full parameter set is sent as a query string. A response with status 200 is saved
 * to a file before its data field is passed on. An empty reply, any other status, or any thrown
 * error becomes onFailed.
 */
package com.ms.sdk.request;

import android.text.TextUtils;

import com.ms.sdk.MsSDK;
import com.ms.sdk.request.callback.Callback;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.base.utils.BaseDeviceInfoHelper;
import com.peldetro.common.base.utils.BaseHelper;
import com.peldetro.common.base.utils.BaseTrackingHelper;
import com.peldetro.common.tool.LogHelper;
import com.peldetro.common.tool.http.HttpClientHelper;
import com.peldetro.common.tool.http.UrlQuery;
import com.peldetro.common.tool.utils.StringUtils;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * 获取在线配置
     */
    public static void getOnlineConfig(Callback<String> callback) {

        // Both callbacks run on this worker thread, not on the caller's thread, so any UI work in
        // them must be posted to another thread.
        BaseHelper.createThreadAndStart("th_getOnlineConfig", new Runnable() {

            @Override
            public void run() {

                try {
                    final String configUrlStr = HttpUrlConstants.getConfigUrl() +
                            AdsStrTable.ADS_URL_SPLIT_AND_PKG_EQ +
                            BaseTrackingHelper.CONFIG_MAP.get(BaseStrTable.Base_Map_Param_Key_pkg) +
                            BaseStrTable.Base_Param_URL_AND_SDK_VER +
                            BaseTrackingHelper.CONFIG_MAP.get(BaseStrTable.Base_Map_Param_Key_sdk_ver);
                    final String post = new UrlQuery()
                            .addParams(BaseTrackingHelper.CONFIG_MAP)
                            .addParams(BaseTrackingHelper.EXTRA_CONFIG_MAP)
                            .toString();
                    LogHelper.i("getOnlineConfig, request : " + post);
                    LogHelper.i("getOnlineConfig,     url : " + configUrlStr);
                    // The same encoded parameters are appended to the URL and also sent as the
                    // POST body.
                    final String response = HttpClientHelper.
                            httpPost(configUrlStr + "&" + post, post,
                                    BaseDeviceInfoHelper.getUserAgent(MsSDK.getContext()));

                    if (TextUtils.isEmpty(response)) {
                        callback.onFailed(new Exception("no online config"));
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.optInt(AdsStrTable.ADS_CFG_KEY_NAME_status);
                        // A missing status field reads as 0, so it is treated as a failure too.
                        if(status != 200) {
                            callback.onFailed(
                                    new RuntimeException("app key wrong code: 403 status :" + status));
                            return;
                        }

                        // The whole response is written, not just the data field, and this happens
                        // before onSuccess runs.
                        StringUtils.saveStringToFile(MsSDK.getContext(), AdsStrTable.ONLINE_CONFIG, response);
                        String configdata = jsonObject.optString(AdsStrTable.ADS_CFG_KEY_NAME_data);
                        // A missing data field yields an empty string, which is still reported as
                        // success.
                        callback.onSuccess(configdata);
                    }
                } catch (Throwable e) {
                    // Catching Throwable also turns JSON parse errors, and exceptions thrown from
                    // inside onSuccess, into an onFailed call.
                    callback.onFailed(new Exception(e));
                }
            }
        });
    }
}
