package com.zaldavan.sdk.cservice.listener;

public interface CSSExistNewReplyCallback {
    void hasNewReplySuccess(boolean hasNewReply);

    void hasNewReplyFail(String msg);
}
