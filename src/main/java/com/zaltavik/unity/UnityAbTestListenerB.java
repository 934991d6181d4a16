/*
 * Turns results of the A/B test request made with an id into Unity events; it sends the same event
 * names as UnityAbTestListener.
 */
package com.zaltavik.unity;

import com.zaltavik.analysis.basicdata.abtest.UserAbTestDataListener;

/**
 * Analytics监听结果处理类
 */
final class UnityAbTestListenerB implements UserAbTestDataListener {

    @Override
    public void onFail(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_AB_TEST_FAIL, pMsg,"");
    }

    @Override
    public void onSuccess(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_AB_TEST_SUCCESS, pMsg,"");
    }
}
