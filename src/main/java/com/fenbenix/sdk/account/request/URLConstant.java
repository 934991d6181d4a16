/*
 * Builds the full request URLs for the account service: guest registration and login,
 * username/password account actions, email verification, password recovery, account deletion, and
 * login, bind and unbind for Facebook, Google and Twitter. Each builder joins its own query
 * parameters with the shared tail from generateCommonParam. That tail reads gaid, product id, open
 * id and the analytics user id from LoginCenter and ALYAnalysis at call time. User-supplied values
 * pass through encodeParam or urlEncode before they are appended. The third-party builders choose
 * a login endpoint or a bind endpoint depending on whether a game guest id is given.
 */
package com.fenbenix.sdk.account.request;

import android.text.TextUtils;

import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.LocalUtils;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.LoginUser;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.zaltavik.sdk.ALYAnalysis;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLConstant {
	/**
	 * Host used by every builder below and by ACCOUNT_FAQ; because it is a compile-time constant,
	 * it already holds its value when the static document URLs are built.
	 */
	public static final String ACCOUNT_DOMAIN = "ul.accounts.example";
	public static final String ACCOUNT_DNS_URL = "http://203.0.113.10/ul.accounts.example/a";

	public static  final  String  THIRD_LOGIN_FBULT = "https://ul.accounts.example/api/v1/third/fbUltlogin";
	public static  final  String  ULT_FB = "https://ul.accounts.example/api/v1/third/ult";
	public static final String REQUEST_HEAD_CHAR = "Vid-validate-chars";
	public static final String REQUEST_HEAD_KEY = "Vid-validate-key";
	public static final String REQUEST_HEAD_CODE = "Vid-validate-code";

	/**
	 * Guest registration has no parameters of its own, so the common tail follows the question
	 * mark directly.
	 */
	public static String getGuestRegistApi() {
		return "https://" + ACCOUNT_DOMAIN +"/api/v1/account/guest/new?" + generateCommonParam();
	}

	/**
	 * The guest id is placed in the query as passed, ahead of the common tail.
	 */
	public static String getGuestLoginApi(String ggid, String ggaid) {
		String params = "gameGuestId=" + ggid + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/account/guest/login?" + params;
	}

	/**
	 * A null or empty ggid selects fblogin with the Facebook token, user id and app id; a
	 * non-empty ggid selects fbbind for that guest, which sends the app id under both appId and
	 * fb_appid.
	 */
	public static String getFacebookLoginOrBindUrl(String ggid, String access_token, String fb_appid,
			String versionCode, String userId) {
		String params;
		if (TextUtils.isEmpty(ggid)) {
			params = "access_token=" + encodeParam(access_token) + "&fb_userid=" + encodeParam(userId) +
					 "&fb_appid=" + encodeParam(fb_appid) + generateCommonParam();
			return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/fblogin?" + params;
		}

		params = "gameGuestId=" + ggid + "&access_token=" +
				encodeParam(access_token) + "&appId=" + encodeParam(fb_appid) + "&fb_userid=" + encodeParam(userId) + "&fb_appid=" + encodeParam(fb_appid)
				+generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/fbbind?" + params;
	}

	/**
	 * Unbind identifies the account by guest id plus the service's own atoken rather than a
	 * Facebook token; Google and Twitter unbind use the same shape.
	 */
	public static String getFacebookUnBindUrl(String ggid, String token,
			String versionCode) {
		String params = "gameGuestId=" + ggid + "&atoken=" +
				urlEncode(token) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/fbunbind?" + params;
	}

	/**
	 * Follows the same choice as the Facebook builder: an empty ggid gives googlelogin, otherwise
	 * googlebind, and the Google ID token is the only provider credential.
	 */
	public static String getGooglePlayLoginOrBindUrl(String ggid, String idToken, String versionCode){
		String params;
		if (TextUtils.isEmpty(ggid)) {
			params = "id_token=" + encodeParam(idToken) + generateCommonParam();
			return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/googlelogin?" + params;
		}

		params = "gameGuestId=" + ggid + "&id_token=" + encodeParam(idToken) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/googlebind?" + params;

	}

	public static String getGooglePlayUnBindUrl(String ggid, String token, String versionCode){
		String params = "gameGuestId=" + ggid + "&atoken=" +
				urlEncode(token) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/googleunbind?" + params;

	}

	public static String getTwitterLoginOrBindUrl(String consumer_key, String consumer_secret, String oauth_access_token,
			String oauth_access_token_secret, String ggid, String versionCode) {
		String params;
		// Both branches send the same four OAuth values; the bind branch differs only by adding
		// gameGuestId and targeting twitterbind.
		if (TextUtils.isEmpty(ggid)) {
			params = "consumer_key=" + encodeParam(consumer_key)
					+ "&consumer_secret=" + encodeParam(consumer_secret)
					+ "&oauth_access_token=" + encodeParam(oauth_access_token)
					+ "&oauth_access_token_secret=" + encodeParam(oauth_access_token_secret)
					+ generateCommonParam();
			return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/twitterlogin?" + params;
		} else {
			params = "consumer_key=" + encodeParam(consumer_key)
					+ "&consumer_secret=" + encodeParam(consumer_secret)
					+ "&oauth_access_token=" + encodeParam(oauth_access_token)
					+ "&oauth_access_token_secret=" + encodeParam(oauth_access_token_secret)
					+ "&gameGuestId=" + ggid
					+ generateCommonParam();
			return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/twitterbind?" + params;
		}
	}


	public static String getTwitterUnBindUrl(String ggid, String token, String versionCode) {
		String params = "gameGuestId=" + ggid + "&atoken=" +
				urlEncode(token) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/third/twitterunbind?" + params;
	}

	public static String getAccountRegistOrBindApi(String ggid, String account, String password,
			String versionCode) {
		String params = "gameGuestId=" + ggid + "&username=" +
				encodeParam(account) + "&pwd=" + encodeParam(password) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/account/user/reg?" + params;
	}

	public static String getAccountLoginApi(String account, String password) {
		String params = "username=" + encodeParam(account) + "&pwd=" + encodeParam(password) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/account/user/login?" + params;
	}

	public static String getAlterPwdAPI(String account, String oldPassword, String newPassword) {
		String params = "username=" + encodeParam(account) +
				"&curPwd=" + encodeParam(oldPassword) + "&newPwd=" + encodeParam(newPassword) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/account/user/modifyPwd?" + params;
	}

	public static String getUserVerifyEmailData(String account, String gameGuestid) {
		String params = "username=" + encodeParam(account) + "&gameGuestId=" + gameGuestid + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/account/user/verifiedEmail?" + params;
	}

	public static String getVerifyemail(String account, String gameGuestid, String email,
			String versionCode) {
		String params = "username=" + encodeParam(account) + "&gameGuestId=" + gameGuestid + "&email="
				+ encodeParam(email) + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/verifyuser/verifyemail?" + params;
	}

	/**
	 * Apart from the document URLs, this is the only builder that sends a language, read from
	 * LocalUtils at call time.
	 */
	public static String retrievePwd(String account){
		String params = "username=" + encodeParam(account) + "&language=" + getLocalLanguage() + generateCommonParam();
		return "https://" + ACCOUNT_DOMAIN + "/api/v1/account/user/retrievepassword?" + params;
	}

	/**
	 * Chooses the delete endpoint from the active user's login mode. Mode 1 gives
	 * account/guest/delete, and mode 2 gives account/user/delete with the stored username and
	 * password. Any other value gives third/fb/delete with the current Facebook access token. An
	 * active login user is required, because its mode is read without a null check.
	 */
	public static String getDeleteAccountUrl() {
		String url;
		LoginUser currentUser = LoginUserManager.getCurrentActiveLoginUser();
		int mode = currentUser.getLoginedMode();
		String params = "gameGuestId=" + currentUser.ggid + "&atoken=" + encodeParam(currentUser.atoken) +
				generateCommonParam();
		if (mode == 1) {
			url = String.format("/account/%s/delete?", "guest");
		} else if (mode == 2) {
			url = String.format("/account/%s/delete?", "user");
			params += "&username=" + encodeParam(currentUser.findAccountByMode(2).accountName) + "&pwd=" +
					encodeParam(currentUser.findAccountByMode(2).accountPwd);
		} else {
			url = String.format("/third/%s/delete?", "fb");
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			// Without a current Facebook session there are no Facebook credentials to send, so
			// null is returned and callers must handle that result.
			if (accessToken == null) {
				return null;
			}
			params += "&access_token=" + encodeParam(accessToken.getToken()) + "&fb_userid=" +
					encodeParam(accessToken.getUserId()) + "&fb_appid=" + encodeParam(FacebookSdk.getApplicationId());
		}
		// For mode 1, the result is the host followed by
		// /api/v1/account/guest/delete?gameGuestId=…&atoken=… and then the common tail.
		return "https://" + ACCOUNT_DOMAIN + "/api/v1" + url + params;
	}

	/**
	 * Built once when the class is initialized, so it keeps the product id and language of that
	 * moment. The sdk.server property must be set before this class is first used, and later
	 * changes are not picked up.
	 */
	public static final String CONTACT_US = localServer("https://ul.accounts.example/api/v1/gameinfo/document?doctype=contactus&platform=android&pdtid=" +
			LoginCenter.getProductId() + "&language=" + getLocalLanguage());


	/**
	 * Uses the same one-time initialization as CONTACT_US; only these two document URLs pass
	 * through localServer, while the API builders always use ACCOUNT_DOMAIN directly.
	 */
	public static final String ACCOUNT_FAQ = localServer("https://" + ACCOUNT_DOMAIN + "/api/v1/gameinfo/document?doctype=faq&platform=android" +
			"&pdtid=" + LoginCenter.getProductId() + "&language=" + getLocalLanguage());

	/**
	 * Every value is read fresh on each call and appended without encoding; the string starts with
	 * an ampersand so it can follow existing parameters. A null analytics user id is sent as an
	 * empty sta_token.
	 */
	public static String generateCommonParam() {
		String params = "&gaid=" + LoginCenter.getGaid() +
				"&platform=" + Constants.PLATFORM_ANDROID +
				"&pdtid=" + LoginCenter.getProductId() + Constants.URL_PARAM_OPEN_ID + getOpenId() +
				"&sta_token=" + (ALYAnalysis.getUserId() == null ? "" : ALYAnalysis.getUserId());
		return params;
	}

	/**
	 * When the setting sdk.server is present (a local stand-in server), https://HOST/PATH is sent
	 * to SETTING/HOST/PATH instead.
	 */
	public static String localServer(String url) {
		String server = System.getProperty("sdk.server");
		return server == null || url == null ? url : url.replaceFirst("^https?://", server + "/");
	}

	public static String getLocalLanguage() {
		return LocalUtils.getLocalLanguage();
	}

	public static String getOpenId() {
		return LoginCenter.getOpenId();
	}

	/**
	 * Passes null through instead of encoding it, so a null argument reaches the caller's string
	 * concatenation as null.
	 */
	private static String encodeParam(String value) {
		return value == null ? null : urlEncode(value);
	}

	/**
	 * If the charset named by Constants.URL_ENCODER_ENC is unsupported, the stack trace is printed
	 * and the raw string is returned unencoded.
	 */
	public static String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, Constants.URL_ENCODER_ENC);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
