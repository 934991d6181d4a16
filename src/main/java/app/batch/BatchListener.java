/*
 * BatchQueue asks isNetworkConnected before each upload and reports every outcome to
 * onBatchFinished.
 */
package app.batch;

/**
 * Told when a batch of event rows has been sent (deleteRows true: the collector took them) or not.
 */
public interface BatchListener {
    void onBatchFinished(DataBatch dataBatch, boolean deleteRows);

    boolean isNetworkConnected();
}
