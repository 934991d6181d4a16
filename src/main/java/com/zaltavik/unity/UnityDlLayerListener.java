/*
 * Relays the DL data request's outcome to Unity through the shared sink as OnUserDLDataSuccess or
 * OnUserDLDataFail, with an empty extra.
 */
package com.zaltavik.unity;

import com.zaltavik.analysis.basicdata.userdllayer.UserDlLayerDataListener;

 final class UnityDlLayerListener implements UserDlLayerDataListener {
    @Override
    public void onFail(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_USER_DL_FAIL, pMsg,"");
    }

    @Override
    public void onSuccess(String pMsg) {

        UPTraceProxy.messageSender.sendToUnity(UPTraceProxy.EVENT_USER_DL_SUCCESS, pMsg,"");
    }
}
