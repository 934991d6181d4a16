/*
 * Generic async result contract: onSuccess gets the result, onFailed gets the exception.
 */
package com.ms.sdk.request.callback;

public interface Callback<T> {
    void onSuccess(T data);
    void onFailed(Exception e);
}
