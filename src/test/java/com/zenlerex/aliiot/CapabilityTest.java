/*
 * Checks the capability channel's answers against device state set through Robolectric shadows.
 * Location reads as off while only the network provider is on, and as on once GPS is enabled.
 * Bluetooth follows the default adapter's enabled flag both ways. Each answer comes through
 * DartCall, which sends the call the way Dart does and idles the main looper.
 */
package com.zenlerex.aliiot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;

import com.zenlerex.aliiot.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 29: isLocationEnabled follows the GPS provider only; isBluetoothEnabled follows the adapter. */
@RunWith(RobolectricTestRunner.class)
public class CapabilityTest {
    private static final String CHANNEL = "plugins.linkjob.top/capability_channel";

    @Test
    public void answersFollowTheDevice() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationManager location = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        // Network on with GPS off is the case that tells a GPS-only check apart from one that
        // accepts any provider.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(Boolean.FALSE, DartCall.call(host, CHANNEL, "isLocationEnabled", null));
        // GPS is switched on afterwards, so the same method is seen to flip its answer.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(Boolean.TRUE, DartCall.call(host, CHANNEL, "isLocationEnabled", null));

        // The adapter is set to true first and then false, so the answer is seen to follow the
        // flag rather than match a default.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(Boolean.TRUE, DartCall.call(host, CHANNEL, "isBluetoothEnabled", null));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(Boolean.FALSE, DartCall.call(host, CHANNEL, "isBluetoothEnabled", null));
    }
}
