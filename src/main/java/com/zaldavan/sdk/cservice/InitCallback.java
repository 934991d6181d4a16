/*
 * Reports whether SDK setup succeeded or, with a message, why it failed.
 */
package com.zaldavan.sdk.cservice;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(String msg);
}
