/*
 * Handles the reply to requestDeviceInfo's task: when the body's success flag is true it
 * broadcasts the token as the user id, gives it to AnalysisController, stores whether the code was
 * 200 and logs a success event. Every other outcome reaches AnalysisController.onUserIdFailed.
 */
package analysis.userdata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.sdk.api.ALYSDKApi;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import org.json.JSONObject;

import analysis.controller.AnalysisController;
import app.strings.StringTable;

class UserIdResponseListener implements PosterCallback {
    private final AnalysisDataManager manager;

    UserIdResponseListener(AnalysisDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String responseBody, int responseCode) {
        // Cleared first so onNetworkChanged will not re-run a finished task and the next
        // requestDeviceInfo builds a new one.
        manager.deviceInfoTask = null;
        if (ALYSDKConstant.sDebugLog) {
            AlyLog.logDebug("UserId onHttpRequestCompleted: " + responseBody);
        }
        // An empty body is reported as a failure.
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject resultObj = new JSONObject(responseBody);
                // A missing or non-boolean success key throws and is reported as "json has error :
                // " plus the exception's message.
                String resultOK = resultObj.getBoolean(StringTable.SUCCESS_KEY) ? "1" : "0";
                if (resultOK.equals("1")) {
                    // A missing token key throws here, before anything is broadcast or stored.
                    String userid = resultObj.getString(StringTable.TOKEN_KEY);
                    // setPackage limits the broadcast to receivers in this app's own package.
                    Context context = AnalysisController.getInstance().getContext();
                    // 通过广播拿到userid
                    context.sendBroadcast(
                            new Intent(StringTable.ACTION_NAME)
                                    .setPackage(context.getPackageName())
                                    .putExtra(StringTable.EXTRA_KEY, userid));

                    // Preferences are initialised here if nothing has done so yet, before the
                    // write below.
                    if (!SharedPrefsHelper.isReady()) {
                        SharedPrefsHelper.init(context);
                    }
                    AnalysisController.getInstance().setUserId(userid);
                    // The code is read after the user id is set and broadcast, so if it is missing
                    // both still happen but the catch also reports a failure and no event is
                    // logged; 200 stores "1", any other code "0".
                    int codeVal = resultObj.getInt(StringTable.CODE_KEY);
                    SharedPrefsHelper.setString(StringTable.PREF_KEY,
                            codeVal == 200 ? "1" : "0");
                    ALYSDKApi.logEventWithValue(StringTable.EVENT_NAME, StringTable.EVENT_SUCCESS);
                } else {
                    // A false success flag reports a failure and logs the failure event without
                    // touching the token.
                    AnalysisController.getInstance().onUserIdFailed("json has error");
                    ALYSDKApi.logEventWithValue(StringTable.EVENT_NAME, StringTable.EVENT_FAILURE);
                }
            } catch (Exception e) {
                AnalysisController.getInstance().onUserIdFailed("json has error : " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            AnalysisController.getInstance().onUserIdFailed("empty response : " + responseCode);
        }
    }

    /**
     * A transport failure (after the task's retries) is told to the waiting listeners; the task
     * stays set, so a reconnect runs it again.
     */
    @Override
    public void onError(String responseBody, int responseCode) {
        AnalysisController.getInstance().onUserIdFailed(responseBody + " : " + responseCode);
    }
}
