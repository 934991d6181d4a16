/*
 * Receives the connectivity state and whether the network counts as wifi.
 */
package tracking.sdk.core.network.connectivity;

public interface LifecycleAware {
    void onNetworkChanged(boolean connected, boolean wifi);
}
