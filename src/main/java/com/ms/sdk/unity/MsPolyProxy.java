/*
 * Unity-facing entry point. The game calls these static methods and gets results back as JSON
 * strings sent through a player method found by reflection. initSDK stores the target game object
 * and function names, finds the game activity, and binds the SDK with polyProxyCallback. The
 * activity is found first through the player class in AdsStrTable, then through the framework's
 * activity records. polyProxyCallback delivers messages only after ivokeUnityActivity has cached
 * both the send method and the player instance; until then, messages are dropped without a log.
 * The consent helpers turn fixed GDPR enum values into ordinals and pass them to MsSDK.
 */
package com.ms.sdk.unity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.ms.sdk.MsSDK;
import com.ms.sdk.helper.AdUnionCheckHelper;
import com.ms.sdk.privacy.PrivacyManager;
import com.ms.sdk.string.AdsStrTable;
import com.peldetro.common.tool.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Unity(C#)入口代理接口类.
 * 用户在Unity中调用此类的公共静态方法, 通过直接调用此类的静态方法来达到调用SDK的目的.
 */
public class MsPolyProxy extends MsBaseProxy {

    /**
     * Static methods hide rather than override, so calls made inside this class resolve here; the
     * behavior matches the inherited helper.
     */
    public static void unityLogi(String tag, String msg) {
        LogHelper.i(tag + msg);
    }

    // 测试: 检测Unity环境.
    public static boolean isUnityGame() {
        // True whenever any activity is held, whatever the engine. Unlike the other entry points,
        // it does not try to find an activity first.
        return getActivity() != null;
    }

    private static String sGameObjectName;
    private static String sGameFunctionName;
    /**
     * Cached with sUnityPlayerObject by ivokeUnityActivity. While it is null, polyProxyCallback
     * sends nothing.
     */
    private static Method sUnitySendMessageMethod;
    private static Object sUnityPlayerObject;

    /**
     * SDK初始化接口.
     * 请在游戏启动后通过合适的方式来调用该接口, 这样能够转让控制权给适配层SDK.
     *
     * @param gameObjectName   游戏的全局唯一的GameObjectName.
     * @param gameFunctionName 游戏处理消息的方法名, 其必须是gameObjectName的方法.
     * @return 返回初始化SDk的结果.
     */
    public static String initSDK(String gameObjectName, String gameFunctionName) {
        return initSDKNative(gameObjectName, gameFunctionName);
    }

    /**
     * Picks a debug tool in order. The AppLovin mediation debugger opens when the adapter check
     * passes, a toast shows when the inner mediation is "admob", and otherwise two broadcasts are
     * sent. With no activity, only the last branch is reached, and it returns early.
     */
    public static void showTestSuite() {
        tryToGetGameActivity();
        Activity activity = getActivity();
        if (activity != null && AdUnionCheckHelper.hasMaxAdmobAdapter()) {
            AppLovinSdk.getInstance(activity).showMediationDebugger();
        } else {
            if (activity != null && AdUnionCheckHelper.getInnerMediation().equals("admob")) {
                // runOnUiThread posts the toast because a Toast has to be shown from the main
                // thread.
                activity.runOnUiThread(() -> Toast.makeText(activity, "please use admob ad inspector!", Toast.LENGTH_SHORT).show());
            } else {
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent("setIronSourceTestSuite");
                // setPackage limits each broadcast to this app's own receivers. The "set" intent
                // is sent before the "show" intent.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
                Intent intent2 = new Intent("showIronSourceTestSuite");
                intent2.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent2);
            }
        }
    }

    /**
     * 如果Unity没有调用initSDK接口, 则游戏化解继续使用Poly引擎提供的服务.
     * <p>
     * 手动调用该方法, 通过反射的方式获取C#传过来的C函数对象, 供其他服务使用
     * <p>
     * Unity底层的C#已经写好了回调注册api的模版，
     * 游戏通过在初始化SDK时将GameObjectName和GameFunctionName作为参数传入即可，
     * 回调的String数据会从Unity中的GameObjectName的裸函数GameFunctionName中回调给各个模块。
     * 这样底层的所有数据都会通过依次从各个模块—>MS—>Poly适配层——>Unity主函数——>自定义的各个函数(优先级1)
     * 这样的顺序反馈给游戏。
     */
    public static String initSDKNative(String gameObjectName, String gameFunctionName) {

        unityLogi(TAG, "iniSDK, sGameObjectName :" + gameObjectName);
        unityLogi(TAG, "iniSDK, sGameFunctionName :" + gameFunctionName);

        // The names are stored before binding, so any callback fired during binding already has a
        // target.
        sGameObjectName = gameObjectName;
        sGameFunctionName = gameFunctionName;

        tryToGetGameActivity();
        Activity activity = getActivity();
        if (activity != null) {
            // Binding passes the shared polyProxyCallback, so every module reports through the
            // same send path. The returned string only says whether an activity was found; the
            // SDK's own result is reported separately as MS_Init_Complete.
            bindSDKWithPolyProxyCallback(activity, polyProxyCallback);
            return "---- unity ini MsSDK Susscess-----";
        }

        return "---- unity init MsSDK Fail-----";
    }

    // 处理引擎为Poly的游戏的Activity获取和Unity反射获取Activity
    private static void tryToGetGameActivity() {
        // Returns once an activity is held. The reflection below, including the send-method
        // lookup, runs only while no activity is known.
        if (getActivity() != null) return;

        // 首先尝试: 使用Unity Activity来初始化SDK.
        ivokeUnityActivity();

        if (getActivity() == null) {
            // 其次也可以尝试: 通过反射的方式获取Activity, 供其他服务使用
            setActivity(getCurrentActivity());
        }
    }

    private static void ivokeUnityActivity() {
        try {
            // Unity游戏获取Activity对象时需要用到这个反射方式.
            Class<?> unityPlayerClass = Class.forName(AdsStrTable.ADS_UNITY_PLAER_CLASS);
            if (unityPlayerClass != null) {
                //获取当前unity播放器包名的playerClass
                Field currentActivity = unityPlayerClass.getDeclaredField(AdsStrTable.ADS_UNITY_ACTIVITY_CURRENT);
                currentActivity.setAccessible(true);
                // 是否可以直接获取
                Object activityObject = currentActivity.get(null);
                if (activityObject instanceof Activity) {
                    setActivity((Activity) activityObject);
                } else {
                    Field[] fields = unityPlayerClass.getDeclaredFields();
                    if (fields != null) {
                        for (Field e : fields) {
                            // 遍历类: unity_class 所有字段, 如果是Activity类型的就直接获取
                            if (e.getType().getName().equals(AdsStrTable.ADS_ANDROID_APP_CLASS)) {
                                // 找到Activity类型字段, 然后把该字段内容保存起来.
                                e.setAccessible(true);

                                // if the field has been found.
                                setActivity((Activity) e.get(null));

                                // found the variable in unity_class
                                break;
                            }
                        }
                    }
                }
                // 缓存前面获取到的Activity对象.
                Activity activity = getActivity();
                if (activity != null) {
                    // 方法1: 找到unity游戏中的UnityPlayer, 然后寻找sendMessage方法
                    Object unityPlayerObject = null;
                    // Walks from the activity's class up through its superclasses, looking for a
                    // field typed as the player class. The break only ends the scan of one class,
                    // so a match in a superclass overwrites one found in a subclass.
                    for (Class<?> currentClass = activity.getClass(); currentClass != null; currentClass = currentClass.getSuperclass()) {
                        try {
                            Field[] fields = currentClass.getDeclaredFields();
                            if (fields != null) {
                                for (Field field : fields) {
                                    String typeName = field.getType().getName();
                                    if (AdsStrTable.ADS_UNITY_PLAER_CLASS.equals(typeName)) {
                                        field.setAccessible(true);
                                        // result variable unity_player
                                        unityPlayerObject = field.get(activity);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // A failure in one class is printed, and the walk moves on to its
                            // superclass.
                            e.printStackTrace();
                        }
                    }

                    if (unityPlayerObject != null) {
                        // Only methods declared on the player object's own runtime class are
                        // searched. The first one with the configured name is taken, whatever its
                        // parameters. polyProxyCallback later invokes it with three strings.
                        Method[] fields = unityPlayerObject.getClass().getDeclaredMethods();
                        if (fields != null) {
                            for (Method field : fields) {
                                if (field.getName().equals(AdsStrTable.ADS_UNITY_PLAER_SENDMESSAGE)) {
                                    sUnitySendMessageMethod = field;
                                    sUnitySendMessageMethod.setAccessible(true);
                                    sUnityPlayerObject = unityPlayerObject;
                                    break;
                                }
                            }
                        }
                    }
                }

                // The engine type is recorded only when a send method was actually cached.
                if (sUnitySendMessageMethod != null) {
                    // Unity 引擎
                    setGameEngineType(11);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // 拒绝授权(语义更清晰: 拒绝=撤销)
    public static void revokeConsent() {
        // Passing ordinals means reordering either PrivacyManager enum changes the values that
        // reach setAccessPrivacyInfoStatus.
        setAccessPrivacyInfoStatus(PrivacyManager.AccessPrivacyNameEnum.GDPR.ordinal(),
                PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusDenied.ordinal());
    }

    // 允许授权
    public static void grantConsent() {
        setAccessPrivacyInfoStatus(PrivacyManager.AccessPrivacyNameEnum.GDPR.ordinal(),
                PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusAccepted.ordinal());
    }

    /**
     * An unknown name index logs and returns. The status index is not checked here, so whatever
     * getAccessPrivacyInfoStatusEnum returns for it goes to MsSDK.
     */
    private static void setAccessPrivacyInfoStatus(int privacyNameIndex, int privacyStatus) {
        tryToGetGameActivity();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        PrivacyManager.AccessPrivacyNameEnum privacyNameEnum = PrivacyManager.getAccessPrivacyNameEnum(privacyNameIndex);
        PrivacyManager.AccessPrivacyInfoStatusEnum statusEnum = PrivacyManager.getAccessPrivacyInfoStatusEnum(privacyStatus);
        if (privacyNameEnum == null) {
            unityLogi(TAG, "Fail to Call setAccessPrivacyInfoStatus, because unkonwn privacy");
            return;
        }

        MsSDK.setAccessPrivacyInfoStatus(activity.getApplicationContext(), privacyNameEnum, statusEnum);
    }

    /**
     * Returns an AccessPrivacyInfoStatusEnum ordinal. A missing activity and an unknown privacy
     * index both return the AccessPrivacyInfoStatusUnkown ordinal.
     */
    public static int getAccessPrivacyInfoStatus(int privacyNameIndex) {
        tryToGetGameActivity();
        Activity activity = getActivity();
        if (activity == null) {
            return PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusUnkown.ordinal();
        }

        PrivacyManager.AccessPrivacyNameEnum privacyNameEnum = PrivacyManager.getAccessPrivacyNameEnum(privacyNameIndex);
        if (privacyNameEnum == null) {
            unityLogi(TAG, "Fail to Call setAccessPrivacyInfoStatus, because unkonwn privacy");
            return PrivacyManager.AccessPrivacyInfoStatusEnum.AccessPrivacyInfoStatusUnkown.ordinal();
        }

        return MsSDK.getAccessPrivacyInfoStatus(activity.getApplicationContext(), privacyNameEnum).ordinal();
    }

    /**
     * Wraps function name, message and parameter in one JSON object and passes its string to the
     * cached send method, addressed to the stored game object and function. Nothing is sent or
     * logged while the method is missing; invoke errors are only printed.
     */
    private static MsPolyProxyCallback polyProxyCallback = new MsPolyProxyCallback() {
        @Override
        public void invokeUnitySendMessage(final String functionName, String message, String parameter) {
            if (sUnitySendMessageMethod != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("callbackMessageKeyFunctionName", functionName);
                    json.put(AdsStrTable.ADS_UNITY_KEY_message, message);
                    json.put("callbackMessageKeyParameter", parameter);

                    String jsonString = json.toString();
                    // The player instance is the receiver, and the stored names are passed as they
                    // are, null included.
                    sUnitySendMessageMethod.invoke(sUnityPlayerObject, sGameObjectName, sGameFunctionName, jsonString);

                    unityLogi(TAG, AdsStrTable.ADS_UNITY_KEY_invokeUnitySendMessage + jsonString);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void AndroidUmp(String gameObjectName, String gameFunctionName) {
        // Overwrites the target names for all later callbacks, then starts the consent flow.
        // Unlike initSDK, it does not look up the activity or the send method.
        sGameObjectName = gameObjectName;
        sGameFunctionName = gameFunctionName;
        UnityGoogleUmpImpl.getInstance().Ump();
    }
}
