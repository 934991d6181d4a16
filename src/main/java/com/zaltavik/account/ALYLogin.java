/*
 * Static entry points that sign a player in through one channel each, checking or reshaping the
 * arguments and handing off to the LoginManager singleton. Facebook, guest and portal logins pass
 * their values straight through. Twitter logins and the 4-argument commonLogin go through
 * extendedLogin with a JSON string or caller data. Both Huawei variants build a Base64-encoded
 * JSON payload and reach LoginManager.commonLogin through the 3-argument commonLogin. The Context
 * overloads only forward to their Context-free versions, and a listener set here is held in one
 * static field for other code to read back.
 */
package com.zaltavik.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.ext.ALYLoginOuterListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.LoginManager;
import analysis.controller.AnalysisController;
import app.strings.StringTable;

public class ALYLogin {

    /**
     * One process-wide listener; each setLoginListener call replaces the earlier value, and
     * passing null clears it.
     */
    private static ALYLoginOuterListener loginListener;

    public static ALYLoginOuterListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(ALYLoginOuterListener listener) {
        loginListener = listener;
    }

    public static void facebookLogin(String playerId, String openId, String openToken) {
        if (ALYSDKConstant.sVerboseLog) {
            // The token is written as *** so its value stays out of the debug log; the ids are
            // logged only when verbose logging is on.
            AlyLog.logDebug("===> facebookLogin playerId:" + playerId + ", openId:" + openId + ", openToken:***");
        }
        // Note the argument order: the manager receives the token before the open id, the reverse
        // of this method's own signature.
        LoginManager.getInstance().facebookLogin(playerId, openToken, openId);
    }

    /**
     * The Context is ignored, so this call behaves exactly like the 3-argument form.
     */
    @Deprecated
    public static void facebookLogin(Context context, String playerId, String openId, String openToken) {
        facebookLogin(playerId, openId, openToken);
    }

    public static void guestLogin(String playerId) {
        if (ALYSDKConstant.sVerboseLog) {
            AlyLog.logDebug("===> guestLogin playerId:" + playerId);
        }
        LoginManager.getInstance().guestLogin(playerId);
    }

    /**
     * The Context is ignored; this forwards to guestLogin(playerId).
     */
    @Deprecated
    public static void guestLogin(Context context, String playerId) {
        guestLogin(playerId);
    }

    public static void portalLogin(String playerId, String portalId) {
        if (ALYSDKConstant.sVerboseLog) {
            AlyLog.logDebug("===> portalLogin playerId:" + playerId + " portalId:" + portalId);
        }
        LoginManager.getInstance().portalLogin(playerId, portalId);
    }

    /**
     * The Context is ignored; this forwards to portalLogin(playerId, portalId).
     */
    @Deprecated
    public static void portalLogin(Context context, String playerId, String portalId) {
        portalLogin(playerId, portalId);
    }

    public static void twitterLogin(String playerId, long twitterId, String twitterUserName, String twitterAuthToken) {
        if (ALYSDKConstant.sVerboseLog) {
            AlyLog.logDebug("===> twitterLogin playerId:" + playerId + ", twitterId:" + twitterId + ", twitterUserName:" + twitterUserName + ", twitterAuthToken:***");
        }
        // org.json removes a key whose value is null, so a null user name or token is simply
        // absent from this payload.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringTable.KEY_TWITTER_ID, twitterId);
            jsonObject.put(StringTable.KEY_TWITTER_USER_NAME, twitterUserName);
            jsonObject.put(StringTable.KEY_TWITTER_AUTH_TOKEN,twitterAuthToken);
        } catch (JSONException e) {
        }
        // Sent as an extended login of type twitter with an empty ggid and no extra map; if a put
        // throws, the keys already added are still sent.
        LoginManager.getInstance().extendedLogin("twitter", playerId, "", jsonObject.toString(), null);
    }

    /**
     * The Context is ignored; this forwards to the 4-argument twitterLogin.
     */
    @Deprecated
    public static void twitterLogin(Context context, String playerId, long twitterId, String twitterUserName, String twitterAuthToken) {
        twitterLogin(playerId, twitterId, twitterUserName, twitterAuthToken);
    }

    /**
     * 华为登录接口【有鉴权】
     * @param appId  华为的appId
     * @param cpId   华为的cpId
     * @param gameServerId  游戏服ID
     * @param playerId  玩家ID
     * @param playerLevel   玩家等级
     */
    public static void huaWeiLogin(String appId, String cpId, String gameServerId, String playerId,
                                 String ts, String getuId, String playerLevel, String sign){
        // Stays empty until the payload is built; each failure path returns before commonLogin, so
        // an empty payload is not sent from here.
        String loginData = "";
        try {

            // The four identifying values are required; the first null or empty one is logged and
            // the login is abandoned without notifying any listener.
            if(TextUtils.isEmpty(appId)) {
                AlyLog.logError("huaWeiLogin failed, appId can't be null or empty.");
                return;
            }

            if(TextUtils.isEmpty(cpId)) {
                AlyLog.logError("huaWeiLogin failed, cpId can't be null or empty.");
                return;
            }

            if(TextUtils.isEmpty(gameServerId)) {
                AlyLog.logError("huaWeiLogin failed, gameServerId can't be null or empty.");
                return;
            }

            if(TextUtils.isEmpty(playerId)) {
                AlyLog.logError("huaWeiLogin failed, playerId can't be null or empty.");
                return;
            }

            // The optional values default to empty strings instead of null, because org.json would
            // otherwise drop their keys from the payload.
            if(ts == null) {
                ts = "";
            }
            if(getuId == null) {
                getuId = "";
            }
            if(playerLevel == null) {
                playerLevel = "";
            }
            if(sign == null) {
                sign = "";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringTable.KEY_APP_ID, appId);
            jsonObject.put(StringTable.KEY_CP_ID, cpId);
            jsonObject.put(StringTable.KEY_PLAYER_ID, playerId);
            jsonObject.put(StringTable.KEY_EXTRA_3, playerLevel);
            jsonObject.put(StringTable.KEY_EXTRA_2, getuId);
            jsonObject.put(StringTable.KEY_EXTRA_1, ts);
            jsonObject.put(StringTable.KEY_EXTRA_4, sign);
            // A need-auth flag of 1 marks the authenticated variant, against the 0 that
            // huaWeiLoginNonAuth sets.
            jsonObject.put(StringTable.KEY_NEED_AUTH, 1);
            // getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks,
            // so loginData can span several lines and ends with a newline.
            loginData =  Base64.encodeToString(jsonObject.toString().getBytes(),Base64.DEFAULT);

        } catch (Exception e) {
            AlyLog.logError("huaWeiLogin failed, exception:" + e);
            e.printStackTrace();
            return;
        }

        // The game server id, not the player id, goes in as the second argument; the player id
        // travels inside the encoded payload.
        commonLogin(StringTable.LOGIN_TYPE_HUAWEI, gameServerId, loginData);
    }

    /**
     * An empty or null type is rejected before LoginManager is touched; unlike the 4-argument
     * overload, this one goes through LoginManager.commonLogin rather than extendedLogin.
     */
    public static void commonLogin(String type, String playerId, String loginData){
        if(TextUtils.isEmpty(type)) {
            AlyLog.logError("type can't be null and empty.");
            return;
        }
        LoginManager.getInstance().commonLogin(type,playerId,loginData);
    }
     /**
     * 华为登录接口【无鉴权】
     * @param appId  华为的appId
     * @param cpId   华为的cpId
     * @param gameServerId  游戏服ID
     * @param playerId  玩家ID
     */
    public static void huaWeiLoginNonAuth(String appId, String cpId, String gameServerId, String playerId){
        String loginData = "";
        try{

            if(TextUtils.isEmpty(appId)) {
                AlyLog.logError("huaWeiLogin failed, appId can't be null or empty.");
                return;
            }

            if(TextUtils.isEmpty(cpId)) {
                AlyLog.logError("huaWeiLogin failed, cpId can't be null or empty.");
                return;
            }

            if(TextUtils.isEmpty(gameServerId)) {
                AlyLog.logError("huaWeiLogin failed, gameServerId can't be null or empty.");
                return;
            }

            if(TextUtils.isEmpty(playerId)) {
                AlyLog.logError("huaWeiLogin failed, playerId can't be null or empty.");
                return;
            }
            // Same required-field checks as huaWeiLogin, but only the identifying fields are
            // packed, with no timestamp, level, extra id or sign.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringTable.KEY_APP_ID, appId);
            jsonObject.put(StringTable.KEY_CP_ID, cpId);
            jsonObject.put(StringTable.KEY_PLAYER_ID, playerId);
            // A need-auth flag of 0 marks the non-authenticated variant.
            jsonObject.put(StringTable.KEY_NEED_AUTH, 0);
            loginData =  Base64.encodeToString(jsonObject.toString().getBytes(),Base64.DEFAULT);

        } catch (Exception e) {
            AlyLog.logError("huaWeiLogin failed, exception:" + e);
            e.printStackTrace();
            return;
        }

        commonLogin(StringTable.LOGIN_TYPE_HUAWEI, gameServerId, loginData);
    }


    /**
     *
     * @param type  渠道TYPE
     * @param gameAccountId  玩家在CP游戏内的唯一标识,即玩家游戏角色ID
     * @param loginData  登录数据
     * @param extra  玩家的其他信息。比如，角色等级、头像等其他信息。
     */
    public static void commonLogin(String type, String gameAccountId, String loginData,Map<String, String> extra){
        if(TextUtils.isEmpty(type)) {
            AlyLog.logError("type can't be null and empty.");
            return;
        }

        // The ggid is passed as an empty string; extra may be null, as on the Twitter path.
        LoginManager.getInstance().extendedLogin(type, gameAccountId, "", loginData, extra);
    }

    /**
     * Like the 4-argument commonLogin, except the caller supplies the ggid, which must be
     * non-empty along with type and gameAccountId.
     */
    public static void loginWithAASDK(String type,String gameAccountId,String ggid,String loginData,Map<String, String> extra) {
        if(TextUtils.isEmpty(type)) {
            AlyLog.logError("loginWithAASDK, type can't be null");
            return;
        }
        if(TextUtils.isEmpty(ggid)) {
            AlyLog.logError("loginWithAASDK, ggid can't be null");
            return;
        }
        if(TextUtils.isEmpty(gameAccountId)) {
            AlyLog.logError("loginWithAASDK, gameAccountId can't be null");
            return;
        }

        // With no handler on the analysis controller yet, the login is dropped without any log
        // line, unlike the argument checks above.
        if(AnalysisController.getInstance().getHandler() == null) {
            return;
        }

        LoginManager.getInstance().extendedLogin(type, gameAccountId, ggid, loginData, extra);
    }


}
