/*
 * Forwards a successful response body to the controller's user-data restore after clearing the
 * owning manager's pending session request; errors are dropped.
 */
package analysis.userdata;

import analysis.controller.AnalysisController;

class CallbackForwarder implements PosterCallback {

    final AnalysisDataManager outer;

    CallbackForwarder(AnalysisDataManager outerInstance) {
        outer = outerInstance;
    }

    @Override
    public void onSuccess(String responseBody, int responseCode) {
        outer.sessionRequest = null;
        AnalysisController.getInstance().restoreUserData(responseBody);
    }

    @Override
    public void onError(String msg, int code) {
    }
}
