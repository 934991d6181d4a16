/*
 * Host hooks a session uses to run database callbacks and check readiness.
 */
package app.sync.callback;

import db.order.OrderCallback;

public interface SessionListener {
    void executeWith(OrderCallback callback, Object obj);

    boolean hasUserId();

    boolean isNetworkConnected();
}
