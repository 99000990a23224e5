/*
 * Immutable inputs for a token-based device bind: token, product key, device name, home id and the
 * success and failure callbacks, each set once by the constructor.
 */
package com.zenlerex.aliiot.model.device;

import com.zenlerex.aliiot.model.ErrorCallback;
import com.zenlerex.aliiot.model.SuccessCallback;

public class IoTBindDeviceRequest {
    public final String token;
    public final String productKey;
    public final String deviceName;
    public final String homeId;
    public final SuccessCallback<IoTDeviceInfo> successCallback;
    public final ErrorCallback failedCallback;

    /**
     * Argument order starts with token, unlike the time-window request, which starts with homeId;
     * swapping these same-typed strings still compiles, so check call sites when changing it.
     */
    public IoTBindDeviceRequest(
            final String token
            , final String productKey
            , final String deviceName
            , final String homeId
            , final SuccessCallback<IoTDeviceInfo> successCall,
            final ErrorCallback failedCall) {
        this.token = token;
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.homeId = homeId;
        this.successCallback = successCall;
        this.failedCallback = failedCall;
    }
}
