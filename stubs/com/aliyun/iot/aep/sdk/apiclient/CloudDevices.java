// Stand-in for the IoT cloud's device registry (outside code, a server): the tokens that phones
// hand out to devices during provisioning, and the devices bound to the user. Shared by the cloud
// request stand-in, LocalDeviceMgr and PanelDevice.
package com.aliyun.iot.aep.sdk.apiclient;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudDevices {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Set<String> bound = ConcurrentHashMap.newKeySet();

    private CloudDevices() {
    }

    /** The same productKey and deviceName always give the same iotId. */
    public static String iotIdOf(String productKey, String deviceName) {
        return UUID.nameUUIDFromBytes((productKey + "/" + deviceName).getBytes()).toString().replace("-", "");
    }

    /** Binds the device to the user and answers its iotId. */
    public static String bind(String productKey, String deviceName) {
        String iotId = iotIdOf(productKey, deviceName);
        bound.add(iotId);
        return iotId;
    }

    public static boolean isBound(String iotId) {
        return iotId != null && bound.contains(iotId);
    }

    /** A fresh bind token for a device near the phone. */
    public static String issueToken(String productKey, String deviceName) {
        return issueToken(productKey, deviceName, UUID.randomUUID().toString().replace("-", ""));
    }

    /** Issues the given bind token to the device, as the one its QR code carries. */
    public static String issueToken(String productKey, String deviceName, String token) {
        tokens.put(productKey + "/" + deviceName, token);
        return token;
    }

    public static boolean isTokenValid(String productKey, String deviceName, String token) {
        return token != null && token.equals(tokens.get(productKey + "/" + deviceName));
    }
}
