/*
 * Bind request for the GPRS case that adds no fields or behavior to
 * IoTBindDeviceTimeWindowRequest; it passes all five arguments straight to the parent, so only its
 * type differs.
 */
package com.zenlerex.aliiot.model.device;

import com.zenlerex.aliiot.model.ErrorCallback;
import com.zenlerex.aliiot.model.SuccessCallback;

public class IoTBindDeviceGPRSRequest extends IoTBindDeviceTimeWindowRequest {
    public IoTBindDeviceGPRSRequest(String homeId, String productKey, String deviceName, SuccessCallback<IoTDeviceInfo> successCallback, ErrorCallback failedCallback) {
        super(homeId, productKey, deviceName, successCallback, failedCallback);
    }
}
