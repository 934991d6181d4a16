package com.fenbenix.sdk.account;

/**
 * usertoken登录回调
 *
 */
public interface AASTokenCallback {
    /**
     * AAU 用户登录成功
     * @param ggid 用户ggid
     * @param loginMode 登录方式
     */
    public void onUserTokenLoginSuccess(String ggid, int loginMode);

    /**
     * 登录失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    public void onUserTokenLoginFailed(int errorCode, String msg);
}
