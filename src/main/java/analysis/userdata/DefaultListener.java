/*
 * Firebase task's callback: both success and error are ignored, and the stored manager is never
 * read.
 */
package analysis.userdata;

class DefaultListener implements PosterCallback {
    private final AnalysisDataManager manager;

    DefaultListener(AnalysisDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String responseBody, int responseCode) {

    }

    @Override
    public void onError(String responseBody, int responseCode) {

    }
}
