/*
 * Callbacks for switching account, or for auto-login waiting timing out.
 */
package com.fenbenix.sdk.account.listener;

public interface AccountLoadingListener {

    void onSwitchAccountClicked();

    void onAutoLoginWaitingTimeOut();
}
