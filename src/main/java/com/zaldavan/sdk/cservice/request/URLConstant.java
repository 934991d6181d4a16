package com.zaldavan.sdk.cservice.request;

import android.text.TextUtils;

public class URLConstant {
    public static final String CS_DOMAIN = "cs-api.example";
    /** The setting (a system property) that points the SDKs' hosts at another server. */
    private static final String SERVER_SETTING = "sdk.server";

    private static String api(String path) {
        String url = "https://" + CS_DOMAIN + "/api/v1/" + path;
        String server = System.getProperty(SERVER_SETTING);
        return TextUtils.isEmpty(server) ? url : url.replaceFirst("^https?://", server + "/");
    }

    public static String getProductUIConfig() {
        return api("product/uiconfig");
    }

    public static String getTypeList() {
        return api("faq/types");
    }

    public static String getFaqList() {
        return api("faq/list");
    }

    public static String getFaqDetail() {
        return api("faq/detail");
    }

    public static String getFaqMatch() {
        return api("faq/match");
    }

    public static String evaluateFaq() {
        return api("faq/evaluate");
    }

    public static String getSubmitTypeList() {
        return api("question/types");
    }

    public static String uploadPic() {
        return api("question/upload");
    }

    public static String feedbackNew() {
        return api("question/new");
    }

    public static String feedbackFinish() {
        return api("question/finish");
    }

    public static String evaluate() {
        return api("question/evaluate");
    }

    public static String deleteWorkOrder() {
        return api("question/delete");
    }

    public static String getFqaHistory() {
        return api("question/history");
    }

    public static String getOderDetail() {
        return api("question/detail");
    }

    public static String existRecord() {
        return api("question/existRecord");
    }

    public static String existNewReply() {
        return api("question/existNewReply");
    }

    public static String noticeList() {
        return api("notice/list");
    }

    public static String systemMsgList() {
        return api("message/list");
    }

    public static String getSystemMsgDetail() {
        return api("message/detail");
    }
}
