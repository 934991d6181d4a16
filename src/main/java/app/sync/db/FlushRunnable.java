/*
 * Posted by cleanup to start another drain on the handler thread.
 */
package app.sync.db;

class FlushRunnable implements Runnable {

    final EventDbSession session;

    FlushRunnable(EventDbSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.enqueue();
    }
}
