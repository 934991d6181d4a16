/*
 * Collects tracking parameters and sends named analytics events through ALYAnalysis.log. Two
 * shared static maps hold the parameters: CONFIG_MAP has app and user identifiers and is refreshed
 * by every build(), and EXTRA_CONFIG_MAP has app and device details and is filled only by
 * initExtraConfigMap(). Each instance copies CONFIG_MAP into its own params map, can then add
 * EXTRA_CONFIG_MAP, memory figures or caller maps, and sends them with log() or error(). The usual
 * order is build(), then setKey(), then any with/add calls, then log(). Both static maps skip null
 * values, and the remove methods drop entries the caller no longer wants sent.
 */
package com.peldetro.common.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavik.sdk.ALYAnalysis;
import com.peldetro.common.OpenUpBaseSDK;
import com.peldetro.common.base.string.BaseStrTable;
import com.peldetro.common.tool.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseTrackingHelper {
    /**
     * Outlives every instance and is shared by all of them, so a value set here appears in every
     * event built afterwards until it is overwritten or removed.
     */
    public static final Map<String, String> CONFIG_MAP = new ConcurrentHashMap<>();
    /**
     * Only initExtraConfigMap() fills this map and only withExtraConfigMap() reads it, so it stays
     * empty until a caller runs initExtraConfigMap() first.
     */
    public static final Map<String, String> EXTRA_CONFIG_MAP = new ConcurrentHashMap<>();

    /**
     * Called again by every build(), so each entry is overwritten with the latest value; when a
     * getter returns null the older value stays. The shared try stops at the first exception, so
     * if getOpenId throws, gaid is not refreshed either.
     */
    public static void initConfigMap() {
        try {
            Context context = OpenUpBaseSDK.getContext();
            addToConfigMap(BaseStrTable.Base_Map_Param_Key_pkg, BaseDeviceInfoHelper.getPackageName(context));
            addToConfigMap(BaseStrTable.Base_Map_Param_Key_sta_token, ALYAnalysis.getUserId(context));
            addToConfigMap(BaseStrTable.Base_Map_Param_Key_open_id, ALYAnalysis.getOpenId(context));
            addToConfigMap(BaseStrTable.Base_Map_Param_Key_gaid, BaseDeviceInfoHelper.getGaid(context));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fills the shared extra map in two stages. The first four entries are always written; device
     * details follow only when the privacy check lets the method go on.
     */
    public static void initExtraConfigMap() {
        try {
            Context context = OpenUpBaseSDK.getContext();
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_os, BaseStrTable.Base_Map_Param_Key_android);
            // Appending "" turns the numeric version code into the String that addToExtraConfigMap
            // needs.
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_ver_code, BaseDeviceInfoHelper.getVersionCode(context) + "");
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_ver_name, BaseDeviceInfoHelper.getVersionName(context));
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_orientation, BaseDeviceInfoHelper.getOrientation(context));
            // When this call returns true the method returns with only os, ver_code, ver_name and
            // orientation written. Device entries left by an earlier call are not cleared here;
            // removePrivacyInfoConfigDefined() does that.
            if (ALYAnalysis.getAccessPrivacyInformation()) {
                LogHelper.i("AccessPrivacyInfoManager device_info is false");
                return;
            }
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_language, BaseDeviceInfoHelper.getLocale(context));
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_location, BaseDeviceInfoHelper.getLocale2());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_oav, BaseDeviceInfoHelper.getOsAndVersion());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_model, BaseDeviceInfoHelper.getBuildModel());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_build, BaseDeviceInfoHelper.getBuildId());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_brand, BaseDeviceInfoHelper.getBuildBrand());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_system_version, BaseDeviceInfoHelper.getBuildVersion());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_w, BaseDeviceInfoHelper.getDmWidth(context));
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_h, BaseDeviceInfoHelper.getDmHeight(context));
            // The boolean is stored as "1" or "0" because the map holds only strings.
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_install_fb, BaseDeviceInfoHelper.hasFB(context) ? "1" : "0");
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_mem, BaseDeviceInfoHelper.getTotalMemory());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_disk, BaseDeviceInfoHelper.getDiskSpace() + "");
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_disk_free, BaseDeviceInfoHelper.getDiskFreeSpace() + "");
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_cpu, BaseDeviceInfoHelper.getCpuInfo());
            addToExtraConfigMap(BaseStrTable.Base_Map_Param_Key_android_id, BaseDeviceInfoHelper.getAId(context));
        } catch (Throwable ignored) {
        }
    }

    /**
     * 清空谷歌广告id有关的记录
     */
    public static void removeGaidDefined() {
        // Clears the id both in memory and in stored preferences. The next build() runs
        // initConfigMap() again and puts gaid back whenever getGaid returns non-null.
        try {
            Context context = OpenUpBaseSDK.getContext();
            CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_gaid);
            BaseSpHelper.remove(context, BaseStrTable.KEY_GAID);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 清空隐私相关的设备信息配置
     */
    public static void removePrivacyInfoConfigDefined() {
        // Removes every device detail entry that initExtraConfigMap() adds after the privacy check.
        try {
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_language);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_model);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_brand);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_system_version);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_w);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_h);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_install_fb);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_location);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_oav);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_build);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_mem);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_disk);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_disk_free);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_cpu);
            EXTRA_CONFIG_MAP.remove(BaseStrTable.Base_Map_Param_Key_android_id);
        } catch (Throwable ignored) {
        }
    }

    /**
     * ConcurrentHashMap throws on a null key or value, so both are rejected first, and an empty
     * key is dropped too; for example ("pkg", null) leaves the map unchanged.
     */
    public static void addToConfigMap(String key, String value) {
        try {
            if (TextUtils.isEmpty(key) || value == null) {
                return;
            }
            CONFIG_MAP.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same guard as addToConfigMap, applied to the extra map.
     */
    public static void addToExtraConfigMap(String key, String value) {
        try {
            if (TextUtils.isEmpty(key) || value == null) {
                return;
            }
            EXTRA_CONFIG_MAP.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Event name. It is null until setKey() or error() sets it, and log() sends nothing while it
     * is empty.
     */
    private String key;
    /**
     * Parameters for this one event. A later addParams call overwrites an earlier value stored
     * under the same key.
     */
    private Map<String, String> params;

    /**
     * CONFIG_MAP is refreshed before it is copied, so the new event gets the current identifiers
     * and not ones left from an earlier build.
     */
    private BaseTrackingHelper() {
        params = new ConcurrentHashMap<>();
        initConfigMap();
        addParams(CONFIG_MAP);
    }

    public static BaseTrackingHelper build() {
        return new BaseTrackingHelper();
    }

    public BaseTrackingHelper setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Copies whatever EXTRA_CONFIG_MAP holds at this moment. Entries added to it later do not
     * reach this instance.
     */
    public BaseTrackingHelper withExtraConfigMap() {
        addParams(EXTRA_CONFIG_MAP);
        return this;
    }

    /**
     * Stores total memory as "tm" and available memory at this moment as "avm". A null reading is
     * dropped by addParams.
     */
    public BaseTrackingHelper withMemoryData() {
        Map<String, String> memMap = new HashMap<>();
        memMap.put("tm", BaseDeviceInfoHelper.getTotalMemory()); // 总内存
        memMap.put("avm", BaseDeviceInfoHelper.getAvailableMemory()); // 当时可用内存
        addParams(memMap);
        return this;
    }

    /**
     * A null map does nothing. Entries with an empty key or a null value are skipped, because
     * params is a ConcurrentHashMap and would throw on them.
     */
    public BaseTrackingHelper addParams(Map<String, String> items) {
        if (items != null) {
            for (String key : items.keySet()) {
                if (!TextUtils.isEmpty(key) && items.get(key) != null) {
                    this.params.put(key, items.get(key));
                }
            }
        }
        return this;
    }

    /**
     * Java picks this overload whenever the argument's static type is HashMap. It filters entries
     * the same way as the Map version.
     */
    public BaseTrackingHelper addParams(HashMap<String, String> items) {
        if (items != null) {
            for (String key : items.keySet()) {
                if (!TextUtils.isEmpty(key) && items.get(key) != null) {
                    this.params.put(key, items.get(key));
                }
            }
        }
        return this;
    }

    /**
     * Returns without sending when no key was set. params is not cleared, so calling this again
     * sends the same event again.
     */
    public void log() {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        sendLog();

    }

    /**
     * Replaces any key given to setKey(), so the event always goes out under the exception event
     * name. A null message only leaves out error_msg; the event is still sent.
     */
    public void error(String e) {
        this.key = BaseStrTable.Base_Param_NAME__NEW_EXCEPTION;
        if (e != null) {
            params.put(BaseStrTable.Base_Map_Param_Key_error_msg, e);
        }

        sendLog();
    }

    /**
     * Hands this instance's key and params map to ALYAnalysis.log.
     */
    private void sendLog() {
        ALYAnalysis.log(key, params);
    }

}
