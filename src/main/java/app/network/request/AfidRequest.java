/*
 * Builds the request that reports an afid. buildParams adds the A/B group, adds the afid only when
 * it differs from the value saved in shared preferences, and adds the session app key as pid.
 * BaseRequest's task then sends it to UrlProvider's afid URL with the device user agent, retrying
 * while the network stays connected.
 */
package app.network.request;

import android.text.TextUtils;

import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.UserAgentHelper;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import tracking.sdk.core.network.upload.UrlProvider;
import analysis.controller.AnalysisController;
import app.strings.StringTable;

import java.util.Map;

public class AfidRequest extends BaseRequest
{

    private String afid;
    private static String pidKey = "pid";
    private static String afidKey = "afid";
    private static String tokenKey = "token";

    public AfidRequest(String afid) {
        this.afid = afid;
    }

    /**
     * Empty or null ids count as unchanged, so they are never sent or saved. Any other difference
     * from the stored value, including case, counts as a change.
     */
    private boolean isAfidChanged(String id) {
        if(TextUtils.isEmpty(id)) {
            return false;
        }

        String oldAfid = SharedPrefsHelper.getString(StringTable.PREF_AFID);
        return !oldAfid.equals(id);
    }

    @Override
    public String getUserAgent()
    {
        return UserAgentHelper.getUserAgent(AnalysisController.getInstance().getContext());
    }

    @Override
    public String getUrl()
    {
        return UrlProvider.getAfIdUrl();
    }

    @Override
    public boolean shouldRetry()
    {
        // Retry counts 0, 1 and 2 pass, so a request gets one send plus at most three retries. A
        // lost connection stops retrying at once.
        return getRetryCount() < 3
            && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public Map buildParams() {
        // Returning null makes the running task go idle and stop without calling the callback.
        if (!AnalysisController.getInstance().isInitialized()) {
            AlyLog.logError(" please call setAFid after initializing TASDK");
            return null;
        }
        
        addAbTestParam();
        
        // The new afid is stored as soon as it is queued, so later requests omit it unless it
        // changes again or this request fails (its callback then forgets it).
        if (isAfidChanged(afid)) {
            putParam(AfidRequest.afidKey, afid);
            SharedPrefsHelper.putString(StringTable.PREF_AFID, afid);
        }

        putParam(AfidRequest.pidKey, AnalysisController.getInstance().getSessionData().appKey);
        return params;
    }

    @Override
    public boolean allowEmptyParams() {
        return false;
    }
}
