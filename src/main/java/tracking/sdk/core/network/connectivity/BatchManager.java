/*
 * Keeps one process-wide manager that registers a ConnectivityReceiver for connectivity broadcasts
 * and holds the listeners that receiver calls. Callers register with a Context to start broadcasts
 * and unregister with one to stop them. The receiver reads the package-visible list directly and
 * copies it under the list's own lock.
 */
package tracking.sdk.core.network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a receiver for connectivity changes and notifies the registered listeners.
 */
public class BatchManager {
    /**
     * Built lazily by getInstance; the second null check under the class lock stops two first
     * callers from each making one.
     */
    private static BatchManager instance;
    private BroadcastReceiver receiver;
    /**
     * Changes only when the register or unregister call succeeds; a throwing call leaves it as it
     * was.
     */
    private boolean registered;

    /**
     * Null until the first addListener; its own monitor guards adds, removes and the receiver's
     * copy.
     */
    List<LifecycleAware> listeners;

    public static BatchManager getInstance() {
        if (instance == null) {
            synchronized (BatchManager.class) {
                if (instance == null) {
                    instance = new BatchManager();
                }
            }
        }
        return instance;
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(receiver);
            registered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    public void register(Context context) {
        // A manager that is already registered returns at once, so no second receiver is made.
        if (registered) {
            return;
        }
        receiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            context.registerReceiver(receiver, filter);
            registered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(LifecycleAware listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        synchronized (listeners) {
            // Adding a listener twice keeps one entry, so it is told once per broadcast.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(LifecycleAware listener) {
        if (listeners != null) {
            synchronized (listeners) {
                if (listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }
}
