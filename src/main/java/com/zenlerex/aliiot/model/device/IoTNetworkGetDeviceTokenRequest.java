/*
 * Immutable inputs for a request whose success yields the device-center SDK's GetTokenResult
 * rather than IoTDeviceInfo: an Android Context, product key, device name and the two callbacks.
 */
package com.zenlerex.aliiot.model.device;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult;
import com.zenlerex.aliiot.model.ErrorCallback;
import com.zenlerex.aliiot.model.SuccessCallback;

public class IoTNetworkGetDeviceTokenRequest {
    /**
     * The Context reference is kept for as long as this request object is reachable.
     */
    public final Context context;
    public final String productKey;
    public final String deviceName;
    public final SuccessCallback<GetTokenResult> successCallback;
    public final ErrorCallback failedCallback;

    public IoTNetworkGetDeviceTokenRequest(
            final Context context
            , final String productKey
            , final String deviceName
            , final SuccessCallback<GetTokenResult> successCall
            , final ErrorCallback failedCall) {
        this.context = context;
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.successCallback = successCall;
        this.failedCallback = failedCall;
    }
}
