/*
 * Relays the pay-user-layer result to Unity: each callback passes the message to the no-op log
 * hook, then sends it through the shared sink under the matching success or failure event.
 */
package com.zaltavik.unity;

import com.zaltavik.analysis.basicdata.payuserlayer.PayUserLayerDataListener;

/**
 * 付费 用户 分层监听
 */
 final class PayUserLayerListener implements PayUserLayerDataListener {
    @Override
    public void onFail(String pMsg) {

        UPTraceProxy.logMessage(" getPayUserLayer onFail ",pMsg);
        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_PAY_USER_LAYER_FAIL, pMsg,"");
    }

    @Override
    public void onSuccess(String pMsg) {
        UPTraceProxy.logMessage(" getPayUserLayer onSuccess ",pMsg);
        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_PAY_USER_LAYER_SUCCESS, pMsg,"");
    }
}
