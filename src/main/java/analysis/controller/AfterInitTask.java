/*
 * Runnable that setUserId posts on the controller's handler one second later; it calls the stored
 * SDK callback's post-init hook if present.
 */
package analysis.controller;

class AfterInitTask implements Runnable {

    final AnalysisController controller;


    AfterInitTask(AnalysisController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {

        if (this.controller.sdkCallback != null) {
            this.controller.sdkCallback.doSomethingAfterInit();// 提供初始化完成的回调
        }
    }
}
