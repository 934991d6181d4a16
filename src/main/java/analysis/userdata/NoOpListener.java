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
    public void onSuccess(String responseBody, int responseCode) {}

    @Override
    public void onError(String responseBody, int responseCode) {}
}
