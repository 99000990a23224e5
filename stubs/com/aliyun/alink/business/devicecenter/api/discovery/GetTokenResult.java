// Stand-in for the device-center SDK's token answer (outside code, phone-side provisioning): the bind token
// a device near the phone handed over.
package com.aliyun.alink.business.devicecenter.api.discovery;

public class GetTokenResult {
    public final String token;

    GetTokenResult(String token) {
        this.token = token;
    }
}
