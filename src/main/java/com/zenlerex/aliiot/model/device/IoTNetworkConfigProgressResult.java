/*
 * Immutable record of one network-config step for one device, which the pair of device name and
 * product key identifies. The constructor sets all three values once, and getters only read them
 * back.
 */
package com.zenlerex.aliiot.model.device;

/**
 * One step of a device's network config, sent to Flutter as JSON.
 */
public class IoTNetworkConfigProgressResult {
    private final String deviceName;
    private final String productKey;
    private final IoTNetworkConfigStep step;

    public IoTNetworkConfigProgressResult(String deviceName, String productKey, IoTNetworkConfigStep step) {
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.step = step;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public IoTNetworkConfigStep getStep() {
        return step;
    }
}
