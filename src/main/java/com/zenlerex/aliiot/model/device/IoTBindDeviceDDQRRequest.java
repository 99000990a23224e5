/*
 * Immutable set of inputs for binding a device through the DDQR bind call: home id, product key,
 * device name, token, two inside credentials and the result callbacks.
 * AliApiSDKPlugin.ddqrSendToRequest reads only the six strings and reports through its own
 * callback argument instead of these two.
 */
package com.zenlerex.aliiot.model.device;

import com.zenlerex.aliiot.model.ErrorCallback;
import com.zenlerex.aliiot.model.SuccessCallback;

public class IoTBindDeviceDDQRRequest {
    public final String homeId;
    public final String productKey;
    public final String deviceName;
    public final String token;
    /**
     * The two inside values are not sent as top-level params; ddqrSendToRequest nests them in the
     * map sent as extraParams.
     */
    public final String insideClientId;
    public final String insideToken;
    public final SuccessCallback<IoTDeviceInfo> successCallback;
    public final ErrorCallback failedCallback;

    public IoTBindDeviceDDQRRequest(String homeId, String productKey, String deviceName, String token, String insideClientId, String insideToken, SuccessCallback<IoTDeviceInfo> successCallback, ErrorCallback failedCallback) {
        this.homeId = homeId;
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.token = token;
        this.insideClientId = insideClientId;
        this.insideToken = insideToken;
        this.successCallback = successCallback;
        this.failedCallback = failedCallback;
    }
}
