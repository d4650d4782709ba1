package com.beltavel.carmaridepool.util.NetworkState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the network came or went. It reads the "noConnectivity" extra, which
 * both the system connectivity broadcast and NetworkStateManager's forwarded broadcasts carry.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    /**
     * A broadcast without the extra counts as connected.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        // A copy, so a listener may unregister itself while being notified.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (noConnectivity) {
                listener.networkUnavailable();
            } else {
                listener.networkAvailable();
            }
        }
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
