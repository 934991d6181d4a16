package com.zaldavan.sdk.cservice.userdata;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import com.zaldavan.sdk.cservice.constant.SubmitEntryModelEnum;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.data.ProductUIConfigEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the SDK holds for the session: the host, the product and its UI config, the user and the CP extras. */
public class GlobalData {
    private static Context context;
    private static String productId;
    private static boolean isSensorLand;
    private static int uiColor = Color.parseColor("#2d8cf0");
    private static SubmitEntryModelEnum submitModel = SubmitEntryModelEnum.NORMAL;
    private static int showDelayTime;
    private static List<FaqTypeItem> typeItems;
    private static String aasGgid;
    private static String alyToken;
    private static Map<String, String> cpInfo;

    public static void init(Activity activity, String key) {
        context = activity.getApplicationContext();
        productId = key;
        isSensorLand = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static Context getContext() {
        return context;
    }

    public static String getProductId() {
        return productId;
    }

    public static boolean getIsSensorLand() {
        return isSensorLand;
    }

    public static void setUiConfig(ProductUIConfigEntity config) {
        uiColor = config.uiColor;
        submitModel = config.submitModel;
        showDelayTime = config.showDelayTime;
    }

    public static int getUiColor() {
        return uiColor;
    }

    /** The UI colour at a tenth of its opacity, for backgrounds. */
    public static int getUiAlphaColor() {
        return (uiColor & 0x00ffffff) | 0x1a000000;
    }

    public static SubmitEntryModelEnum getSubmitModel() {
        return submitModel;
    }

    /** Seconds before the weak-mode feedback button shows. */
    public static int getShowDelayTime() {
        return showDelayTime;
    }

    public static List<FaqTypeItem> getTypeItems() {
        return typeItems;
    }

    public static void setTypeItems(List<FaqTypeItem> items) {
        typeItems = items;
    }

    public static String getAasGgid() {
        return aasGgid;
    }

    public static String getAlyToken() {
        return alyToken;
    }

    static void setUser(String ggid, String token) {
        aasGgid = ggid;
        alyToken = token;
    }

    public static Map<String, String> getCpInfo() {
        return cpInfo;
    }

    /** Adds the pairs to the extras sent with every request; a later value replaces an earlier one. */
    public static synchronized void addCpInfo(Map<String, String> extras) {
        if (extras == null) return;
        Map<String, String> all = cpInfo == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(cpInfo);
        all.putAll(extras);
        cpInfo = all;
    }
}
