// Stand-in for the Living Link IoT credential (outside code): the user's identity with an IoT
// token and its refresh token.
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {
    public String identity;
    public String iotToken;
    public String refreshToken;
}
