/*
 * Links a user-id lookup to a pending getter request. GetterTask registers one instance with the
 * analysis controller. When a non-empty id arrives, it is added as the token parameter and the
 * stored params and URL go through performRequest. Either outcome unregisters the instance, so
 * each callback sends at most one request, and a failure is reported to the getter's callback with
 * code 99999.
 */
package com.zaltavik.analysis.basicdata.abtest;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.GetUerIdListener;

import java.util.Map;

import analysis.controller.AnalysisController;

class UserIdCallback implements GetUerIdListener {
    final AbstractGetter.GetterTask getterTask;
    final AbstractGetter getter;
    final Map requestParams;
    final String requestUrl;

    UserIdCallback(final AbstractGetter.GetterTask getterTask, final AbstractGetter getter, Map requestParams, String getUrl){
        this.getterTask = getterTask;
        this.getter = getter;
        this.requestParams = requestParams;
        this.requestUrl = getUrl;
    }

    @Override
    public void onFail(String error){
        if (getter.callback != null){
            getter.callback.onError("get userid has error " + error, 99999);
        }
        AnalysisController.getInstance().unregistGetUserIdListener(this);
    }

    @Override
    public void onSuccess(String uid){
        // An empty uid sends nothing and is reported to the callback as a user-id failure.
        if (!TextUtils.isEmpty(uid)){
            // The token lands in getter.params and reaches the URL because, in AbTestDataRequest,
            // requestParams is that same map.
            getter.addParam("token",uid);
            getterTask.performRequest(requestParams,requestUrl);
        } else if (getter.callback != null){
            getter.callback.onError("get userid is empty", 99999);
        }
        AnalysisController.getInstance().unregistGetUserIdListener(this);
    }
}
