/*
 * Checks that retry on the no-network screen stays put while the connectivity manager reports no
 * active network. Once a connected Wi-Fi network is reported, retry starts the login activity and
 * finishes the screen. The test changes Robolectric's shadow connectivity manager between two
 * clicks on the same screen instance, so both branches run in that order.
 */
package com.tortara.cmhs.jakatsadakatfoundation;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Retry on the NoInternet screen leads to the login form only when a network is up. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {
    @Test
    public void retryWaitsForANetwork() {
        NoInternet screen = Robolectric.buildActivity(NoInternet.class).setup().get();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE));

        // No active network info is the offline case: nothing starts and the screen stays open.
        network.setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_retry).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // A Wi-Fi network reported as connected and available.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.btn_retry).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        // The screen finishes so login replaces it rather than sitting on top of it.
        assertTrue(screen.isFinishing());
    }
}
