/*
 * Receives an unbind request's outcome: the server's JSON text on success, or the error with its
 * code.
 */
package com.fenbenix.sdk.account.third;

public interface ThirdSdkUnbindCallback {
    void onSuccess(final String successJsonString);
    void onFail(final Throwable throwable, final int errorCode);
}
