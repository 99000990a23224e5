/*
 * Mutable record of a device's product key, device name and IoT id; it is the type that bind
 * success callbacks receive.
 */
package com.zenlerex.aliiot.model.device;

public class IoTDeviceInfo {
    private String deviceName;
    private String productKey;
    private String iotId;

    /**
     * Constructor order is productKey, deviceName, iotId, which differs from the field order; all
     * three are plain Strings, so a swap compiles.
     */
    public IoTDeviceInfo(String productKey, String deviceName, String iotId) {
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.iotId = iotId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getIotId() {
        return iotId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
