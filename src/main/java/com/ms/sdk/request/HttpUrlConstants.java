/*
 * Builds the online config URL, choosing the endpoint path from the inner mediation name and
 * optionally redirecting to a server given by a system property.
 */
package com.ms.sdk.request;

import com.ms.sdk.helper.AdUnionCheckHelper;

/**
 * 地址管理
 */
public class HttpUrlConstants {

    //接口名地址
    static private String getConfigName() {

        // Any mediation name other than admob, max or ironsource keeps this default path.
        String url = "/init/1";
        if (AdUnionCheckHelper.getInnerMediation().equals("admob")) {
            url = "/init/2";
        } else if (AdUnionCheckHelper.getInnerMediation().equals("max")) {
            url = "/init/3";
        } else if (AdUnionCheckHelper.getInnerMediation().equals("ironsource")) {
            url = "/init/4";
        }
        return url;
    }

    /**
     * 获取在线配置的地址
     */
    static public String getConfigUrl() {
        String url = "https://service.adconfig.example" + getConfigName();
        // The setting "sdk.server" points the host at a local server.
        String server = System.getProperty("sdk.server");
        // Only the scheme is replaced, so with a server value S the result is S, a slash, then the
        // original host and path.
        return server == null ? url : url.replaceFirst("^https?://", server + "/");
    }
}
