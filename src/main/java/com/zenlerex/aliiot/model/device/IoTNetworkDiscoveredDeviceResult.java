/*
 * Wraps one list of Item entries, and each Item holds the identifiers and MAC address of one found
 * device. The list reference and every Item field are final and read only through getters.
 */
package com.zenlerex.aliiot.model.device;

import java.util.List;

/**
 * One batch of discovered devices, sent to Flutter as JSON.
 */
public class IoTNetworkDiscoveredDeviceResult {
    private final List<Item> devices;

    public IoTNetworkDiscoveredDeviceResult(List<Item> devices) {
        // The list is stored as given, not copied, so later changes the caller makes to it show in
        // this result.
        this.devices = devices;
    }

    public List<Item> getDevices() {
        return devices;
    }

    /**
     * Static nested class, so an Item can be built without an outer result instance.
     */
    public static class Item {
        private final String deviceId;
        private final String deviceName;
        private final String productKey;
        private final String productId;
        private final String mac;

        /** deviceName is the key Flutter sends back to pick this device for BLE config. */
        public Item(String deviceId, String deviceName, String productKey, String productId, String mac) {
            this.deviceId = deviceId;
            this.deviceName = deviceName;
            this.productKey = productKey;
            this.productId = productId;
            this.mac = mac;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getProductKey() {
            return productKey;
        }

        public String getProductId() {
            return productId;
        }

        public String getMac() {
            return mac;
        }
    }
}
