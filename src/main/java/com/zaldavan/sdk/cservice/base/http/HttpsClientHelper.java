package com.zaldavan.sdk.cservice.base.http;

import java.util.Map;

/** An https address goes through HttpURLConnection's TLS as it is; the form post is the same. */
public class HttpsClientHelper {
    public static HttpResponse httpPost(String url, Map<String, String> params, String agent) throws Exception {
        return HttpClientHelper.httpPost(url, params, agent);
    }
}
