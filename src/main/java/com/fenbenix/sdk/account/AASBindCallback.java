/*
 * Receives a bind outcome: ggid and mode on success, or error code and message.
 */
package com.fenbenix.sdk.account;

public interface AASBindCallback {

    /**
     * 绑定成功
     */
    public abstract void onBindSuccess(String ggid, int mode);

    /**
     * 绑定失败
     */
    public abstract void onBindFail(int code, String msg);
}
