/*
 * Receives a third-party login's outcome: a start notice, the logged-in user, or an error code.
 */
package com.fenbenix.sdk.account.third;

import com.fenbenix.sdk.account.data.user.LoginUser;

public interface ThirdSdkLoginCallback {
    void onLoginStart();
    void onLoginSuccess(LoginUser loginUser);
    void onLoginFailed(int errorCode);
}
