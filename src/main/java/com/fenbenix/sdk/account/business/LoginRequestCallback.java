/*
 * LoginRequest calls exactly one of these two methods for each request.
 */
package com.fenbenix.sdk.account.business;

/**
 * Outcome of an account server call; code is the server's error code, or one of AASErrors' own.
 */
public interface LoginRequestCallback<T> {
    void onSuccess(T result);

    void onFail(Throwable throwable, int code);
}
