package com.fenbenix.sdk.account;

/**
 * ggid登录回调
 *
 */
public interface AASGgidCallback {
    /**
     * 该用户ggid登录成功
     *
     * @param ggid       用户ggid
     * @param loginMode 登录方式
     */
    public void onGameGuestIdLoginSuccess(String ggid, int loginMode);

    /**
     * 登录失败
     *
     * @param errorCode 错误码
     * @param msg       错误码对应的错误信息
     */
    public void onGameGuestIdLoginFailed(int errorCode, String msg);

}
