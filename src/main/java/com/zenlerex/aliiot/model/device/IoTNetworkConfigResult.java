/*
 * Immutable record tying a device's name and product key to the iotId its bind produced. The
 * constructor sets all three once, and getters only read them.
 */
package com.zenlerex.aliiot.model.device;

/**
 * A device provisioned and bound, sent to Flutter as JSON.
 */
public class IoTNetworkConfigResult {
    private final String deviceName;
    private final String productKey;
    private final String iotId;

    public IoTNetworkConfigResult(String deviceName, String productKey, String iotId) {
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.iotId = iotId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getIotId() {
        return iotId;
    }
}
