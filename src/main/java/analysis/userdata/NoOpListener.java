package analysis.userdata;

/**
 * Callback that ignores both outcomes; the afid request is sent without reading its result.
 */
class NoOpListener implements PosterCallback {
    private final AnalysisDataManager manager;

    NoOpListener(AnalysisDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onHttpRequestCompleted(String responseBody, int responseCode) {}

    @Override
    public void onHttpRequestFailed(String responseBody, int responseCode) {}
}
