package com.allanor.smarsac;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Sets the active network that Robolectric's ConnectivityManager reports. */
final class TestNetwork {
    private TestNetwork() {}

    static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Sets what the active network offers; Robolectric reports no network change for it. */
    static void setInternet(boolean internet, int downstreamKbps) {
        ConnectivityManager connectivityManager = connectivityManager();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(capabilities).setLinkDownstreamBandwidthKbps(downstreamKbps);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), capabilities);
    }

    /** Loses the active network: Robolectric calls onLost on the registered callbacks. */
    static void disconnect() {
        shadowOf(connectivityManager()).setDefaultNetworkActive(false);
    }

    /** Brings the network back as it was: Robolectric calls onAvailable on the registered callbacks. */
    static void reconnect() {
        shadowOf(connectivityManager()).setDefaultNetworkActive(true);
    }
}
