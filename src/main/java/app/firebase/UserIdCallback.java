/*
 * Connects the user-id lookup to the HTTP fetch. GetterTask.FetchTask registers one instance
 * holding the map and base URL it prepared. When AnalysisController reports an id, the id is added
 * as the "token" param and fetch runs. Both outcomes unregister the listener, so each instance
 * handles a single result.
 */
package app.firebase;

import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.GetUerIdListener;

import java.util.Map;

import analysis.controller.AnalysisController;

class UserIdCallback implements GetUerIdListener {
    final GetterTask.FetchTask fetchTask;
    final Map map;
    final String baseUrl;


    UserIdCallback(GetterTask.FetchTask fetchTask, Map map, String url) {
        this.fetchTask = fetchTask;
        this.map = map;
        this.baseUrl = url;
    }

    @Override
    public void onFail(String state) {
        if (fetchTask.getterTask.callback != null) {
            // Lookup failures are reported with code 99999 and the reported state appended to the
            // message.
            fetchTask.getterTask.callback.onError("get userid has error " + state, 99999);
        }
        AnalysisController.getInstance().unregistGetUserIdListener(this);
    }

    @Override
    public void onSuccess(String value) {
        // An empty id skips the fetch and is reported to the callback as a user-id failure.
        if (!TextUtils.isEmpty(value)) {
            fetchTask.getterTask.putParam("token", value);
            fetchTask.fetch(map, baseUrl);
        } else if (fetchTask.getterTask.callback != null) {
            fetchTask.getterTask.callback.onError("get userid is empty", 99999);
        }
        AnalysisController.getInstance().unregistGetUserIdListener(this);
    }
}
