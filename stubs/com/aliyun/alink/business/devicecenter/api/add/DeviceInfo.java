// Stand-in for the device-center SDK's DeviceInfo (outside code, phone-side provisioning): a device near the
// phone, as discovery reports it and as the add flow provisions it.
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String id;
    public String deviceId;
    public String productKey;
    public String productId;
    public String deviceName;
    public String mac;
    public String linkType;

    @Override
    public String toString() {
        return "DeviceInfo{productKey=" + productKey + ", deviceName=" + deviceName + ", mac=" + mac
                + ", linkType=" + linkType + "}";
    }
}
