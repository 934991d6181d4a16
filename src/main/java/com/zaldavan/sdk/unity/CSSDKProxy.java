/*
 * Static entry points that Unity calls to start the customer service SDK, open its screens, attach
 * extra info and submit questions, with results sent back into Unity. Each call first makes sure
 * an Activity is held through tryToGetGameActivity. That tries the UnityPlayer class's static
 * activity field first and falls back to the resumed activity. Results go through
 * polyProxyCallback, which packs the event name and value into JSON and invokes the
 * UnitySendMessage method found by reflection on the activity's UnityPlayer field. It addresses
 * the game object and function names last stored, and these names are shared static state, so each
 * call that passes names retargets every callback that follows.
 */
package com.zaldavan.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zaldavan.sdk.cservice.CServiceSdk;
import com.zaldavan.sdk.cservice.InitCallback;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 处理消息
 */

public class CSSDKProxy extends CSSDKBaseProxy {

    /**
     * These names are written into "callbackMessageKeyFunctionName" so the Unity side can tell
     * which event and outcome a message carries.
     */
    public static final String Function_CSSDK_REPLY_Fail = "CSSDK_REPLY_Fail";
    public static final String Function_CSSDK_REPLY_Success = "CSSDK_REPLY_Success";

    public static final String Function_CSSDK_Init_Fail = "CSSDK_Init_Fail";
    public static final String Function_CSSDK_Init_Success = "CSSDK_Init_Success";

    public static final String Function_CSSDK_CustomFeedback_Fail = "CSSDK_CustomFeedback_Fail";
    public static final String Function_CSSDK_CustomFeedback_Success = "CSSDK_CustomFeedback_Success";


    /**
     * //初始化
     */
    public static void init(String appkey) {
        // init stores no game object or function names, so its result is only logged, never sent
        // to Unity.
        tryToGetGameActivity();
        if (getActivity() != null) {
            //不需要回调
            CServiceSdk.initSdk(getActivity(), appkey, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    Log.i(TAG, "---- unity init Susscess-----");
                }

                @Override
                public void onInitFailed(String msg) {
                    Log.i(TAG, "---- unity init Fail----- reason" + msg);
                }
            });
        } else {
            Log.i(TAG, "---- unity init Fail----- activity is null");
        }
    }

    public interface CSSDKProxyCallback {
        public void invokeUnitySendMessage(String callbackMessageKeyFunctionName,String parameter);
    }


    /**
     * Built once as a static field, and shared by every request that reports back to Unity.
     */
    private static CSSDKProxyCallback polyProxyCallback = new CSSDKProxyCallback() {

        @Override
        public void invokeUnitySendMessage(String callbackMessageKeyFunctionName,String parameter) {
            // The send method stays null until ivokeUnityActivity has found it; until then each
            // message is dropped without notice.
            Method method = getUnitySendMessageMethod();
            if (null != method) {
                try {
                    // For example, ("CSSDK_Init_Fail", "timeout") becomes an object with
                    // callbackMessageKeyFunctionName "CSSDK_Init_Fail" and both
                    // callbackMessageKeyParameter and msg set to "timeout".
                    JSONObject msgJo = new JSONObject();
                    msgJo.put("callbackMessageKeyFunctionName",callbackMessageKeyFunctionName);
                    msgJo.put("callbackMessageKeyParameter",parameter);
                    msgJo.put("msg", parameter);
                    String msg = msgJo.toString();
                    // The message goes to whichever game object and function names were stored by
                    // the most recent call that set them.
                    method.invoke(getUnityPlayerObject(), sGameObjectName, sGameFunctionName, msg);
                } catch (Throwable e) {
                    // Any failure during the send is printed and dropped, so the SDK callback that
                    // called in never sees it.
                    e.printStackTrace();
                }
            }
        }
    };



    /**
     * //初始化
     */
    public static void initWithCallBack(String appkey, String sameObjectName, String functionName) {
        unityLogi("initWithCallBack, sGameObjectName :" + sameObjectName);
        unityLogi("initWithCallBack, sGameFunctionName :" + functionName);
        // The names are stored before the activity lookup, so the init result can be sent to them.
        setGameObjectName(sameObjectName);
        setGameFunctionName(functionName);
        tryToGetGameActivity();
        if (getActivity() != null) {
            CServiceSdk.initSdk(getActivity(), appkey, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_Init_Success,"success");
                    }
                }

                @Override
                public void onInitFailed(String msg) {
                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_Init_Fail,msg);
                    }
                }
            });
            // This log only means initSdk was called; whether it worked arrives later through the
            // callback.
            Log.i(TAG, "---- unity initWithCallBack  Susscess-----");
        } else {
            Log.i(TAG, "---- unity initWithCallBack  Fail----- activity is null");
        }
    }

    /**
     * 添加附加信息
     */
    public static void addExtraMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Text that does not parse to a non-empty map yields null, and that null is passed on
            // unchanged.
            HashMap<String, String> extraMsgMap = convertJsonToMap(msg);
            CServiceSdk.addExtraMsg(extraMsgMap);
        } else {
            Log.i(TAG, "---- addExtraMsg Fail----- msg is null");
        }
    }

    /**
     * 提交自定义问题
     * @param question      问题描述
     * @param contactName   联系人姓名
     * @param contactYou    联系方式
     * @param contactPhone  联系电话
     * @param tagString     标签列表，逗号隔开
     * @param extra         预留参数
     */
    public static void submitCustomQuestion(String question, String contactName,
                                            String contactYou, String contactPhone,String tagString,
                                            String extra,String sameObjectName, String functionName){
        setGameObjectName(sameObjectName);
        setGameFunctionName(functionName);
        tryToGetGameActivity();
        if (getActivity() != null) {
            List tags = null;
            if(!TextUtils.isEmpty(tagString)){
                // Tags are split on commas without trimming, so "a, b" gives "a" and " b", while
                // trailing empties are dropped, so "a,b," gives two tags; empty text leaves tags
                // null.
                String[] tagArray =tagString.split(",");
                tags =  Arrays.asList( tagArray);
            }
            // Success reports "success", while failure forwards the SDK's error text; the error
            // code is only logged.
            CServiceSdk.submitCustomQuestion(getActivity(), question, contactName, contactYou, contactPhone,
                    tags, extra, new RequestCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            unityLogi("submitCustomQuestion, onSuccess");
                            if (polyProxyCallback != null) {
                                polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_CustomFeedback_Success,"success");
                            }
                            Log.i(TAG, "---- unity submitCustomQuestion  Susscess-----");
                        }

                        @Override
                        public void onFail(String errMsg, int errCode) {
                            unityLogi("submitCustomQuestion, onFail, msg :" + errMsg
                                    + ", code :" + errCode);
                            if (polyProxyCallback != null) {
                                polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_CustomFeedback_Fail,errMsg);
                            }
                            Log.i(TAG, "---- unity submitCustomQuestion  fail-----"+errMsg);
                        }
                    });
        } else {
            Log.i(TAG, "---- submitCustomQuestion Fail----- activity is null");
        }
    }

    /**
     * 进入问题反馈单独界面（有商品id）
     */
    public static void showQuestionWithParameter(String questionDesc, String productID, String productName) {
        tryToGetGameActivity();
        if (getActivity() != null) {
            CServiceSdk.showQuestionWithParameter(getActivity(), questionDesc, productID, productName);
        } else {
            Log.i(TAG, "---- showQuestionWithParameter Fail----- activity is null");
        }
    }

    /**
     * 反馈入口
     */
    public static void feedback() {
        tryToGetGameActivity();
        if (getActivity() != null) {
            CServiceSdk.feedback(getActivity());
        } else {
            Log.i(TAG, "---- feedback Fail----- activity is null");
        }
    }

    /**
     * 问题反馈列表界面(单独)
     */
    public static void showQuestion() {
        tryToGetGameActivity();
        if (getActivity() != null) {
            CServiceSdk.showQuestion(getActivity());
        } else {
            Log.i(TAG, "---- showQuestion Fail----- activity is null");
        }
    }

    public static void setNewReplayCallback(String sameObjectName,String gameFunctionName) {
        setGameObjectName(sameObjectName);
        setGameFunctionName(gameFunctionName);
        tryToGetGameActivity();
        if (getActivity() != null) {
            CServiceSdk.setNewReplayCallback(new CSSExistNewReplyCallback() {
                @Override
                public void hasNewReplySuccess(boolean b) {
                    // A true result is sent as "Y" and false as "N".
                    polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_REPLY_Success, b?"Y":"N");
                }
                @Override
                public void hasNewReplyFail(String s) {
                    polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_REPLY_Fail, s);
                }
            });
            Log.i(TAG, "---- unity setNewReplayCallback  Susscess-----");
        } else {
            Log.i(TAG, "---- unity setNewReplayCallback  Fail----- activity is null");
        }
    }

    /**
     * Unity消息
     */
    private static String sGameObjectName;
    /**
     * Both names are global: whichever entry point set them last decides where every later
     * callback goes, including those of requests still pending.
     */
    private static String sGameFunctionName;
    // 反射得到的UnityPlayer对象
    private static Object sUnityPlayerObject;

    // 反射得到的UnitySendMessage方法
    private static Method sUnitySendMessageMethod;


    // 尝试获取设置当前游戏的activity
    private static void tryToGetGameActivity() {
        // The UnityPlayer lookup runs first and the resumed-activity lookup only if it found
        // nothing. The send method is resolved only inside ivokeUnityActivity, so only on calls
        // made while no activity is held.
        if (null == getActivity()) {
            ivokeUnityActivity();
        }

        if (null == getActivity()) {
            setsActivity(CSSDKBaseProxy.getCurrentActivity());
        }

    }

    /**
     * 反射获取UnityActivity及对应的UnitySendMessage方法
     */
    private static void ivokeUnityActivity() {
        try {
            unityLogi("try to load UnityPlayer");
            // Without Unity this throws, and the outer catch leaves the activity, player and
            // method all unset.
            Class playerClass = Class.forName("com.unity3d.player.UnityPlayer");

            if (null != playerClass) {

                unityLogi("try to get currentActivity");
                Field[] fields = playerClass.getDeclaredFields();

                // If this field does not exist, the exception skips both the field scan and the
                // send-method search.
                Field activityField = playerClass.getDeclaredField("currentActivity");
                activityField.setAccessible(true);

                // Read with a null target because the field is static on UnityPlayer.
                Object objActivity = activityField.get(null);
                if (null == objActivity || !(objActivity instanceof Activity)) {

                    unityLogi("will find the currentActivity in all fields.");
                    if (null != fields) {
                        for (Field field : fields) {
                            String typeName = field.getType().getName();
                            unityLogi(typeName);

                            // Only a field declared exactly as android.app.Activity matches;
                            // fields typed as a subclass are passed over.
                            if (typeName.equals("android.app.Activity")) {
                                field.setAccessible(true);

                                objActivity = field.get(null);
                                setsActivity((Activity) objActivity);
                                unityLogi("has found the currentActivity");
                                break;
                            }
                        }
                    }
                } else {
                    unityLogi("find the currentActivity");
                    setsActivity((Activity) objActivity);
                }

                Object objUnityplayer = null;

                if (null != getActivity()) {

                    unityLogi("will find the avail unityplayer object.");
                    Class<? extends Activity> clazz =  getActivity().getClass();

                    // The break below leaves only the field loop, so the walk goes on through
                    // every superclass and a match there replaces one found lower down.
                    while (null != clazz) {
                        try {
                            fields = clazz.getDeclaredFields();
                            if (null != fields) {
                                for (Field field : fields) {
                                    String typeName = field.getType().getName();
                                    if ("com.unity3d.player.UnityPlayer".equals(typeName)) {
                                        field.setAccessible(true);

                                        objUnityplayer = field.get(getActivity());
                                        unityLogi("has found the unityplayer object: "
                                                + objUnityplayer);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // A failure on one class is printed, and the walk moves on to its
                            // superclass.
                            e.printStackTrace();
                        }

                        // getSuperclass gives null after Object, which ends the walk.
                        clazz = (Class<? extends Activity>) clazz.getSuperclass();
                    }
                }

                if (null != objUnityplayer) {
                    unityLogi("try to find the unityplayer UnitySendMessage method");
                    // Only methods declared on the player's own runtime class are searched, and
                    // the first named UnitySendMessage is taken whatever its parameters; the
                    // caller later invokes it with three strings.
                    Method[] methods = objUnityplayer.getClass().getDeclaredMethods();

                    if (null != methods) {

                        for (Method method : methods) {
                            if (method.getName().equals("UnitySendMessage")) {

                                method.setAccessible(true);
                                // The method and its player object are stored together, so both
                                // are set only when a send method was found.
                                setUnitySendMessageMethod(method);
                                setUnityPlayerObject(objUnityplayer);
                                unityLogi("has found the unityplayer UnitySendMessage method:"
                                        + getUnitySendMessageMethod());
                                break;
                            }
                        }
                    }
                }

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private static void setGameObjectName(String gameObjectName) {
        sGameObjectName = gameObjectName;
    }

    private static String getGameObjectName() {
        return sGameObjectName;
    }

    private static void setGameFunctionName(String gameFunctionString) {
        sGameFunctionName = gameFunctionString;
    }

    private static void setUnityPlayerObject(Object gameObjectString) {
        sUnityPlayerObject = gameObjectString;
    }

    private static Object getUnityPlayerObject() {
        return sUnityPlayerObject;
    }

    private static void setUnitySendMessageMethod(Method methodString) {
        sUnitySendMessageMethod = methodString;
    }

    private static Method getUnitySendMessageMethod() {
        return sUnitySendMessageMethod;
    }

}
