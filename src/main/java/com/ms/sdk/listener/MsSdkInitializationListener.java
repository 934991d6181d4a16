/*
 * Reports SDK initialization outcome: success, or failure with an error message.
 */
package com.ms.sdk.listener;

public interface MsSdkInitializationListener {
    void onInitializationSuccess();
    void onInitializationFail(String error);
}
