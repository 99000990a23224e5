// Stand-in for the device-center SDK's token request (outside code, phone-side provisioning).
package com.aliyun.alink.business.devicecenter.api.discovery;

public class GetTokenParams {
    public String productKey;
    public String deviceName;
}
