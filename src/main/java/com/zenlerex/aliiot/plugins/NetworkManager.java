/*
 * Looks up device tokens and binds devices, turning each request object's fields into an SDK or
 * HTTP call and passing the outcome to the successCallback or failedCallback carried by that same
 * request. getDeviceToken goes through the local device manager. bindDevice, bindDeviceTimeWindow
 * and bindDeviceGPRS each build a parameter map and send it through AliApiSDKPlugin.sendToRequest
 * with a fixed endpoint and API version. bindDeviceDDQR hands the whole request to
 * ddqrSendToRequest. The class keeps no state of its own and is reached through a single lazily
 * created instance.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.device.AliDeviceBindResponse;
import com.zenlerex.aliiot.model.device.IoTBindDeviceDDQRRequest;
import com.zenlerex.aliiot.model.device.IoTBindDeviceGPRSRequest;
import com.zenlerex.aliiot.model.device.IoTBindDeviceRequest;
import com.zenlerex.aliiot.model.device.IoTBindDeviceTimeWindowRequest;
import com.zenlerex.aliiot.model.device.IoTDeviceInfo;
import com.zenlerex.aliiot.model.device.IoTNetworkGetDeviceTokenRequest;

import java.util.HashMap;
import java.util.Map;

public class NetworkManager {

    private static final String TAG = "NetworkManger";

    /**
     * Only deviceName and productKey go into the token parameters, and request.context is handed
     * to the SDK separately. Each listener branch calls one of the request's callbacks without a
     * null check, so both must be set before the call.
     */
    public void getDeviceToken(IoTNetworkGetDeviceTokenRequest request) {

        GetTokenParams tokenParams = new GetTokenParams();
        tokenParams.deviceName = request.deviceName;
        tokenParams.productKey = request.productKey;

        LocalDeviceMgr.getInstance().getDeviceToken(request.context, tokenParams,
                new IOnTokenGetListerner() {
                    @Override
                    public void onSuccess(GetTokenResult getTokenResult) {
                        Log.d(TAG, "获取device token成功");
                        // The SDK's GetTokenResult is forwarded unchanged, so callers read the
                        // token from that object themselves.
                        request.successCallback.onSuccess(getTokenResult);
                    }

                    @Override
                    public void onFail(DCErrorCode dcErrorCode) {
                        Log.e(TAG, "获取device token失败");
                        // The SDK error is split into its code and msg fields, which gives the
                        // failure callback the same two-argument shape that the bind methods use.
                        request.failedCallback.onError(dcErrorCode.code, dcErrorCode.msg);
                    }
                });
    }

    /**
     * Binds a device to the home given by homeId using request.token, so a token must already be
     * present on the request. A null field is still put into the map, as a null value.
     */
    public void bindDevice(IoTBindDeviceRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", request.token);
        requestParams.put("productKey", request.productKey);
        requestParams.put("deviceName", request.deviceName);
        requestParams.put("homeId", request.homeId);

        // ApiVersion_1_0_8 is used here and in bindDeviceTimeWindow, while bindDeviceGPRS uses
        // ApiVersion_1_0_7. Changing one of them does not affect the others.
        AliApiSDKPlugin.getInstance()
                .sendToRequest(ApiRequestUrlEnum.bindDeviceUrl.getUrl(),
                        requestParams,
                        AliApiVersion.ApiVersion_1_0_8.getVersion(),
                        new ApiIoTCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The result's string form is parsed as JSON into
                                // AliDeviceBindResponse. Only its iotId is kept, and it is
                                // combined with the productKey and deviceName from the request
                                // into the IoTDeviceInfo handed back.
                                AliDeviceBindResponse response
                                        = JSON.parseObject(result.toString(), AliDeviceBindResponse.class);
                                Log.d(TAG, String.format("执行设备绑定成功(bindDevice): %s", response.getIotId()));
                                request.successCallback.onSuccess(
                                        new IoTDeviceInfo(request.productKey, request.deviceName, response.getIotId()));
                            }

                            @Override
                            public void onFailed(String errCode, String errMsg) {
                                Log.e(TAG, String.format("执行设备绑定失败(bindDevice): code=%s, err=%s", errCode, errMsg));
                                request.failedCallback.onError(errCode, errMsg);
                            }
                        });
    }

    /**
     * Unlike bindDevice, this sends no token: only homeId, productKey and deviceName go to the
     * time-window endpoint. The reply is parsed the same way as in bindDevice.
     */
    public void bindDeviceTimeWindow(IoTBindDeviceTimeWindowRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("homeId", request.homeId);
        requestParams.put("productKey", request.productKey);
        requestParams.put("deviceName", request.deviceName);

        AliApiSDKPlugin.getInstance()
                .sendToRequest(ApiRequestUrlEnum.bindDeviceTimeWindowUrl.getUrl(),
                        requestParams,
                        AliApiVersion.ApiVersion_1_0_8.getVersion(),
                        new ApiIoTCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                AliDeviceBindResponse response
                                        = JSON.parseObject(result.toString(), AliDeviceBindResponse.class);
                                Log.d(TAG, String.format("执行设备绑定成功(bindDeviceTimeWindow): %s", response.getIotId()));
                                request.successCallback.onSuccess(
                                        new IoTDeviceInfo(request.productKey, request.deviceName, response.getIotId()));
                            }

                            @Override
                            public void onFailed(String errCode, String errMsg) {
                                Log.e(TAG,
                                        String.format("执行设备绑定失败(bindDeviceTimeWindow): code=%s, err=%s", errCode, errMsg));
                                request.failedCallback.onError(errCode, errMsg);
                            }
                        });
    }

    /**
     * Sends the same three parameters as bindDeviceTimeWindow, but to a different endpoint and
     * with ApiVersion_1_0_7. The success result is not parsed as JSON: it is cast straight to
     * String and used as the iotId, so a result of any other type throws ClassCastException inside
     * onSuccess.
     */
    public void bindDeviceGPRS(IoTBindDeviceGPRSRequest request) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("homeId", request.homeId);
        requestParams.put("productKey", request.productKey);
        requestParams.put("deviceName", request.deviceName);

        AliApiSDKPlugin.getInstance()
                .sendToRequest(ApiRequestUrlEnum.bindDeviceGPRS.getUrl(),
                        requestParams,
                        AliApiVersion.ApiVersion_1_0_7.getVersion(),
                        new ApiIoTCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.d(TAG, String.format("执行设备绑定成功(bindDeviceGPRS): %s", result));
                                request.successCallback.onSuccess(
                                        new IoTDeviceInfo(request.productKey, request.deviceName, (String) result));
                            }

                            @Override
                            public void onFailed(String errCode, String errMsg) {
                                Log.d(TAG, String.format("执行设备绑定失败(bindDeviceGPRS): code=%s, err=%s", errCode, errMsg));
                                request.failedCallback.onError(errCode, errMsg);
                            }
                        });
    }

    /**
     * Builds no parameter map here. The whole request goes to ddqrSendToRequest, which decides
     * what is sent. As in bindDeviceGPRS, the success result is cast to String and taken as the
     * iotId.
     */
    public void bindDeviceDDQR(IoTBindDeviceDDQRRequest request) {
        AliApiSDKPlugin.getInstance()
                .ddqrSendToRequest(request,
                        new ApiIoTCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.d(TAG, String.format("执行设备绑定成功(bindDeviceGPRS): %s", result));
                                request.successCallback.onSuccess(
                                        new IoTDeviceInfo(request.productKey, request.deviceName, (String) result));
                            }

                            @Override
                            public void onFailed(String errCode, String errMsg) {
                                Log.d(TAG, String.format("执行设备绑定失败(bindDeviceGPRS): code=%s, err=%s", errCode, errMsg));
                                request.failedCallback.onError(errCode, errMsg);
                            }
                        });
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, when getInstance first
     * touches Holder. Class initialization makes that creation thread-safe without explicit
     * locking.
     */
    private static class Holder {
        private static final NetworkManager instance = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return Holder.instance;
    }
}
