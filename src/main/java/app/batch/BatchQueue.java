/*
 * Sends batches one at a time on a single background thread, in the order enqueue was called.
 * enqueue builds the batch and counts it as waiting. The worker then moves it to sending and
 * uploads its content through ResultChecker when the listener reports a network or no listener is
 * set. Last, it reports the outcome.
 */
package app.batch;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.strings.StringTable;
import tracking.sdk.core.network.upload.ResultChecker;

/**
 * Uploads batches of event rows one at a time, in order, and tells the listener how each went.
 * Without a network a batch is not sent and counts as refused.
 */
public class BatchQueue {
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final AtomicInteger waiting = new AtomicInteger();
    private final AtomicInteger sending = new AtomicInteger();
    private BatchListener listener;

    public void setListener(BatchListener listener) {
        this.listener = listener;
    }

    /** Batches waiting or being sent. */
    public int activeCount() {
        return waiting.get() + sending.get();
    }

    /** Whether a batch is being sent. */
    public boolean isBusy() {
        return sending.get() > 0;
    }

    /** Batches waiting to be sent. */
    public int size() {
        return waiting.get();
    }

    public void enqueue(List<Map<String, Object>> rows) {
        // The batch text is built here on the caller's thread, so later changes to rows don't
        // reach the upload.
        final DataBatch batch = new DataBatch(rows, StringTable.columnId, StringTable.columnValue);
        waiting.incrementAndGet();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                waiting.decrementAndGet();
                sending.incrementAndGet();
                boolean sent = false;
                try {
                    BatchListener l = listener;
                    // An exception from the network check or the upload is printed and leaves sent
                    // false.
                    sent = (l == null || l.isNetworkConnected()) && ResultChecker.upload(batch.getContent());
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    sending.decrementAndGet();
                }
                // Runs after sending is decremented, so activeCount no longer includes this batch
                // when the listener hears of it.
                if (listener != null) {
                    listener.onBatchFinished(batch, sent);
                }
            }
        });
    }
}
