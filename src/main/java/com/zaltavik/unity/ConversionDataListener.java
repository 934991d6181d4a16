/*
 * Relays the result of a conversion-data request to Unity: each callback sends the SDK's message
 * through the shared message sink under its own success or failure event, with an empty extra.
 */
package com.zaltavik.unity;

import com.zaltavik.analysis.basicdata.conversion.AFConversionDataResultListener;

 final class ConversionDataListener implements AFConversionDataResultListener {

    @Override
    public void onFail(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_AF_CONVERSION_FAIL, pMsg,"");
    }

    @Override
    public void onSuccess(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_AF_CONVERSION_SUCCESS, pMsg,"");
    }
}
