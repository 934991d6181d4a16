/*
 * Handles the install request's result. Any success callback clears ConfigManager's pending
 * install task under the class lock, and only HTTP 200 marks the install as reported in
 * preferences and notifies the controller.
 */
package app.config;

import com.zaltavik.analysis.sdk.api.ALYSDKConstant;
import com.zaltavik.analysis.utils.AlyLog;
import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import analysis.userdata.PosterCallback;
import app.strings.StringTable;

import analysis.controller.AnalysisController;

/**
 * Callback for the install request; only onSuccess acts, and onFailure leaves the prefs and the
 * pending task reference untouched.
 */
class ReferrerCallbackImpl implements PosterCallback {

    @Override
    public void onError(String result, int resultCode) {

    }

    @Override
    public void onSuccess(String result, int resultCode) {

        try {
            if (ALYSDKConstant.sLogEnabled) {
                AlyLog.d("===> Reffer GetterTask result: " + result);
            }
            // Cleared for every success callback, even one with a non-200 code, so ConfigManager
            // no longer holds the finished task.
            synchronized (ConfigManager.class) {
                ConfigManager.installTask = null;
            }
            // Only a 200 sets the first-install and pending flags to "0" and the reported flag to
            // "1"; other codes leave all three unchanged.
            if (resultCode == 200) {
                SharedPrefsHelper.putString(StringTable.PREF_FIRST_INSTALL, "0");
                SharedPrefsHelper.putString(StringTable.PREF_INSTALL_PENDING, "0");
                SharedPrefsHelper.putString(StringTable.PREF_INSTALL_REPORTED, "1");

                AnalysisController.getInstance().onChange(StringTable.TABLE_NAME);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
