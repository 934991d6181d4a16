package com.zaldavan.sdk.cservice.request;

public interface HttpCallback<T> {

    void onResponseSuccess(T body);

    /**
     * 当出现意外错误时调用访问出错的接口，需要把异常与错误码一并返回
     */
    void onResponedFail(Throwable throwable, int errorCode);
}
