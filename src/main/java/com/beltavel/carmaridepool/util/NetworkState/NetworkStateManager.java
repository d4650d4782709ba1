package com.beltavel.carmaridepool.util.NetworkState;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.beltavel.carmaridepool.ioc.IOCProvider;

import javax.inject.Inject;

/**
 * Delivers network state changes to listeners through one broadcast action. On API 21 and above,
 * NetworkCallback events are re-sent as broadcasts, so listeners handle a single intent format on
 * every API level.
 */
public class NetworkStateManager {

    /**
     * Broadcast receiver objects, which handles notifying listeners for a change in the network state
     */
    private NetworkStateReceiver networkStateReceiver;

    @Inject
    Context context;

    /**
     * Safeguard flag, represents if we have already registered for network listening
     */
    private boolean receiverRegistered = false;

    /**
     * Receiving network events changes in android API21 and above are handled by this object
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Safeguard flag for android 5 and above, so that onAvailable is broadcast only once
     * until the network is lost again.
     */
    private boolean availableCalled = false;

    /**
     * ConnectivityManager helps to query the network class
     */
    private ConnectivityManager connectivityManager;

    /**
     * This string field holds the broadCastReceiverAction, the correct value (according to the API level)
     * will be assigned in the constructor.
     * */
    private final String broadCastReceiverAction;


    public NetworkStateManager()    {

        // Must run first: context is field-injected and is used on the next line.
        IOCProvider.getInstance().inject(this);
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 21 and above the receiver listens for an app-specific action that only
        // prepareForAndroid5 sends. Below that it listens for the system CONNECTIVITY_ACTION.
        networkStateReceiver = new NetworkStateReceiver();

        // assign the value of the broadCastReceiverAction string according to the API level
        broadCastReceiverAction = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                "com.beltavel.carmaridepool.CONNECTIVITY_ACTION_LOLLIPOP" : ConnectivityManager.CONNECTIVITY_ACTION;

    }

    public void registerNetworkChangeEvents(NetworkStateReceiver.NetworkStateReceiverListener listener) {
        // Only the first registration takes effect. A listener passed while already registered is
        // not added.
        if (!receiverRegistered) {

            receiverRegistered = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                prepareForAndroid5();
            }

            // The receiver is registered after the network callback. Both use
            // broadCastReceiverAction, so the forwarded broadcasts reach it.
            context.registerReceiver(networkStateReceiver, new IntentFilter(broadCastReceiverAction));
            networkStateReceiver.addListener(listener);
        }
    }

    public void unregisterNetworkChangeEvents(NetworkStateReceiver.NetworkStateReceiverListener listener) {
        // Any call while registered tears down both the callback and the receiver, although only
        // the given listener is removed.
        if (receiverRegistered) {

            receiverRegistered = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearNetworkCallback();
            }

            networkStateReceiver.removeListener(listener);
            context.unregisterReceiver(networkStateReceiver);
            // Reset so that, after the next registration, the first onAvailable is reported again.
            availableCalled = false;
        }
    }

    /**
     * On Android >= 5 network change events are received through a
     * ConnectivityManager.NetworkCallback. They are forwarded by sending a broadcast with the same
     * "noConnectivity" value in the message as for android below 5
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void prepareForAndroid5() {
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // onAvailable can fire once per available network. Only the first is forwarded
                // until onLost resets the flag.
                if (!availableCalled) {
                    availableCalled = true;
                    Intent intent = new Intent(broadCastReceiverAction);
                    // "noConnectivity" is the key of ConnectivityManager.EXTRA_NO_CONNECTIVITY, so
                    // the receiver reads these broadcasts the same way as system ones.
                    intent.putExtra("noConnectivity", false);
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void onLost(Network network) {
                // Any lost network is reported as no connectivity, and it re-arms the next
                // onAvailable.
                availableCalled = false;
                Intent intent = new Intent(broadCastReceiverAction);
                intent.putExtra("noConnectivity", true);
                context.sendBroadcast(intent);
            }
        };
        connectivityManager.registerNetworkCallback(requestBuilder.build(), networkCallback);
    }

    /**
     * Do the reverse of prepareForAndroid5
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void clearNetworkCallback() {
        // Must be the same instance registered in prepareForAndroid5. It is nulled so a new one is
        // built on the next registration.
        connectivityManager.unregisterNetworkCallback(networkCallback);
        networkCallback = null;
    }
}
