/*
 * Sends every account-server call as a POST whose parameters all sit in the URL, and turns the
 * reply into a callback. post checks the reply's success flag and hands on its data object.
 * postForToken maps that object onto a TokenRequestResult for the login, register and bind calls.
 * postForText passes it on as JSON text for the unbind, password and delete calls. Each public
 * method only builds its URL through URLConstant and picks one of these two paths.
 */
package com.fenbenix.sdk.account.business;

import android.app.Activity;

import com.fenbenix.sdk.account.BuildConfig;
import com.fenbenix.sdk.account.base.AASErrors;
import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.business.entity.TokenRequestResult;
import com.fenbenix.sdk.account.request.HttpCallback;
import com.fenbenix.sdk.account.request.HttpRequest;
import com.fenbenix.sdk.account.request.URLConstant;
import com.facebook.login.LoginManager;

import org.json.JSONObject;

/**
 * The account server's calls. A reply is {"success":bool,"code":int,"message":text,"data":{...}};
 * a refusal reaches onFail with the reply's code, an unreadable reply with -100.
 */
public class LoginRequest {
    /**
     * The build's version code as text, appended to the register, bind and unbind URLs.
     */
    private static final String VERSION = String.valueOf(BuildConfig.VERSION_CODE);

    /**
     * A null URL fails at once with the third-SDK error code, and no request is made.
     */
    private static void post(String url, final LoginRequestCallback<JSONObject> callback) {
        if (url == null) {
            callback.onFail(new Exception("no url"), AASErrors.AAS_LOGIN_ERROR_THIRD_SDK_EXCEPTION);
            return;
        }
        // The request body is null because every parameter travels in the URL.
        HttpRequest.requestHttpByPost(url, null, new HttpCallback<String>() {
            @Override
            public void onResponseSuccess(String body) {
                JSONObject json;
                // A body that is not a JSON object ends in onFail with the JSON-exception code,
                // and onSuccess is never reached. An empty body is one such case.
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    callback.onFail(e, AASErrors.AAS_LOGIN_ERROR_RESPONSE_JSON_EXCEPTION);
                    return;
                }
                // optBoolean reads a missing success field as false, so a reply without the flag
                // is handled as a refusal.
                if (json.optBoolean("success")) {
                    JSONObject data = json.optJSONObject("data");
                    // A success reply without a data object still yields an empty object, so
                    // onSuccess never receives null from this method.
                    callback.onSuccess(data == null ? new JSONObject() : data);
                } else {
                    // The server message becomes the exception text. A missing or non-numeric code
                    // falls back to the JSON-exception code, so {"success":false,"message":"x"}
                    // reports that code with the text x.
                    callback.onFail(new Exception(json.optString("message")),
                            json.optInt("code", AASErrors.AAS_LOGIN_ERROR_RESPONSE_JSON_EXCEPTION));
                }
            }

            @Override
            public void onResponedFail(Throwable throwable, int errorCode) {
                // Transport failures pass through with HttpRequest's own code unchanged.
                callback.onFail(throwable, errorCode);
            }
        });
    }

    /**
     * Absent string fields become null rather than empty, because every optString here is given a
     * null fallback. Failures are forwarded unchanged.
     */
    private static void postForToken(String url, final LoginRequestCallback<TokenRequestResult> callback) {
        post(url, new LoginRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                TokenRequestResult result = new TokenRequestResult();
                // The ggid is read from inside gameGuest, not from data itself. With no gameGuest,
                // both guest and ggid stay null.
                JSONObject guest = data.optJSONObject("gameGuest");
                result.setGuest(guest);
                result.setGgid(guest == null ? null : guest.optString("gameGuestId", null));
                result.setSignedRequest(data.optString("signedRequest", null));
                result.setAtoken(data.optString("atoken", null));
                result.setVerifyEmail(data.optString("verifyEmail", null));
                // A missing isVerifiedEmail reads as false.
                result.setVerifiedEmail(data.optBoolean("isVerifiedEmail"));
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable throwable, int code) {
                callback.onFail(throwable, code);
            }
        });
    }

    /**
     * On success the text is the data object's JSON, or {} when the reply carried no data, since
     * post substitutes an empty object.
     */
    private static void postForText(String url, final LoginRequestCallback<String> callback) {
        post(url, new LoginRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data.toString());
            }

            @Override
            public void onFail(Throwable throwable, int code) {
                callback.onFail(throwable, code);
            }
        });
    }

    public static void guestRegist(LoginRequestCallback<TokenRequestResult> callback) {
        // Takes no id; the new user's ggid comes back inside the result's gameGuest.
        postForToken(URLConstant.getGuestRegistApi(), callback);
    }

    public static void guestLogin(String ggid, LoginRequestCallback<TokenRequestResult> callback) {
        // Sends the given ggid together with the gaid from LoginCenter.
        postForToken(URLConstant.getGuestLoginApi(ggid, LoginCenter.getGaid()), callback);
    }

    public static void accountLogin(String userName, String pwdMd5, LoginRequestCallback<TokenRequestResult> callback) {
        // pwdMd5 is passed through unchanged; no hashing happens here.
        postForToken(URLConstant.getAccountLoginApi(userName, pwdMd5), callback);
    }

    /** Registers a new email account, or binds it to ggid when one is given. */
    public static void accountRegistOrBind(String ggid, String userName, String pwdMd5, LoginRequestCallback<TokenRequestResult> callback) {
        postForToken(URLConstant.getAccountRegistOrBindApi(ggid, userName, pwdMd5, VERSION), callback);
    }

    public static void facebookLoginOrBind(String ggid, String accessToken, String appId, String userId, LoginRequestCallback<TokenRequestResult> callback) {
        // One call serves both login and bind; ggid and userId go along with the token and app id.
        postForToken(URLConstant.getFacebookLoginOrBindUrl(ggid, accessToken, appId, VERSION, userId), callback);
    }

    public static void facebookUnbind(String ggid, String atoken, LoginRequestCallback<String> callback) {
        // Needs both the ggid and the atoken from an earlier login, as do the other unbind calls.
        postForText(URLConstant.getFacebookUnBindUrl(ggid, atoken, VERSION), callback);
    }

    public static void googlePlaySdkLoginOrBind(String ggid, String idToken, LoginRequestCallback<TokenRequestResult> callback) {
        postForToken(URLConstant.getGooglePlayLoginOrBindUrl(ggid, idToken, VERSION), callback);
    }

    public static void googlePlaySdkUnbind(String ggid, String atoken, LoginRequestCallback<String> callback) {
        postForText(URLConstant.getGooglePlayUnBindUrl(ggid, atoken, VERSION), callback);
    }

    public static void twitterLoginOrBind(String consumerKey, String consumerSecret, String token, String secret,
                                          String ggid, LoginRequestCallback<TokenRequestResult> callback) {
        postForToken(URLConstant.getTwitterLoginOrBindUrl(consumerKey, consumerSecret, token, secret, ggid, VERSION), callback);
    }

    public static void twitterUnbind(String ggid, String atoken, LoginRequestCallback<String> callback) {
        postForText(URLConstant.getTwitterUnBindUrl(ggid, atoken, VERSION), callback);
    }

    public static void retrievePassword(String userName, LoginRequestCallback<String> callback) {
        // Takes only the user name. On success the caller gets the reply's data text, which
        // UserLookupPwdFragment does not read.
        postForText(URLConstant.retrievePwd(userName), callback);
    }

    /** Deletes the active user's account on the server. */
    public static void deleteAccount(LoginRequestCallback<String> callback) {
        // Takes no arguments; whatever identifies the account comes from URLConstant.
        postForText(URLConstant.getDeleteAccountUrl(), callback);
    }

    /**
     * Purely local: logs out of the Facebook SDK and clears the saved Facebook token. No server
     * call is made, and LoginUserManager's user records are not touched.
     */
    public static void facebookLogout(Activity activity) {
        LoginManager.getInstance().logOut();
        new SpHelper(activity, Constants.SP_NAME).putString(Constants.SP_FACEBOOK_SUCCESS_TOKEN, null);
    }
}
