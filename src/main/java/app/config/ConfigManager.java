/*
 * Decides whether the app counts as an APK promotion install and, if it does, starts sending
 * install data. getConfig reads a JSON config file from an absolute path or from assets and
 * unwraps a nested JSON body. It then stores the promotion flag, channel and source in static
 * fields and in shared preferences. Turning promotion on calls sendInstall. sendInstall creates
 * one shared InstallDataTask, restarts it when the network is up, and registers a listener that
 * restarts it after reconnection. A stored install-sent value of "1" stops both the config load
 * and the send.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;
import com.zaltavik.sdk.ALYAnalysis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;

import tracking.sdk.core.network.connectivity.BatchManager;
import tracking.sdk.core.network.connectivity.LifecycleAware;
import analysis.controller.AnalysisController;
import app.strings.StringTable;

public class ConfigManager {
    private static String cachedId;
    /**
     * Package-visible so NetworkReconnectListener can restart the same task; it is created lazily
     * by sendInstall.
     */
    static InstallDataTask installTask;
    static LifecycleAware lifecycleListener;
    private static String cachedSource;
    private static String cachedChannel;
    private static boolean apkPromotion;

    static {
        lifecycleListener = new NetworkReconnectListener();
    }

    /**
     * Expects a non-null source; "(not+set)" matches the form-encoded spelling of "(not set)",
     * where a plus stands for a space.
     */
    static boolean isUnsetSource(String source) {
        return source.equals(StringTable.UNSET_SOURCE) || source.equals("(not set)") || source.equals("(not+set)");
    }

    public static void setCachedInt(int value) {
        SharedPrefsHelper.putInt(StringTable.KEY_CACHED_INT, value);
    }

    /**
     * 从assets或指定路径读取配置文件获得apk推广开关
     */
    public static void getConfig() {
        Context context = AnalysisController.getInstance().getContext();
        if (context == null) {
            return;
        }
        // 装机数据已发送，不加载配置文件
        String installSend = SharedPrefsHelper.getString(StringTable.KEY_INSTALL_SENT);
        // Only the exact string "1" counts as sent; null, empty or any other value lets loading
        // continue.
        boolean isSend = installSend != null && installSend.equals("1");
        if (isSend) {
            return;
        }
        String fileName = StringTable.KEY_CONFIG_FILE;
        Resources res = AnalysisController.getInstance().getContext().getResources();
        String json = readConfigFile(fileName, res);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                // The file keeps its real settings as a JSON string under the body key, so that
                // value is parsed a second time below.
                json = jo.optString(StringTable.KEY_CONFIG_BODY);
                if (!TextUtils.isEmpty(json)) {
                    jo = new JSONObject(json);
                    // A missing flag reads as false. The flag is applied before channel and source
                    // are read, so a sendInstall triggered here runs while the previously stored
                    // channel and source are still in place.
                    setApkPromotion(jo.optBoolean(StringTable.KEY_PROMOTION_FLAG));
                    json = jo.optString(StringTable.KEY_CONFIG_CHANNEL);
                    if (!TextUtils.isEmpty(json)) {
                        setCachedChannel(json);
                    }
                    json = jo.optString(StringTable.KEY_CONFIG_SOURCE);
                    if (!TextUtils.isEmpty(json)) {
                        setCachedSource(json);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Re-reads preferences on every call and overwrites the static field; missing or empty storage
     * means false, and any value other than "1" also means false.
     */
    public static boolean isApkPromotion() {
        String value = SharedPrefsHelper.getString(StringTable.KEY_APK_PROMOTION);
        if (value == null || value.isEmpty()) {
            apkPromotion = false;
        } else {
            apkPromotion = value.equals("1");
        }
        return apkPromotion;
    }

    public static String getCachedChannel() {
        // An empty string counts as uncached, so an empty stored value is read from preferences
        // again on each call.
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        } else {
            return cachedChannel = SharedPrefsHelper.getString(StringTable.KEY_CHANNEL);
        }
    }

    public static String getCachedSource() {
        if (!TextUtils.isEmpty(cachedSource)) {
            return cachedSource;
        } else {
            return cachedSource = SharedPrefsHelper.getString(StringTable.KEY_SOURCE);
        }
    }

    /**
     * 发送装机信息
     */
    public static void sendInstall() {
        String installSend = SharedPrefsHelper.getString(StringTable.KEY_INSTALL_SENT);
        boolean isSend = installSend != null && installSend.equals("1");
        if (ALYSDKConstant.sLogEnabled) {
            AlyLog.debug("====> will sendInstall,isSend: " + isSend);
        }
        // Without an app key nothing is started, and a task that is already running is left alone.
        if (!isSend && !TextUtils.isEmpty(AnalysisController.getInstance().getSessionData().appKey)) {
            boolean isRunning = installTask != null && installTask.isRunning();
            if (!isRunning) {
                if (installTask == null) {
                    synchronized (ConfigManager.class) {
                        // The second check under the class lock stops a caller that waited for the
                        // lock from replacing a task another caller just created.
                        if (installTask == null) {
                            installTask = new InstallDataTask();
                        }
                    }
                }
                installTask.setCallback(new ReferrerCallbackImpl());
                // When offline the task is not started here; the listener added below restarts it
                // once the network reports connected.
                if (AnalysisController.getInstance().isNetworkConnected()) {
                    installTask.restart();
                }
                BatchManager.getInstance().addListener(lifecycleListener);
            }
        }
    }

    public static String getCachedId() {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        } else {
            return cachedId = SharedPrefsHelper.getString(StringTable.KEY_CACHED_ID);
        }
    }

    private static void setCachedSource(String source) {
        cachedSource = source;
        SharedPrefsHelper.setString(StringTable.KEY_SOURCE, source);
    }

    private static void setCachedChannel(String channel) {
        cachedChannel = channel;
        SharedPrefsHelper.setString(StringTable.KEY_CHANNEL, channel);
    }

    /**
     * 获取存储的渠道和推广计划参数
     */
    private static String getStoredRecord() {
        String record;
        try {
            record = SharedPrefsHelper.getString(StringTable.KEY_STORED_RECORD);
            if (!TextUtils.isEmpty(record)) {
                // The record is stored URL-encoded; for example "ch%2Ccamp" decodes to "ch,camp".
                return URLDecoder.decode(record);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned for empty storage or a decode failure; it holds no comma, so setApkPromotion
        // then logs an empty campaign.
        return "unknow";
    }

    /**
     * 改变apk推广相关数据
     */
    private static void setApkPromotion(boolean value) {
        // Logs event D1 only when promotion goes from on to off. Example: a record "ch,camp" with
        // cached channel "web" logs "web_camp"; with "unknow" the split yields one element, so the
        // campaign is empty and "web_" is logged.
        if (isApkPromotion() && !value) {
            String record = getStoredRecord();
            String[] keys = record.split(",");
            String campaign = keys.length >= 2 ? keys[1] : "";
            ALYAnalysis.log("D1", getCachedChannel() + "_" + campaign);
        }
        ConfigManager.apkPromotion = value;
        // Persisted as "1" or "0" so later isApkPromotion calls, which read preferences, see the
        // new value.
        SharedPrefsHelper.setString(StringTable.KEY_APK_PROMOTION, value ? "1" : "0");
        if(apkPromotion){
            sendInstall();
        }
    }

    static boolean isUnsetChannel(String channel) {
        return channel.equals(StringTable.UNSET_CHANNEL) || channel.equals("(not set)") || channel.equals("(not+set)");
    }

    private static String readConfigFile(String filePath, Resources res) {
        InputStream is = null;
        try {
            // Paths starting with a slash, a backslash or the external storage root are opened as
            // files; anything else, such as a bare name, is looked up in assets.
            boolean fromFile = filePath.startsWith("/") ||
                    filePath.startsWith("\\") ||
                    filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (fromFile) {
                // 从指定的文件读取
                File file = new File(filePath);
                is = new FileInputStream(file);
            } else {
                // 从assets读取
                AssetManager assetManager = res.getAssets();
                is = assetManager.open(filePath);
            }
            // readStreamToString closes the stream it is given.
            return readStreamToString(is);
        } catch (Exception ex) {
            // Any open or read failure, including a missing file or asset, gives null, which
            // getConfig treats as no config.
            Log.i("===>", "Configuration file does not exist.");
            return null;
        }
    }

    /**
     * Returns the value stored by setCachedInt, read from preferences.
     */
    public static int getCachedInt(Context context) {
        return SharedPrefsHelper.getInt(StringTable.KEY_CACHED_INT);
    }

    /**
     * Reads one byte at a time into memory, decodes as UTF-8 and turns Windows line endings into
     * "\n", so "a\r\nb" becomes "a\nb". A failure before decoding returns null, and both streams
     * are closed either way.
     */
    private static String readStreamToString(InputStream inputStream) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int ch;
            while ((ch = inputStream.read()) != -1) {
                baos.write(ch);
            }
            byte[] byteArray = baos.toByteArray();
            result = new String(byteArray, "UTF-8");
            result = result.replaceAll("\\r\\n", "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
