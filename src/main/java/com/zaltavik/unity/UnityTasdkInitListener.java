/*
 * Reports the outcome of the user-id listener that initTrace registers: each callback passes the
 * message to the no-op log hook, then sends it to Unity as the init success or failure event.
 */
package com.zaltavik.unity;

import com.zaltavik.analysis.sdk.api.GetUerIdListener;

/**
 * 初始化回调
 */
 final class UnityTasdkInitListener implements GetUerIdListener {
    @Override
    public void onFail(String pMsg) {

        UPTraceProxy.logMessage(" Tasdk init  fail ",pMsg);
        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_TASDK_INIT_FAIL, pMsg,"");

    }

    @Override
    public void onSuccess(String pMsg) {
        UPTraceProxy.logMessage(" Tasdk init  onSuccess ",pMsg);
        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_TASDK_INIT_SUCCESS, pMsg,"");
    }
}
