/*
 * Turns each connectivity broadcast into an onNetworkChanged call on every listener of the
 * BatchManager that created it.
 */
package tracking.sdk.core.network.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltavik.analysis.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class ConnectivityReceiver extends BroadcastReceiver {

    final BatchManager batchManager;

    ConnectivityReceiver(BatchManager life) {
        batchManager = life;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean connected = DeviceInfo.isNetworkConnected(context);
            // wifi is true only when getNetworkType returns 1; both flags are read once per
            // broadcast and passed to every listener.
            boolean wifi = DeviceInfo.getNetworkType(context) == 1;

            final List<LifecycleAware> listeners = batchManager.listeners;
            if (listeners != null) {
                // Listeners are called on a copy outside the lock, so one may add or remove
                // listeners while it is being notified.
                ArrayList<LifecycleAware> array = new ArrayList<>();
                synchronized (listeners) {
                    array.addAll(listeners);
                }
                for (LifecycleAware listener : array) {
                    // A listener that throws is logged, and the rest are still called.
                    try {
                        listener.onNetworkChanged(connected, wifi);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
