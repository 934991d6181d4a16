/*
 * Runs the consent-gathering flow through GoogleUmpUtil for the game activity and reports the
 * outcome to Unity under the name "MS_Ump_Result". canRequestAds asks the same util and creates it
 * first if Ump has not run yet.
 */
package com.ms.sdk.unity;

import android.app.Activity;

import com.ms.sdk.ump.GoogleUmpUtil;

public class UnityGoogleUmpImpl {
    private static volatile UnityGoogleUmpImpl instance;
    private MsPolyProxyCallback polyProxyCallback;
    private Activity mGameActivity;
    private GoogleUmpUtil googleUmpUtil;

    public static UnityGoogleUmpImpl getInstance() {
        if (instance == null) {
            synchronized (UnityGoogleUmpImpl.class) {
                if (instance == null) {
                    instance = new UnityGoogleUmpImpl();
                }
            }
        }
        return instance;
    }

    public void setPolyProxyCallback(MsPolyProxyCallback polyProxyCallback) {
        this.polyProxyCallback = polyProxyCallback;
    }

    public void setGameActivity(Activity mGameActivity) {
        this.mGameActivity = mGameActivity;
    }

    /**
     * Does nothing without an activity. On error, the code and message are formatted into the
     * second argument; on success that argument is a fixed completion text, and the third argument
     * is always empty.
     */
    public void Ump() {
        if(mGameActivity!=null){
            googleUmpUtil = GoogleUmpUtil.getInstance(mGameActivity);
            googleUmpUtil.gatherConsent(mGameActivity, error -> {
                if (error != null) {
                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage("MS_Ump_Result", "result: code=" + error.getErrorCode() + ",message=" + error.getMessage(), "");
                    }
                } else {
                    if (polyProxyCallback != null) {
                        polyProxyCallback.invokeUnitySendMessage("MS_Ump_Result", "ump Select Complete", "");
                    }
                }
            });
        }
    }

    /**
     * Before Ump() has run, this reads the consent information kept from earlier updates.
     */
    public boolean canRequestAds() {
        // Builds the util from the current activity if Ump has not done so.
        if (googleUmpUtil == null) {
            googleUmpUtil = GoogleUmpUtil.getInstance(mGameActivity);
        }
        return googleUmpUtil.canRequestAds();
    }
}
