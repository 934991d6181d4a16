/*
 * Gives the account SDK one table of integer error codes, each with a Chinese comment describing
 * it, and turns those codes into user-facing text. There are four lookups, one for each flow:
 * general errors, login, password lookup and unbinding. Each lookup is a switch that falls back to
 * its own generic "send failed" string. getErrorMessge returns a finished String and needs a
 * Context to read resources. The other three lookups return an R.string resource id and leave
 * resolving it to the caller. The same code can map to different text in different flows, so
 * callers must pick the lookup that matches the operation that failed.
 */
package com.fenbenix.sdk.account.base;

import android.content.Context;

import com.fenbenix.sdk.account.R;

/**
 * The codes fall into groups: negative values from -100 to -107, 2001 to 2003 for Facebook
 * outcomes, and five-digit values from 10601 upward. Every value is a compile-time constant, so it
 * can be used as a case label. Two constants with the same value cannot appear in one switch,
 * because Java rejects duplicate case labels and that switch would not compile.
 */
public class AASErrors {

    /**
     * 返回数据JSON解析异常
     */
    public final static int AAS_LOGIN_ERROR_RESPONSE_JSON_EXCEPTION = -100;

    /**
     * 返回的product_id不一致
     */
    public final static int AAS_LOGIN_ERROR_RESPONSE_MISMATCH_PRODUCT_ID = -101;

    /**
     * 网络请求失败,HTTP连接异常
     */
    public final static int AAS_LOGIN_ERROR_RESPONSE_HTTP_EXCEPTION = -102;

    /**
     * 第三方连接异常,如FB GG TW
     */
    public final static int AAS_LOGIN_ERROR_THIRD_SDK_EXCEPTION = -103;
    
    /**
     * 没有网络或无法获取context
     */
    public final static int AAS_NO_NETWORK_OR_CONTEXT_NULL =-104;

    /**
     * 前端注册失败
     */
    public final static int AAS_REGISTER_ERROR = -105;
    
    /**
     * 绑定错误
     */
    public final static int AAS_BIND_ACCOUNT_ERRPR = -106;
    
    
    /**
     * 第三方SDK没传递Activity
     */
    public final static int AAS_LOGIN_ERROR_THIRD_SDK_NO_Activity_EXCEPTION = -107;

    /**
     * FACEBOOK请求被取消
     */
    public final static int AAS_LOGIN_ERROR_FACEBOOK_LOGIN_CANCEL = 2001;

    /**
     * FACEBOOK请求异常
     */
    public final static int AAS_LOGIN_ERROR_FACEBOOK_LOGIN_ERROR = 2002;
    
    /**
     * FACEBOOK登录的不是同一个用户
     */
    public final static int AAS_LOGIN_ERROR_FACEBOOK_LOGIN_DIFFERENT_USER = 2003;
    
  
    /**
     * ggid没有绑定任何第三方账号
     */
    public final static int AAS_LOGIN_ERROR_GGID_NOT_BOUNDED_THIRD_SDK = 20105;

    /**
     * 第三方ID已经绑定其他ggid
     */
    public final static int AAS_LOGIN_ERROR_ACCESS_TOKEN_BOUNDED_OTHER_GGID = 20106;

    /*** 第三方access_token为空 */ 
    public final static int AAS_LOGIN_ERROR_ATOKEN_EMPTY = 20120;
    
    /*** 第三方access_token无效 */ 
    public final static int AAS_LOGIN_ERROR_ATOKEN_ERRPR = 20121;


    /**
     * This code is mapped to the "user existed" text in both getErrorMessge and
     * getLoginErrorMessge.
     */
    public final static int AAS_LOGIN_ERROR_RESPONSE_USER_IS_EXIST = 20504;


    /** 绑定游戏账号（当new_ggid有值时和第三方账号的绑定） 的时候，第三方ID和游戏账号已关联*/
    public final static int AAS_LOGIN_ERROR_RESPONSE_USER_IS_BINDED = 20507;
    
    
    /*** 用户不存在    **/
    public final static int AAS_LOGIN_ERROR_RESPONSE_USER_NOT_EXIST = 20201;
    
    /**
     * Only getLookupPwdErrorMessage handles this code. It maps it to the "lookup email too
     * frequent" text.
     */
    public final static int AAS_LOOKUP_PASSWORD_TOO_FREQUENTLY = 20205;
    /**
     * No lookup in this class handles this code. Every lookup therefore shows its default text for
     * it.
     */
    public final static int AAS_OLD_PASSWORD_ALTER_ERROR = 20203;


    /**
     * This code is mapped to the "wrong password" text in both getErrorMessge and
     * getLoginErrorMessge.
     */
    public final static int AAS_LOGIN_ERROR_WROGN_PASSWORD = 20302;
    /**
     * getLoginErrorMessge maps this code to the "account deleted" text. getErrorMessge has no case
     * for it and returns its generic send-fail text.
     */
    public final static int AAS_LOGIN_ERROR_USER_HAS_DELETED = 10601;
    /** 用户可能没有登录 */
    public final static int AAS_LOGIN_NULL = 30001;
    /** 游戏没有设置多语言 **/
    public final static  int  AAS_LOGIN_SERVER_ERROR_MULTI_LANGUAGE = 20604;
    
    /*** 没有绑定邮箱     **/
    public final static int AAS_UNBOUND_MAILBOX = 20705;

    
    /**
     * Only getLookupPwdErrorMessage handles this code, where it means the account and the email
     * given do not match.
     */
    public final static int AAS_ACCOUNT_AND_MAILBOX_DO_NOT_MATCH = 20706;
    
    /*** Google ID Token错误 */ 
    public final static int AAS_LOGIN_ERROR_GOOGLE_ID_TOKEN_ERROR = 20123;
    
    /*** Google登录已经关联其他游戏账号 */ 
    public final static int AAS_LOGIN_ERROR_GOOGLE_HAS_BIND_OTHER_GGID = 20124;
    
    /*** ggid没有绑定google */ 
    public final static int AAS_LOGIN_ERROR_GGID_HAS_NOT_BIND_GOOGLE = 20125;

    /*** Twitter consumer key为空 **/
    public final static int AAS_LOGIN_ERROR_TWITTER_CONSUMER_KEY_EMPTY_ERROR = 20126;

    /*** Twitter token key为空 **/
    public final static int AAS_LOGIN_ERROR_TWITTER_ACCESS_TOKEN_EMPTY_ERROR= 20127;
    
    /*** Twitter token key无效 **/
    public final static int AAS_LOGIN_ERROR_TWITTER_ACCESS_TOKEN_ERROR= 20128;
    
    /*** Twitter token 已经绑定别的账号 **/
    public final static int AAS_LOGIN_ERROR_TWITTER_HAS_BIND_OTHER_GGID = 20129;
    
    /*** Twitter 未绑定账号 **/
    public final static int AAS_LOGIN_ERROR_GGID_HAS_NOT_BIND_TWITTER = 20130;


    /*** 获取错误信息 **/
    public static String getErrorMessge(Context ctx,int errCode) {
        // This guard returns a fixed English string instead of throwing. Without it,
        // getStringByContext would dereference a null Context. Callers cannot tell this text apart
        // from a real message.
        if (ctx == null) {
            return "context is null ";
        }
        
        // Most branches resolve a localized resource through getStringByContext, so the text
        // follows the device locale.
        switch (errCode) {
            case AAS_LOGIN_ERROR_RESPONSE_JSON_EXCEPTION:
                return getStringByContext(ctx, R.string.aas_string_json_format_error);
            case AAS_LOGIN_ERROR_RESPONSE_USER_NOT_EXIST:
                return getStringByContext(ctx, R.string.aas_string_user_login_user_not_exist);
            case AAS_LOGIN_ERROR_WROGN_PASSWORD:
                return getStringByContext(ctx, R.string.aas_string_user_login_user_password_wrong);
            case AAS_LOGIN_ERROR_FACEBOOK_LOGIN_CANCEL:
                return getStringByContext(ctx, R.string.aas_string_facebook_login_cancel);
            case AAS_LOGIN_ERROR_FACEBOOK_LOGIN_ERROR:
                return getStringByContext(ctx, R.string.aas_string_facebook_login_error);
            case AAS_LOGIN_ERROR_FACEBOOK_LOGIN_DIFFERENT_USER:
                return getStringByContext(ctx, R.string.aas_string_facebook_login_differenr_user);
            case AAS_LOGIN_ERROR_RESPONSE_USER_IS_EXIST:
                return getStringByContext(ctx, R.string.aas_string_user_login_user_existed);
            case AAS_LOGIN_ERROR_RESPONSE_USER_IS_BINDED:
                return getStringByContext(ctx, R.string.aas_string_user_bind_fail_binded);
            case AAS_LOGIN_ERROR_ACCESS_TOKEN_BOUNDED_OTHER_GGID:
                return getStringByContext(ctx, R.string.aas_string_user_third_sdk_repeated_bound_fail);
            case AAS_LOGIN_ERROR_GOOGLE_ID_TOKEN_ERROR:
                return getStringByContext(ctx, R.string.aas_string_google_id_token_err);
            case AAS_LOGIN_ERROR_GOOGLE_HAS_BIND_OTHER_GGID:
                return getStringByContext(ctx, R.string.aas_string_google_has_bind_other);
            case AAS_LOGIN_ERROR_TWITTER_CONSUMER_KEY_EMPTY_ERROR:
                return getStringByContext(ctx, R.string.aas_string_twitter_consumer_key_empty_error);
            case AAS_LOGIN_ERROR_TWITTER_ACCESS_TOKEN_EMPTY_ERROR:
                return getStringByContext(ctx, R.string.aas_string_twitter_access_token_empty_error);
            case AAS_LOGIN_ERROR_TWITTER_ACCESS_TOKEN_ERROR:
                return getStringByContext(ctx, R.string.aas_string_twitter_access_token_error);
            case AAS_LOGIN_ERROR_TWITTER_HAS_BIND_OTHER_GGID:
                return getStringByContext(ctx, R.string.aas_string_twitter_has_bind_other_error);
            case AAS_LOGIN_ERROR_RESPONSE_MISMATCH_PRODUCT_ID:
                // This branch returns the constant's own name as literal text rather than a
                // translated resource, so the user sees it exactly as written.
                return "AAS_LOGIN_ERROR_RESPONSE_MISMATCH_PRODUCT_ID";
            case AAS_LOGIN_SERVER_ERROR_MULTI_LANGUAGE:
                // The server code 20604 also produces fixed English text rather than a resource.
                // getLoginErrorMessge has no case for 20604, so it shows its generic send-fail
                // text.
                return "this game has not set mutil-language";
            // Every other code ends here and gets the generic send-fail message. That includes
            // -102, -103, -105, -106, -107 and 10601, which getLoginErrorMessge maps more
            // specifically.
            default:
                return getStringByContext(ctx, R.string.aas_string_user_login_send_fail);
        }
        
    }
 
    /** 获取登录错误信息 */
    public static int getLoginErrorMessge(int errCode){
    	// This switch mirrors getErrorMessge, but it returns a resource id and can run without a
    	// Context. The caller must still resolve the id through Resources.
    	switch (errCode) {
	        case AAS_LOGIN_ERROR_RESPONSE_JSON_EXCEPTION:
	            return R.string.aas_string_json_format_error;
	        case AAS_LOGIN_ERROR_RESPONSE_USER_NOT_EXIST:
	            return R.string.aas_string_user_login_user_not_exist;
	        case AAS_LOGIN_ERROR_WROGN_PASSWORD:
	            return R.string.aas_string_user_login_user_password_wrong;
	        case AAS_LOGIN_ERROR_FACEBOOK_LOGIN_CANCEL:
	            return R.string.aas_string_facebook_login_cancel;
	        case AAS_LOGIN_ERROR_FACEBOOK_LOGIN_ERROR:
	            return R.string.aas_string_facebook_login_error;
	        case AAS_LOGIN_ERROR_FACEBOOK_LOGIN_DIFFERENT_USER:
	            return R.string.aas_string_facebook_login_differenr_user;
	        case AAS_LOGIN_ERROR_RESPONSE_USER_IS_EXIST:
	            return R.string.aas_string_user_login_user_existed;
	        case AAS_LOGIN_ERROR_RESPONSE_USER_IS_BINDED:
	            return R.string.aas_string_user_bind_fail_binded;
	        case AAS_LOGIN_ERROR_ACCESS_TOKEN_BOUNDED_OTHER_GGID:
	            return R.string.aas_string_user_third_sdk_repeated_bound_fail;
	        case AAS_LOGIN_ERROR_USER_HAS_DELETED:
	            return R.string.aas_string_account_is_deleted;
	        // Cases stacked here share one return. A product-id mismatch, an HTTP failure and a
	        // third-party SDK failure all show the same send-fail text as the default branch.
	        case AAS_LOGIN_ERROR_RESPONSE_MISMATCH_PRODUCT_ID:
            case AAS_LOGIN_ERROR_RESPONSE_HTTP_EXCEPTION:
            case AAS_LOGIN_ERROR_THIRD_SDK_EXCEPTION:
                return R.string.aas_string_user_login_send_fail;
            // A front-end registration failure gets its own "registration failed" text only in
            // this lookup.
            case AAS_REGISTER_ERROR:
                return R.string.aas_string_registration_failed;
            // A bind failure and a third-party SDK call made without an Activity both show the
            // bind send-fail text, not the login one.
            case AAS_BIND_ACCOUNT_ERRPR:
            case AAS_LOGIN_ERROR_THIRD_SDK_NO_Activity_EXCEPTION:
                return R.string.aas_string_user_bind_send_fail;
            case AAS_LOGIN_ERROR_GOOGLE_ID_TOKEN_ERROR:
                return R.string.aas_string_google_id_token_err;
            case AAS_LOGIN_ERROR_GOOGLE_HAS_BIND_OTHER_GGID:
                return R.string.aas_string_google_has_bind_other;
            case AAS_LOGIN_ERROR_TWITTER_CONSUMER_KEY_EMPTY_ERROR:
                return R.string.aas_string_twitter_consumer_key_empty_error;
            case AAS_LOGIN_ERROR_TWITTER_ACCESS_TOKEN_EMPTY_ERROR:
                return R.string.aas_string_twitter_access_token_empty_error;
            case AAS_LOGIN_ERROR_TWITTER_ACCESS_TOKEN_ERROR:
                return R.string.aas_string_twitter_access_token_error;
            case AAS_LOGIN_ERROR_TWITTER_HAS_BIND_OTHER_GGID:
                return R.string.aas_string_twitter_has_bind_other_error;
            // This default is the same id as the stacked cases above it, so a new code needs a
            // case only when it should show different text.
            default:
                return R.string.aas_string_user_login_send_fail;
        }
    }
 
    /** 找回密码错误提示信息 */
    public static int getLookupPwdErrorMessage(int errCode){
    	// Lookup-password failures are mapped on their own because 20205, 20705, 20706 and 30001
    	// appear only here; any other code falls to the lookup send-fail text.
    	switch (errCode) {
    		// Code 20201 is also handled in the login lookups. Here it shares the "user not exist"
    		// resource.
    		case AAS_LOGIN_ERROR_RESPONSE_USER_NOT_EXIST:
    			return R.string.aas_string_user_login_user_not_exist;
    		case AAS_LOOKUP_PASSWORD_TOO_FREQUENTLY:
    			return R.string.aas_string_user_lookup_email_frequently;
    		case AAS_UNBOUND_MAILBOX:
    			return R.string.aas_string_user_unbound_mailbox;
    		case AAS_ACCOUNT_AND_MAILBOX_DO_NOT_MATCH:
    			return R.string.aas_string_user_bind_email_not_match;
    		case AAS_LOGIN_NULL:
    			return R.string.aas_string_user_need_relogin;
    		default:
                return R.string.aas_string_user_lookup_email_send_fail;
    	}
    }
    
    
    /**
     * Resources.getString throws Resources.NotFoundException when resId does not exist. Every id
     * passed in comes from the generated R class, which keeps the call within known resources.
     */
    private static String getStringByContext(Context ctx, int resId){
    	return ctx.getResources().getString(resId);
    }
	/**
	 * 解绑错误提示信息
	 */
    public static int getUnbindErrorMessage(int error){
		// Unbinding has its own switch because its codes, such as 20105, 20120, 20121, 20125 and
		// 20130, appear in no other lookup.
		switch (error) {
		case AAS_LOGIN_ERROR_GGID_NOT_BOUNDED_THIRD_SDK:
			return R.string.aas_string_user_not_bind_any_third_sdk;
		// In this flow, code 20106 maps to aas_fb_disable. The login lookups map the same code to
		// the repeated-bound text.
		case AAS_LOGIN_ERROR_ACCESS_TOKEN_BOUNDED_OTHER_GGID:
			return R.string.aas_fb_disable;
        case AAS_LOGIN_ERROR_ATOKEN_EMPTY:
            return R.string.aas_string_login_error_atoken_empty;
        case AAS_LOGIN_ERROR_ATOKEN_ERRPR:
            return R.string.aas_string_login_error_atoken_error;
		case AAS_LOGIN_ERROR_GGID_HAS_NOT_BIND_GOOGLE:
            return R.string.aas_string_have_not_bind_google;
		case AAS_LOGIN_ERROR_GGID_HAS_NOT_BIND_TWITTER:
		    return R.string.aas_string_twitter_is_not_bound_error;
		// Any unlisted code, including the Google and Twitter bind-other codes 20124 and 20129,
		// shows the generic unbind send-fail text.
		default:
			return R.string.aas_string_user_unbind_send_fail;
		}
	}
}
