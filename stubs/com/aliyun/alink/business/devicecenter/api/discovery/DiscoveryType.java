// Stand-in for the device-center SDK's discovery types (outside code, phone-side provisioning).
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    BLE_ENROLLEE_DEVICE,
    CLOUD_ENROLLEE_DEVICE
}
