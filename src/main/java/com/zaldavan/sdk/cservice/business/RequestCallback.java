package com.zaldavan.sdk.cservice.business;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFail(String msg, int code);
}
