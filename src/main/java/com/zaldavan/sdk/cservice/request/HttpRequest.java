/*
 * Sends form POST requests inside HttpThread.execute and reports each outcome once through an
 * HttpCallback. On HTTP 200 the callback gets the body; otherwise it gets a Throwable and a code.
 * When a plain POST fails with UnknownHostException while the network is up, the request is
 * retried. The retry asks HttpDnsManager for addresses of its stored domain and swaps them into
 * the URL one at a time. The codes are the HTTP status for a non-200 reply, -104 when the network
 * check fails, -102 for other exceptions on the first attempt, and -1 when the address retry
 * cannot start or runs out.
 */
package com.zaldavan.sdk.cservice.request;

import android.text.TextUtils;

import com.zaldavan.sdk.cservice.base.http.HttpClientHelper;
import com.zaldavan.sdk.cservice.base.http.HttpResponse;
import com.zaldavan.sdk.cservice.base.http.HttpsClientHelper;
import com.zaldavan.sdk.cservice.base.utils.LogUtils;
import com.zaldavan.sdk.cservice.base.utils.NetUtils;
import com.zaldavan.sdk.cservice.base.utils.Utils;
import com.zaldavan.sdk.cservice.userdata.GlobalData;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Stateless holder of static request helpers; all retry state travels in method arguments.
 */
public class HttpRequest {

    /**
     * post 方式，域名无法解析时改用 httpdns 解析ip再重试
     */
    public static void requestHttpByPost(final String url, final Map<String, String> params,
                                         final HttpCallback<String> callback) {
        // All network work and every callback of this call happen inside the Runnable handed to
        // HttpThread.execute through RunWrapper.
        HttpThread.execute(new RunWrapper(new Runnable() {

            @Override
            public void run() {
                // result stays null and code 0 unless a response arrives, and result is filled
                // only on 200, so a non-200 body is discarded.
                String result = null;
                int code = 0;
                try {
                    // HttpClientHelper is used whatever the URL scheme, unlike the retry path,
                    // which picks a helper by scheme.
                    HttpResponse response = HttpClientHelper.httpPost(url, params, null);
                    code = response.getResponseCode();
                    String body = response.getBody();
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = body;
                    }
                } catch (UnknownHostException uke) {
                    // An unknown host on a working network is treated as a lookup failure and
                    // passed to the address retry, which then owns the callback. A null context or
                    // no network gives -104 instead.
                    if (GlobalData.getContext() != null
                            && NetUtils.isNetworkAvailable(GlobalData.getContext())) {// 判断网络是否通畅
                        retryRequestByHttpDns(url, params, callback, uke);
                    } else {
                        if (callback != null) {
                            callback.onResponedFail(uke, -104);
                        }
                    }
                    // Returning here skips the final callback block, so each request reports
                    // exactly once.
                    return;
                } catch (Throwable t) {
                    // -104 needs a non-null context whose network check fails; with no context,
                    // any other exception is reported as -102.
                    if (callback != null && GlobalData.getContext() != null
                            && !NetUtils.isNetworkAvailable(GlobalData.getContext())) {// 判断网络是否通畅
                        callback.onResponedFail(t, -104);
                    } else {
                        // 服务器或其它异常
                        if (callback != null) {
                            callback.onResponedFail(t, -102);
                        }
                    }
                    return;
                }

                // These callbacks sit outside the try, so an exception thrown by the callback
                // itself is not caught and reported a second time as a failure.
                if (callback != null) {
                    if (HttpURLConnection.HTTP_OK == code) {
                        callback.onResponseSuccess(result);
                    } else {
                        // The HTTP status is passed as the code, and the message carries only the
                        // URL.
                        callback.onResponedFail(new Exception("Url is:" + url), code);
                    }
                }
            }
        }));


    }

    /**
     * post 方式，上传文件，无法先 httpdns 解析ip再访问
     */
    public static void requestUploadByPost(final String url, final Map<String, String> request,
                                           final List<String> uploadFilePaths, final HttpCallback<String> callback) {
        // Upload variant: there is no address retry here, and every exception becomes -102.
        HttpThread.execute(new RunWrapper(new Runnable() {

            @Override
            public void run() {
                String result = null;
                int code = 0;
                try {
                    HttpResponse response = HttpClientHelper.httpUpload(url, request, uploadFilePaths);
                    code = response.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = response.getBody();
                        LogUtils.i("requestUploadByPost: code " + code + " result :" + result);
                    } else {
                        LogUtils.i("requestUploadByPost: code " + code + " result :" + result);
                    }

                    // Here the callbacks sit inside the try, so if onResponseSuccess throws, the
                    // catch below also calls onResponedFail with -102.
                    if (callback != null) {
                        if (HttpURLConnection.HTTP_OK == code) {
                            callback.onResponseSuccess(result);
                        } else {
                            callback.onResponedFail(new Exception("Url is:" + url), code);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // 服务器或其它异常
                    if (callback != null) {
                        callback.onResponedFail(t, -102);
                    }
                }
            }
        }));


    }

    /**
     * Looks up addresses through HttpDnsManager and retries the POST against them. e is the
     * original failure, whose message is reused when no address is found.
     */
    private static void retryRequestByHttpDns(final String url, final Map<String, String> request,
                                              final HttpCallback<String> callback, final Exception e) {
        if (TextUtils.isEmpty(HttpDnsManager.getUrlDomain())) {
            HttpDnsManager.addDnsMappingServers("", "");
        }

        HttpDnsManager.callForClientDnsIp(new HttpCallback<String>() {

            @Override
            public void onResponseSuccess(String result) {

                try {
                    // 根据URL domain去获取相关的ip数据
                    String domain = HttpDnsManager.getUrlDomain();
                    if (!TextUtils.isEmpty(domain)) {
                        // The order of this list is the order in which addresses are tried,
                        // starting at index 0.
                        ArrayList<String> list = Utils.getShuffleList((Collection) HttpDnsManager.getDnsMap().get(domain));
                        if (list == null || list.isEmpty()) {
                            // No addresses for the domain: fail with -1, keeping the original
                            // exception's message.
                            callback.onResponedFail(new Exception("HttpRequest has error: " + e.getMessage()), -1);
                        } else {

                            doRequestByHttpAfterDnsGot(url, request, domain,
                                    0, callback, list);
                        }
                    } else {
                        callback.onResponedFail(e, -1);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    callback.onResponedFail(t, -1);
                }
            }

            @Override
            public void onResponedFail(Throwable exception, int code) {
                // A failed lookup is forwarded with the code and exception from HttpDnsManager.
                callback.onResponedFail(exception, code);
            }
        });
    }

    /**
     * Posts to the URL with the domain replaced by the address at index; on an exception it
     * recurses to index + 1. Each chain of calls ends in exactly one callback, from the deepest
     * call.
     */
    private static void doRequestByHttpAfterDnsGot(final String requestUrl,
                                                   final Map<String, String> request, final String domain, final int index,
                                                   final HttpCallback callback, final ArrayList<String> clientDnsIpList) {
        LogUtils.i("HttpRequest doRequestByHttpAfterDnsGot index is " + index);
        String orginalUrl = requestUrl;
        final String newUrl = orginalUrl.replace(domain, clientDnsIpList.get(index));
        String orginalNewUrl = newUrl;
        LogUtils.i("HttpRequest doRequestByHttpAfterDnsGot url is \n" + orginalNewUrl);
        try {
            HttpResponse response;
            if (requestUrl.startsWith("http://")) {
                response = HttpClientHelper.httpPost(newUrl, request, null);
            } else {
                response = HttpsClientHelper.httpPost(newUrl, request, null);
            }

            int code = response.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onResponseSuccess(response.getBody());
            } else {
                // A non-200 reply ends the chain without trying further addresses; only exceptions
                // advance the index.
                callback.onResponedFail(new Exception("orginalUrl is:" + requestUrl + ", newUrl is :" + newUrl), code);
            }
        } catch (Throwable t) {
            if (GlobalData.getContext() != null
                    && NetUtils.isNetworkAvailable(GlobalData.getContext())) {
                String exceptionMsg = t.getMessage();
                // Non-timeout errors try at most three addresses, while timeouts may walk the
                // whole list. With five addresses, a connection error at index 2 stops because 3
                // is not below min(3, 5). A timeout there continues up to index 4.
                int clipNum = 3;
                if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
                    clipNum = clientDnsIpList.size();
                }
                LogUtils.i(" Throwable in HttpRequest doRequestByHttpAfterDnsGot url is \n" + t.getMessage());
                int tryIndex = index;
                int nextIndex = ++tryIndex;
                // With only two addresses the cap is min(3, 2) = 2, so index 1 is the last one
                // tried.
                if (nextIndex < Math.min(clipNum, clientDnsIpList.size())) {// 继续尝试下一个ip
                    doRequestByHttpAfterDnsGot(requestUrl, request, domain, nextIndex, callback,
                            clientDnsIpList);
                } else {
                    // 索引越界，表明访问失败
                    callback.onResponedFail(new Exception(exceptionMsg), -1);
                }
            } else {
                // Once the network check fails, no further addresses are tried and the raw
                // exception goes out with -104.
                callback.onResponedFail(t, -104);
            }
        }
    }

    /**
     * Same retry walk, but it sends heardMap as headers with "UTF-8" through HttpClientHelper for
     * every scheme.
     */
    private static void doRequestByHttpAfterDnsGotWithHeaders(final String requestUrl,
                                                   final Map<String, String> request, final Map<String, String> heardMap, final String domain, final int index,
                                                   final HttpCallback callback, final ArrayList<String> clientDnsIpList) {
        String orginalUrl = requestUrl;
        final String newUrl = orginalUrl.replace(domain, clientDnsIpList.get(index));
        String orginalNewUrl = newUrl;
        LogUtils.i("HttpRequest doRequestByHttpAfterDnsGot2 url is \n" + orginalNewUrl);
        try {
            HttpResponse response = HttpClientHelper.httpPost(newUrl, request, heardMap, null, "UTF-8");
            int code = response.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onResponseSuccess(response.getBody());
            } else {
                callback.onResponedFail(new Exception("orginalUrl is:" + requestUrl + ", newUrl is :" + newUrl), code);
            }
        } catch (Throwable t) {
            if (GlobalData.getContext() != null
                    && NetUtils.isNetworkAvailable(GlobalData.getContext())) {
                String exceptionMsg = t.getMessage();
                int clipNum = 3;
                if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
                    clipNum = clientDnsIpList.size();
                }
                int tryIndex = index;
                int nextIndex = ++tryIndex;
                // The same cap applies: three attempts for ordinary errors, and the full list for
                // timeouts.
                if (nextIndex < Math.min(clipNum, clientDnsIpList.size())) {// 继续尝试下一个ip
                    doRequestByHttpAfterDnsGotWithHeaders(requestUrl, request, heardMap, domain, nextIndex, callback, clientDnsIpList);
                } else {
                    // 索引越界，表明访问失败
                    callback.onResponedFail(new Exception(exceptionMsg), -1);
                }
            } else {
                // No network stops the walk here too and reports -104.
                callback.onResponedFail(t, -104);
            }
        }
    }
}
