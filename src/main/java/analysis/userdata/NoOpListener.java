package analysis.userdata;

import com.zaltavik.analysis.utils.preference.SharedPrefsHelper;

import app.strings.StringTable;

/**
 * The afid request's callback: a success is not read; a failure forgets the afid stored as sent,
 * so the next request sends it again.
 */
class NoOpListener implements PosterCallback {
    private final AnalysisDataManager manager;

    NoOpListener(AnalysisDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String responseBody, int responseCode) {}

    @Override
    public void onError(String responseBody, int responseCode) {
        SharedPrefsHelper.putString(StringTable.PREF_AFID, "");
    }
}
