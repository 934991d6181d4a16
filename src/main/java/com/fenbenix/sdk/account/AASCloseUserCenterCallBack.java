/*
 * Single no-argument hook for the user-center close event, registered through AASdk.
 */
package com.fenbenix.sdk.account;

/**
 * 关闭用户中心回调
 *
 */
public interface AASCloseUserCenterCallBack {

    void onClosed();
}
