/*
 * Login result listener: the logged-in LoginUser on success, an error code otherwise.
 */
package com.fenbenix.sdk.account.activity;

import com.fenbenix.sdk.account.data.user.LoginUser;

public interface AccountLoginInterface {
    void onUserLoginSuccessed(LoginUser accountUser);

    void onUserLoginFailed(int errorCode);
}
