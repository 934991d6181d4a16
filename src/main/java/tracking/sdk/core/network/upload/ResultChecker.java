/*
 * Sends a block of text to the log endpoint by HTTP POST, with session and device fields appended
 * as URL-encoded query parameters. upload needs an app key in the controller's session data.
 * buildParams gathers the fields through putIfValid and adds the SDK API's extra map, and upload
 * then joins them into key=value pairs. The call blocks on the network and reports the outcome as
 * a boolean rather than throwing.
 */
package tracking.sdk.core.network.upload;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringTable;
import analysis.controller.AnalysisController;
import com.zaltavik.analysis.sdk.api.ALYSDKApi;
import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.UserAgentHelper;
import com.zaltavik.analysis.utils.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ResultChecker {
    private static final boolean DEBUG = false;
    private static List<String> pendingKeys;
    private static List<String> cachedKeys;


    /**
     * Skips the put when the map is null, the key is empty or the value is null, while
     * empty-string values are still stored. ConcurrentHashMap rejects null keys and values, so
     * this check is needed.
     */
    private static void putIfValid(Map<String, String> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Posts the content to the log endpoint; succeeds only when the server answers with content "ok".
     */
    public static boolean upload(String content) {
        // Without an app key nothing is sent, and the upload counts as failed.
        if (TextUtils.isEmpty(AnalysisController.getInstance().getSessionData().appKey)) {
            return false;
        }
        String url = UrlProvider.getLogUrl();

        Map params = buildParams();
        if (params != null) {
            StringBuilder str = new StringBuilder();
            Set<String> keys = params.keySet();

            // Pairs are joined with '&' in the map's iteration order, which ConcurrentHashMap
            // leaves unspecified. For example, keys a and b with values 1 and "x y" give
            // a=1&b=x+y.
            for (String key : keys) {
                String value = (String) params.get(key);

                if (str.length() > 0) {
                    str.append('&');
                }

                if (value == null) {
                    value = "";
                }
                try {
                    str.append(URLEncoder.encode(key, "UTF-8"));
                    str.append('=');
                    str.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            // A query string already in the endpoint is extended with '&'; otherwise '?' starts
            // one, so .../log becomes .../log?a=1.
            if (url.contains("?")) {
                url = url + "&" + str.toString();
            } else {
                url = url + "?" + str.toString();
            }
        }

        // A malformed URL leaves temp null, so upload returns false without opening a connection.
        URL temp = null;
        try {
            temp = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (temp == null) {
            return false;
        }

        HttpURLConnection conn = null;
        try {
            //打开和URL之间的连接
            conn = (HttpURLConnection) temp.openConnection();
            // 设置超时的时间
            conn.setConnectTimeout(25000);
            // The connect waits up to 25 s and each read up to 12 s. A timeout throws, and the
            // outer catch turns it into false.
            conn.setReadTimeout(12000);//毫秒
            conn.setUseCaches(false);
            // 请求的方式是POST
            conn.setRequestMethod("POST");
            // 不自动处理重定向
            conn.setInstanceFollowRedirects(false);
            // This is needed before getOutputStream so that the request can carry the content as
            // its body.
            conn.setDoOutput(true);
            // 配置本次连接的Content-type
            conn.setRequestProperty("Content-type", "text/plain;application/json;charset=UTF-8");
            conn.setRequestProperty("Accept", "*/*");
            if (AnalysisController.getInstance().getContext() != null) {
                conn.setRequestProperty("User-Agent", UserAgentHelper.getUserAgent(AnalysisController.getInstance().getContext()));
            }


            // 得到输出流
            OutputStream out = conn.getOutputStream();
            // 将内容输出到连接
            out.write(content.getBytes("UTF-8"));

            // 输出完成后关闭流
            out.close();

            //请求成功
            int code = conn.getResponseCode();
            // Any status other than 200 is a failure, including redirects, because they are not
            // followed.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = null;
                ByteArrayOutputStream tempOut = null;
                String body = null;
                try {
                    in = conn.getInputStream();
                    tempOut = new ByteArrayOutputStream();
                    byte[] data = new byte[1024];
                    int count = -1;
                    while ((count = in.read(data)) != -1) {
                        tempOut.write(data, 0, count);
                    }

                    // The chunks collected above are decoded with the platform default charset.
                    body = tempOut.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed even if reading failed. A close that throws reaches
                    // the outer catch and yields false.
                    if (in != null) {
                        in.close();
                    }
                    if (tempOut != null) {
                        tempOut.close();
                    }
                }

                // A read error leaves body null, and that ends here as a failure.
                if (TextUtils.isEmpty(body)) {
                    return false;
                }

                // A body that is not JSON, or that has no content field, throws and is caught
                // below as false. Only the exact value ok succeeds.
                JSONObject json = new JSONObject(body);
                String str = json.getString("content");
                if ("ok".equals(str)) {
                    return true;
                } else {
                    return false;
                }
            } else {// 请求失败
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every return after openConnection, including those inside the try, and a
            // disconnect error is only logged.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Map buildParams() {
        Map<String, String> params = new ConcurrentHashMap<String, String>();

        putIfValid(params, StringTable.APP_KEY, AnalysisController.getInstance().getSessionData().appKey);
        Context context = AnalysisController.getInstance().getContext();
        putIfValid(params, StringTable.DEVICE_ID, DeviceInfo.getDeviceId(context));
        putIfValid(params, StringTable.OPEN_ID, DeviceInfo.getOpenId());
        putIfValid(params, StringTable.APP_ID,String.valueOf(AnalysisController.getInstance().getSessionData().appKey));
        putIfValid(params, StringTable.CHANNEL,AnalysisController.getInstance().getSessionData().channel);
        putIfValid(params, StringTable.PLATFORM,String.valueOf(ALYSDKConstant.SDK_VERSION_CODE));
        putIfValid(params, StringTable.NETWORK_TYPE,String.valueOf(DeviceInfo.getNetworkType(AnalysisController.getInstance().getContext())));
        putIfValid(params, StringTable.VERSION,String.valueOf(1));
        putIfValid(params, StringTable.ANDROID_ID,DeviceInfo.getAndroidId(AnalysisController.getInstance().getContext()));
        // Extra entries are copied last, so an extra key equal to a built-in one replaces its
        // value. The extra map must hold no null key or value, or putAll throws and the upload
        // fails.
        params.putAll(ALYSDKApi.getExtraMap());

        return params;
    }


    public static List<String> getPendingKeys() {
        return pendingKeys;
    }

    public static List<String> getCachedKeys() {
        return cachedKeys;
    }
}
