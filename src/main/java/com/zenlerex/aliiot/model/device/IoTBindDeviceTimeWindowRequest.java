/*
 * Immutable inputs for a device bind that carries no token: home id, product key, device name and
 * the two callbacks, all public final and set once by the constructor. IoTBindDeviceGPRSRequest
 * extends it unchanged.
 */
package com.zenlerex.aliiot.model.device;

import com.zenlerex.aliiot.model.ErrorCallback;
import com.zenlerex.aliiot.model.SuccessCallback;

public class IoTBindDeviceTimeWindowRequest {
    public final String homeId;
    public final String productKey;
    public final String deviceName;
    public final SuccessCallback<IoTDeviceInfo> successCallback;
    public final ErrorCallback failedCallback;

    public IoTBindDeviceTimeWindowRequest(
            final String homeId
            , final String productKey
            , final String deviceName
            , final SuccessCallback<IoTDeviceInfo> successCall,
            final ErrorCallback failedCall) {
        this.homeId = homeId;
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.successCallback = successCall;
        this.failedCallback = failedCall;
    }
}
