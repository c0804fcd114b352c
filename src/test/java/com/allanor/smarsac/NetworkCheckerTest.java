/*
 * Tests NetworkChecker's two queries against the fake active network that TestNetwork sets. They
 * cover the INTERNET capability flag, the bandwidth threshold on both sides, and the case with no
 * active network.
 */
package com.allanor.smarsac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    /**
     * Built on the application, so it reads the same ConnectivityManager that TestNetwork changes.
     */
    private final NetworkChecker networkChecker = new NetworkChecker(RuntimeEnvironment.getApplication());

    @Test
    public void internetNeedsAnActiveNetworkWithTheInternetCapability() {
        // An active network whose capabilities lack INTERNET is not enough.
        TestNetwork.setInternet(false, 50_000);
        assertFalse(networkChecker.isInternetAvailable());

        TestNetwork.setInternet(true, 50_000);
        assertTrue(networkChecker.isInternetAvailable());

        // disconnect leaves no active network, so getActiveCapabilities gives null.
        TestNetwork.disconnect();
        assertFalse(networkChecker.isInternetAvailable());
    }

    @Test
    public void networkIsSlowUnderTheThresholdOrWhenThereIsNone() {
        TestNetwork.setInternet(true, NetworkChecker.SLOW_NETWORK_THRESHOLD_KBPS - 1);
        assertTrue(networkChecker.isNetworkSlow());

        // At exactly 1000 kbps the network is not slow, since the compare is strict.
        TestNetwork.setInternet(true, NetworkChecker.SLOW_NETWORK_THRESHOLD_KBPS);
        assertFalse(networkChecker.isNetworkSlow());

        TestNetwork.disconnect();
        // No network at all counts as slow.
        assertTrue(networkChecker.isNetworkSlow());
    }
}
