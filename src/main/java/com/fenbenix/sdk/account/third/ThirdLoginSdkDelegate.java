/*
 * Contract for a third-party login provider: isThis matches a login mode, login and bind start
 * sign-in, onActivityResult receives forwarded results, and unbind detaches the account.
 */
package com.fenbenix.sdk.account.third;

import android.content.Intent;

public interface ThirdLoginSdkDelegate {
    boolean isThis(int mode);

    void bind(Object activity, ThirdSdkLoginCallback callback);

    void login(Object activity, ThirdSdkLoginCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void exit();

    void unbind(Object activity, ThirdSdkUnbindCallback callback);
}
