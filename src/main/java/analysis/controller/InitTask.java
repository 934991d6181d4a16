/*
 * Runnable posted by initialize; it runs refreshValues on the handler thread with the stored
 * callback and ignores any throwable.
 */
package analysis.controller;

class InitTask implements Runnable {

    final AnalysisController controller;


    InitTask(AnalysisController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            this.controller.refreshValues(this.controller.sdkCallback);
        } catch (Throwable e) {
            // ignore exception
        }
    }
}
