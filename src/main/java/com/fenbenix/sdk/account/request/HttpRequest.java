/*
 * Posts form parameters on a background worker and reports the outcome through an HttpCallback,
 * falling back to address lookup when the host name cannot be resolved. Each public method encodes
 * the parameters, submits work to HttpThread, and calls onResponseSuccess for status 200 or
 * onResponedFail otherwise. An UnknownHostException on a live network hands off to a retry path
 * that asks HttpDnsManager for addresses of its domain and walks them by index, swapping the
 * domain in the URL for each address. Codes reported are the HTTP status, -102 for other
 * first-attempt errors, -104 without context or network, and -1 when addresses run out or are
 * missing.
 */
package com.fenbenix.sdk.account.request;

import android.text.TextUtils;

import com.fenbenix.sdk.account.base.http.HttpClientHelper;
import com.fenbenix.sdk.account.base.http.HttpResponse;
import com.fenbenix.sdk.account.base.http.HttpsClientHelper;
import com.fenbenix.sdk.account.base.http.UrlQuery;
import com.fenbenix.sdk.account.base.utils.LogUtils;
import com.fenbenix.sdk.account.base.utils.NetUtils;
import com.fenbenix.sdk.account.base.utils.Utils;
import com.fenbenix.sdk.account.business.LoginCenter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * http请求工具类
 */
public class HttpRequest {

    /**
     * Posts to the address at position index of ips and recurses with index + 1 when an exception
     * is thrown, so ips must hold more than index entries. A non-200 response is reported at once
     * and does not move on to the next address; only thrown errors lead to another attempt.
     */
    private static void doRequestByHttpAfterDnsGot(final String originalUrl, final String requestMsg, final String domain, final int index,
                                                   final HttpCallback callback, final ArrayList<String> ips) {
        LogUtils.i("HttpRequest doRequestByHttpAfterDnsGot index is " + index);
        // String.replace swaps every occurrence of the domain text, including any in the path or
        // query, not only the host part.
        String newUrl = originalUrl.replace(domain, ips.get(index));
        LogUtils.i("HttpRequest doRequestByHttpAfterDnsGot url is \n" + newUrl);
        try {
            HttpResponse response = null;
            if (originalUrl.startsWith("http://")) {
                response = HttpClientHelper.httpPost(newUrl, requestMsg, null);
            } else {
                response = HttpsClientHelper.httpPost(newUrl, requestMsg, null);
            }
            // A null response throws here and is handled in the catch like any other failure of
            // this address.
            int errorCode = response.getResponseCode();
            if (errorCode == 200)
                callback.onResponseSuccess(response.getBody());
            else
                callback.onResponedFail(new Exception("orginalUrl is:" + originalUrl + ", newUrl is :" + newUrl), errorCode);
        } catch (Throwable throwable) {
            // Without a context or an active network no further address is tried, and the original
            // throwable is reported with -104.
            if (LoginCenter.getContext() != null && NetUtils.isNetworkAvailable(LoginCenter.getContext())) {
                String errorMsg = throwable.getMessage();
                int tries;
                // Timeouts allow every address to be tried, other errors cap attempts at three.
                // Example with five addresses: a timeout at index 2 gives 3 < min(5, 5), so index
                // 3 is tried; a refused connection at index 2 gives 3 < min(3, 5), false, so -1 is
                // reported. The cap is worked out again on each failure, so only the latest error
                // decides.
                if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
                    tries = ips.size();
                } else {
                    tries = 3;
                }
                LogUtils.i(" Throwable in HttpRequest doRequestByHttpAfterDnsGot url is \n" + throwable.getMessage());

                if ((index + 1) < Math.min(tries, ips.size())) {
                    doRequestByHttpAfterDnsGot(originalUrl, requestMsg, domain, index + 1, callback, ips);
                } else {
                    // Only the last throwable's message is kept, wrapped in a new Exception, so
                    // its type and stack trace are not passed on.
                    callback.onResponedFail(new Exception(errorMsg), -1);
                }
            } else {
                callback.onResponedFail(throwable, -104);
            }
        }
    }

    /**
     * Same walk over ips as doRequestByHttpAfterDnsGot, but every attempt goes through
     * HttpClientHelper with the header map and UTF-8, whatever the URL scheme.
     */
    private static void doRequestByHttpAfterDnsGotWithHeaders(final String originalUrl, final String requestMsg, final Map<String, String> heardMap, final String domain,
                                                    final int index, final HttpCallback callback, final ArrayList<String> ips) {
        String newUrl = originalUrl.replace(domain, ips.get(index));
        LogUtils.i("HttpRequest doRequestByHttpAfterDnsGot2 url is \n" + newUrl);
        try {
            HttpResponse response = HttpClientHelper.httpPost(newUrl, requestMsg, heardMap, null, "UTF-8");
            int errorCode = response.getResponseCode();
            if (errorCode == 200)
                callback.onResponseSuccess(response.getBody());
            else
                callback.onResponedFail(new Exception("orginalUrl is:" + originalUrl + ", newUrl is :" + newUrl), errorCode);
        } catch (Throwable throwable) {
            if (LoginCenter.getContext() != null && NetUtils.isNetworkAvailable(LoginCenter.getContext())) {
                String errorMsg = throwable.getMessage();
                int tries;
                if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
                    tries = ips.size();
                } else {
                    tries = 3;
                }
                // Same retry limit as the headerless walk: all addresses after a timeout, at most
                // three otherwise.
                if ((index + 1) < Math.min(tries, ips.size())) {
                    doRequestByHttpAfterDnsGotWithHeaders(originalUrl, requestMsg, heardMap, domain, index + 1, callback, ips);
                } else {
                    callback.onResponedFail(new Exception(errorMsg), -1);
                }
            } else {
                callback.onResponedFail(throwable, -104);
            }
        }
    }

    /**
     * Returns null rather than an empty string when the map is null or empty, so the helper then
     * receives null as the body.
     */
    private static String generateRequestParams(Map<String, String> requestParams) {
        if (requestParams != null && requestParams.size() > 0) {
            return new UrlQuery().addParams(requestParams).toString();
        }
        return null;
    }

    /**
     * Posts the encoded params to url on the HttpThread worker and reports through callback from
     * that worker. A null callback silences the success, status and general-error outcomes.
     */
    public static void requestHttpByPost(final String url, final Map<String, String> params, final HttpCallback<String> callback) {
        HttpThread.execute(new RunWrapper(new Runnable() {

            @Override
            public void run() {

                String responseStr = null;
                int responseCode = 0;
                // responseStr stays null unless the status is 200; the callback runs after the try
                // block, so exceptions thrown by the callback itself are not taken for request
                // errors.
                try {
                    HttpResponse response = HttpClientHelper.httpPost(url, generateRequestParams(params), null);
                    responseCode = response.getResponseCode();
                    if (responseCode == 200) {
                        responseStr = response.getBody();
                    }
                } catch (UnknownHostException unknownHostException) {
                    if (LoginCenter.getContext() != null && NetUtils.isNetworkAvailable(LoginCenter.getContext())) {
                        retryRequestByHttpDns(url, generateRequestParams(params), callback, unknownHostException);
                    } else {
                        callback.onResponedFail(unknownHostException, -104);
                    }
                    // Returning here keeps the code below from also reporting the zero
                    // responseCode as a failure.
                    return;
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onResponedFail(e, -102);
                    }
                    return;
                }
                // Any status other than 200, such as 404 or 500, is passed to the caller as the
                // error code.
                if (callback != null) {
                    if (200 == responseCode) {
                        callback.onResponseSuccess(responseStr);
                    } else {
                        callback.onResponedFail(new Exception("Url is:" + url), responseCode);
                    }
                }
            }
        }));
    }

    /**
     * Same flow as requestHttpByPost, except the first attempt passes "application/json" as an
     * extra argument to HttpClientHelper.httpPost; the address fallback goes through
     * retryRequestByHttpDns, whose attempts do not pass that argument.
     */
    public static void requestHttpByPostWithNoHead(final String url, final Map<String, String> params, final HttpCallback<String> callback) {
        HttpThread.execute(new RunWrapper(new Runnable() {

            @Override
            public void run() {

                String responseStr = null;
                int responseCode = 0;
                try {
                    HttpResponse response = HttpClientHelper.httpPost(url, generateRequestParams(params), null, "application/json");
                    responseCode = response.getResponseCode();
                    if (responseCode == 200) {
                        responseStr = response.getBody();
                    }
                } catch (UnknownHostException unknownHostException) {
                    if (LoginCenter.getContext() != null && NetUtils.isNetworkAvailable(LoginCenter.getContext())) {
                        retryRequestByHttpDns(url, generateRequestParams(params), callback, unknownHostException);
                    } else {
                        callback.onResponedFail(unknownHostException, -104);
                    }
                    return;
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onResponedFail(e, -102);
                    }
                    return;
                }
                if (callback != null) {
                    if (200 == responseCode) {
                        callback.onResponseSuccess(responseStr);
                    } else {
                        callback.onResponedFail(new Exception("Url is:" + url), responseCode);
                    }
                }
            }
        }));
    }

    /**
     * Looks up addresses through HttpDnsManager and restarts the request from index 0 of them; e
     * is the original resolution error, reused in the reports when no usable addresses are found.
     */
    private static void retryRequestByHttpDns(final String url, final String requestParams, final HttpCallback<String> callback, final Exception e) {
        // A built-in mapping server is registered only while no domain is set, so an existing
        // setting is left as it is.
        if (TextUtils.isEmpty(HttpDnsManager.getUrlDomain())) {
            HttpDnsManager.addDnsMappingServers("account.example", "http://203.0.113.10/account.example/a");
        }
        // The addresses are read from HttpDnsManager's shared map after a successful lookup; the
        // response body is not used.
        HttpDnsManager.callForClientDnsIp(new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String body) {
                try {
                    String domain = HttpDnsManager.getUrlDomain();
                    if (!TextUtils.isEmpty(domain)) {
                        ArrayList<String> ips = null;
                        // The unchecked cast expects the map value for the domain to be a
                        // collection of address strings; another type throws ClassCastException,
                        // which the catch below reports as -1.
                        Collection<String> tempip = (Collection<String>) HttpDnsManager.getDnsMap().get(domain);
                        ips = Utils.getShuffleList(tempip);
                        // A null or empty list ends with -1 and a message carrying the original
                        // resolution error.
                        if (ips != null && !ips.isEmpty()) {
                            doRequestByHttpAfterDnsGot(url, requestParams, domain, 0, callback, ips);
                        } else {
                            callback.onResponedFail(new Exception("HttpRequest has error: " + e.getMessage()), -1);
                        }
                    } else {
                        // With no domain after the lookup, the original UnknownHostException is
                        // reported with -1.
                        callback.onResponedFail(e, -1);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    callback.onResponedFail(throwable, -1);
                }
            }

            // A failed lookup passes its own throwable and code to the caller unchanged.
            @Override
            public void onResponedFail(Throwable throwable, int errorCode) {
                callback.onResponedFail(throwable, errorCode);
            }
        });
    }

    /**
     * Header-carrying twin of retryRequestByHttpDns; it differs only in handing heardMap to each
     * per-address attempt and in logging the original error message when handling the lookup
     * throws.
     */
    private static void retryRequestByHttpDnsWithHeaders(final String url, final String requestParams,
                                               final Map<String, String> heardMap,
                                               final HttpCallback<String> callback, final Exception e) {
        if (TextUtils.isEmpty(HttpDnsManager.getUrlDomain())) {
            HttpDnsManager.addDnsMappingServers("account.example", "http://203.0.113.10/account.example/a");
        }
        HttpDnsManager.callForClientDnsIp(new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String body) {
                try {
                    String domain = HttpDnsManager.getUrlDomain();
                    if (!TextUtils.isEmpty(domain)) {
                        ArrayList<String> ips = null;
                        Collection<String> tempip = (Collection<String>) HttpDnsManager.getDnsMap().get(domain);
                        ips = Utils.getShuffleList(tempip);
                        if (ips != null && !ips.isEmpty()) {
                            doRequestByHttpAfterDnsGotWithHeaders(url, requestParams, heardMap, domain, 0, callback, ips);
                        } else {
                            callback.onResponedFail(new Exception("HttpRequest has error: " + e.getMessage()), -1);
                        }
                    } else {
                        callback.onResponedFail(e, -1);
                    }
                } catch (Throwable throwable) {
                    LogUtils.i(" Throwable in HttpRequest retryRequestByHttpDns2 url is \n" + e.getMessage());
                    throwable.printStackTrace();
                    callback.onResponedFail(throwable, -1);
                }
            }

            @Override
            public void onResponedFail(Throwable throwable, int errorCode) {
                callback.onResponedFail(throwable, errorCode);
            }
        });
    }

    /**
     * Like the two-argument form but sends heardMap as request headers with UTF-8 encoding, and
     * its address fallback keeps those headers on every attempt.
     */
    public static void requestHttpByPost(final String url, final Map<String, String> requestParams, final Map<String, String> heardMap, final HttpCallback<String> callback) {
        HttpThread.execute(new RunWrapper(new Runnable() {

            @Override
            public void run() {

                String responseStr = null;
                int responseCode = 0;
                try {
                    HttpResponse response = HttpClientHelper.httpPost(url, generateRequestParams(requestParams), heardMap, null, "UTF-8");
                    responseCode = response.getResponseCode();
                    if (responseCode == 200) {
                        responseStr = response.getBody();
                    }
                } catch (UnknownHostException unknownHostException) {
                    if (LoginCenter.getContext() != null && NetUtils.isNetworkAvailable(LoginCenter.getContext())) {
                        // The header map travels into the fallback, so retried attempts carry the
                        // same headers as the first one.
                        retryRequestByHttpDnsWithHeaders(url, generateRequestParams(requestParams), heardMap, callback, unknownHostException);
                    } else {
                        callback.onResponedFail(unknownHostException, -104);
                    }
                    return;
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onResponedFail(e, -102);
                    }
                    return;
                }
                if (callback != null) {
                    if (200 == responseCode) {
                        callback.onResponseSuccess(responseStr);
                    } else {
                        callback.onResponedFail(new Exception("Url is :" + url), responseCode);
                    }
                }
            }
        }));
    }
}
