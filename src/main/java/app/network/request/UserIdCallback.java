/*
 * Holds a started request's parameters and URL until the controller delivers a user id. It then
 * sends that id as the token parameter through the task's doRequest, or reports failure with code
 * 99999. After handling either result, the instance unregisters itself from the controller.
 */
package app.network.request;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.GetUerIdListener;

import analysis.controller.AnalysisController;
import app.network.request.BaseRequest.RequestTask;

import java.util.Map;

class UserIdCallback implements GetUerIdListener 
{
    final RequestTask task;//outer is hold to visit request method
    final String url;
    final Map params;
    
    UserIdCallback(RequestTask outer, Map params, String url) {
        this.task = outer;
        this.params = params;
        this.url = url;
    }

    @Override
    public void onFail(String reason) {
        if (task.request.callback != null) {
            task.request.callback.onError("get userid has error " + reason, 99999);
        }
        
        AnalysisController.getInstance().unregistGetUserIdListener(this);
    }

    @Override
    public void onSuccess(String userId) {
        // An empty user id sends nothing and is reported to the request callback as a failure.
        if (!TextUtils.isEmpty(userId)) {
            // putParam writes to the request's params field, so the token is sent only when the
            // captured params is that same map.
            task.request.putParam("token", userId);
            task.doRequest(params, url);
        } else if (task.request.callback != null) {
            task.request.callback.onError("get userid has error empty userid", 99999);
        }

        AnalysisController.getInstance().unregistGetUserIdListener(this);
    }
}
