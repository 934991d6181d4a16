/*
 * A drain request stamped with its creation time for the 20 ms throttle.
 */
package app.sync.db;

public class QueueItem {
    public long timestamp;

    public static QueueItem now() {
        QueueItem queueItem = new QueueItem();
        queueItem.timestamp = System.currentTimeMillis();
        return queueItem;
    }
}
