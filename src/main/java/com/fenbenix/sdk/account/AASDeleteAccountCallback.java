/*
 * Reports account deletion: ggid and login mode on success, else code and message.
 */
package com.fenbenix.sdk.account;

/**
 * 用户删除账号回调
 *
 */
public interface AASDeleteAccountCallback {
    void onDeleteAccountSuccess(String ggid, int mode);

    void onDeleteAccountFailed(int errorCode, String msg);
}
