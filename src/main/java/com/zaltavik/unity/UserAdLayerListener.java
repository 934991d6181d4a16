/*
 * Relays the ad user-layer result to Unity: each callback passes the message to the no-op log
 * hook, then sends it through the shared sink under the matching success or failure event.
 */
package com.zaltavik.unity;

import com.zaltavik.analysis.basicdata.useradlayer.UserAdLayerDataListener;

/**
 * 用户分层 广告监听
 */
 final class UserAdLayerListener implements UserAdLayerDataListener {
    @Override
    public void onFail(String pMsg) {

        UPTraceProxy.logMessage(" getUserAdLayer onFail ",pMsg);
        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_USER_AD_LAYER_FAIL, pMsg,"");

    }

    @Override
    public void onSuccess(String pMsg) {
        UPTraceProxy.logMessage(" getUserAdLayer onSuccess ",pMsg);
        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_USER_AD_LAYER_SUCCESS, pMsg,"");
    }
}
