/*
 * Answers two questions about the active network from ConnectivityManager and relays changes of
 * the default network to a listener. isInternetAvailable and isNetworkSlow both read the active
 * network's capabilities through getActiveCapabilities, which gives null when no network is
 * active. registerCallback stores the callback it registers in networkCallback, and
 * unregisterCallback removes that stored callback.
 */
package com.allanor.smarsac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkChecker {

    // Below this downstream bandwidth the network counts as slow.
    static final int SLOW_NETWORK_THRESHOLD_KBPS = 1000;

    public interface NetworkStateListener {
        void onNetworkAvailable();

        void onNetworkLost();
    }

    private final ConnectivityManager connectivityManager;
    /**
     * Null until registerCallback runs; it holds the callback that unregisterCallback removes.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetworkChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isInternetAvailable() {
        NetworkCapabilities capabilities = getActiveCapabilities();
        // A network that is active but lacks the INTERNET capability counts as offline.
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isNetworkSlow() {
        // No network at all counts as slow.
        NetworkCapabilities capabilities = getActiveCapabilities();
        // The compare is strict: 999 kbps is slow and 1000 kbps is not.
        return capabilities == null
                || capabilities.getLinkDownstreamBandwidthKbps() < SLOW_NETWORK_THRESHOLD_KBPS;
    }

    public void registerCallback(NetworkStateListener listener) {
        // Only onAvailable and onLost are forwarded; capability or link changes of a network that
        // stays up reach no listener.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                listener.onNetworkAvailable();
            }

            @Override
            public void onLost(Network network) {
                listener.onNetworkLost();
            }
        };
        // A default-network callback follows only the network the system uses by default, not
        // every network.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    public void unregisterCallback() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    private NetworkCapabilities getActiveCapabilities() {
        Network network = connectivityManager.getActiveNetwork();
        // getNetworkCapabilities is asked only with a non-null network.
        return network == null ? null : connectivityManager.getNetworkCapabilities(network);
    }
}
