/*
 * Answers two Flutter queries on its own channel: whether the GPS location provider is enabled and
 * whether Bluetooth is on. Both reply with a plain boolean rather than the ChannelResult JSON used
 * by BasePlugin's helpers. The handlers are put into the map in postInit, after the base has
 * created the channel, and onMethodCall dispatches by exact method name.
 */
package com.zenlerex.aliiot.plugins;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class CapabilityPlugin extends BasePlugin {
    // channel name
    private static final String CHANNEL_NAME = "plugins.linkjob.top/capability_channel";
    // method names
    private static final String METHOD_NAME_CHECK_LOCATION_ENABLE = "isLocationEnabled";
    private static final String METHOD_NAME_CHECK_BLUETOOTH_ENABLE = "isBluetoothEnabled";

    /**
     * Filled only in postInit. A method name missing from this map gets notImplemented.
     */
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();

    @Override
    protected String getMethodChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    protected void postInit() {
        // Calls the base hook first, so anything the base adds later still runs.
        super.postInit();
        methodHandlers.put(METHOD_NAME_CHECK_LOCATION_ENABLE, this::isLocationEnabled);
        methodHandlers.put(METHOD_NAME_CHECK_BLUETOOTH_ENABLE, this::isBluetoothEnabled);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The lookup uses an exact, case-sensitive string match on the method name.
        MethodChannel.MethodCallHandler methodCallHandler = methodHandlers.get(call.method);
        if (methodCallHandler == null) {
            Log.e(TAG, "no handler found for method: " + call.method);
            result.notImplemented();
            return;
        }

        Log.i(TAG, String.format("on method call: %s, arguments; %s", call.method, call.arguments));
        methodCallHandler.onMethodCall(call, result);
    }

    private void isLocationEnabled(MethodCall call, MethodChannel.Result result) {
        // Only GPS_PROVIDER is checked, so a device with only network location turned on reports
        // false.
        LocationManager locationManager = (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.i(TAG, "Location enable status: " + isGPSProviderEnabled);
        // The raw boolean reaches Dart as a bool, not as a JSON string.
        result.success(isGPSProviderEnabled);
    }

    private void isBluetoothEnabled(MethodCall call, MethodChannel.Result result) {
        // getDefaultAdapter returns null when the device has no Bluetooth adapter: not enabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        Log.i(TAG, "Bluetooth enable status: " + isEnabled);
        result.success(isEnabled);
    }
}
