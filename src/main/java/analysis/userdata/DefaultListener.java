package analysis.userdata;

/**
 * Callback whose completion and failure handlers do nothing, so the Firebase task's outcome is not
 * acted on.
 */
class DefaultListener implements PosterCallback {
    private final AnalysisDataManager manager;

    DefaultListener(AnalysisDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onHttpRequestCompleted(String responseBody, int responseCode) {

    }

    @Override
    public void onHttpRequestFailed(String responseBody, int responseCode) {

    }
}
