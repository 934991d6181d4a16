/*
 * Queue contract: request a drain, resume after a pause, attach a listener.
 */
package app.sync.callback;

public interface Session {
    void enqueue();

    void resumeIfPaused();

    void setListener(SessionListener sessionListener);
}
