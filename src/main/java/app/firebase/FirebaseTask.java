/*
 * Sends a Firebase id to UrlProvider.getFirebaseIdUrl through the GetterTask flow. getParams adds
 * the ab group, firebaseId and pid (the session app key) to the shared params map. GetterTask
 * later adds the connection type and the user token to that same map before the query string is
 * built. Retries are allowed while fewer than three have been counted and a network is reported.
 */
package app.firebase;

import tracking.sdk.core.network.upload.UrlProvider;
import analysis.controller.AnalysisController;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.CommonInfo;

import java.util.Map;

public class FirebaseTask extends GetterTask {
    private String firebaseIdLabel = "firebaseId";
    private String firebaseId;

    /**
     * The id is kept as given; a null id is dropped by putParam, so the request then goes out
     * without a firebaseId key.
     */
    public FirebaseTask(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    @Override
    public String getCookie() {
        return CommonInfo.buildCookie(AnalysisController.getInstance().getContext());
    }

    @Override
    public String getUrl() {
        return UrlProvider.getFirebaseIdUrl();
    }

    @Override
    public boolean shouldRun() {
        return getRetryCount() < 3 && AnalysisController.getInstance().isNetworkConnected();
    }

    @Override
    public boolean allowNullParams() {
        return false;
    }

    @Override
    public Map getParams() {
        // Returning null makes the task stop silently; no callback fires.
        if (!AnalysisController.getInstance().isInitialized()) {
            AlyLog.logError(" please call setFirebaseId after initializing TASDK");
            return null;
        }
        addAbTestParam();
        putParam(FIREBASE_ID_KEY, firebaseId);
        putParam(PID_KEY, AnalysisController.getInstance().getSessionData().appKey);
        return params;
    }

    private boolean checkFirebaseId(String firebaseId) {
        return false;
    }


    private static String PID_KEY = "pid";
    private static String FIREBASE_ID_KEY = "firebaseId";
    private static String TOKEN_KEY = "token";
}
