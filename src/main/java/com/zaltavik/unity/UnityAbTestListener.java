/*
 * Turns A/B test data results into Unity events through the shared sink; it sends the same event
 * names as UnityAbTestListenerB.
 */
package com.zaltavik.unity;

import com.zaltavik.analysis.basicdata.abtest.UserAbTestDataListener;

/**
 * Analytics监听结果处理类
 */
final class UnityAbTestListener implements UserAbTestDataListener {

    @Override
    public void onFail(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_AB_TEST_FAIL, pMsg,"");
    }

    @Override
    public void onSuccess(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_AB_TEST_SUCCESS, pMsg,"");
    }
}
