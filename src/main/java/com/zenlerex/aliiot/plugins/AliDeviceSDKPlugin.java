/*
 * Exposes device operations to Flutter by registering one handler per MethodName value in the
 * inherited methodHandlers map. Device handlers read iotId from the call, get a PanelDevice for it
 * from deviceMap (building and caching one on first use), and answer the MethodChannel.Result from
 * the SDK's completion callback. User/device handlers never touch that cache: they pass the call's
 * params unchanged to AliApiSDKPlugin's sendToRequest, or to the inherited invokeApi, with a fixed
 * endpoint URL and API version, and turn a failure into a plugin ErrorCode. destroyPanelDevice
 * empties the cache, so later calls build fresh devices.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class AliDeviceSDKPlugin extends AliBasePlugin {

    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.DeviceSDK.getValue();
    }

    /**
     * Cache of PanelDevice objects keyed by the iotId string. It is filled lazily by searchDevice
     * through initPanelDevice and emptied only by destroyPanelDevice, so one device object is
     * reused by every call for the same iotId until then. initPanelDevice and destroyPanelDevice
     * are synchronized on this plugin; the lookup in searchDevice is not.
     */
    private final Map<String, PanelDevice> deviceMap = new HashMap<>();

    /**
     * Both groups share one handler map. The Device group goes through the deviceMap cache; the
     * User/Device group only sends cloud requests and keeps no state here.
     */
    @Override
    protected void initMethodHandlers() {
        // Device
        methodHandlers.put(MethodName.Device_GetDeviceStatus.getValue(), this::getDeviceStatus);
        methodHandlers.put(MethodName.Device_GetProperties.getValue(), this::getDeviceProperties);
        methodHandlers.put(MethodName.Device_GetEvents.getValue(), this::getDeviceEvents);
        methodHandlers.put(MethodName.Device_SetProperties.getValue(), this::setDeviceProperties);
        methodHandlers.put(MethodName.Device_InvokeService.getValue(), this::deviceInvokeService);
        methodHandlers.put(MethodName.Device_SubAllEvent.getValue(), this::subAllEvent);
        methodHandlers.put(MethodName.Device_DestroyPanelDevice.getValue(), this::destroyPanelDevice);

        // User/Device
        methodHandlers.put(MethodName.Device_DeviceNickNameSet.getValue(), this::deviceNickNameSet);
        methodHandlers.put(MethodName.Device_DeviceUnbind.getValue(), this::deviceUnbind);
        methodHandlers.put(MethodName.Device_SubDeviceOfDeviceQuery.getValue(), this::subDeviceOfDeviceQuery);
        methodHandlers.put(MethodName.Device_DeviceListOfSharedQuery.getValue(), this::deviceListOfSharedQuery);
        methodHandlers.put(MethodName.Device_DevicesOfSharedReorder.getValue(), this::devicesOfSharedReorder);
        methodHandlers.put(MethodName.Device_DeviceListQuery.getValue(), this::deviceListQuery);
        methodHandlers.put(MethodName.Device_DevicesReorder.getValue(), this::devicesReorder);
        methodHandlers.put(MethodName.Device_DevicePermissionQuery.getValue(), this::devicesPermissionQuery);
        methodHandlers.put(MethodName.Device_DeviceUnbindByManager.getValue(), this::devicesUnbindByManager);

        // Unlike the other User/Device handlers, the timeline request goes through the inherited
        // invokeApi instead of an inline ApiIoTCallBack.
        methodHandlers.put(MethodName.DEVICE_TIMELINE.getValue(), this::deviceTimeline);
    }

    /**
     * Drops every cached device whatever params hold, and always answers true. The next device
     * call for any iotId constructs a new PanelDevice.
     */
    private synchronized void destroyPanelDevice(Map<String, Object> params, MethodChannel.Result result) {
        deviceMap.clear();
        methodChannelSuccess(result, true);
    }

    // Device

    private void subAllEvent(Map<String, Object> params, MethodChannel.Result result) {
        // searchDevice returns null only when construction threw, and the failure has then already
        // been sent on result; returning here keeps result from being answered twice.
        PanelDevice device = searchDevice(params, result);
        if (device == null) return; // already answered
        // Event notifications are only logged, not forwarded to Flutter. Only the subscribe
        // completion callback answers result: true on success, otherwise
        // ErrSubDeviceAllEventsFailed with an empty message. The third argument is passed as null.
        device.subAllEvents((iotId, topic, data) -> Log.d(getMethodChannelName(), "onNofity(),topic = " + topic), (isSuccess, response) -> {
            Log.d(getMethodChannelName(), "doTslTest data:" + response);
            if (isSuccess) {
                methodChannelSuccess(result, true);
            } else {
                this.methodChannelFail(result, ErrorCode.ErrSubDeviceAllEventsFailed, ErrorCode.ErrSubDeviceAllEventsFailed.getErrorResId(), "");
            }
        }, null);
    }

    private void deviceInvokeService(Map<String, Object> params, MethodChannel.Result result) {
        PanelDevice device = searchDevice(params, result);
        if (device == null) return; // already answered
        // The whole params map, iotId included, is serialized with fastjson and handed to the SDK
        // as one JSON string. For example {iotId: "a1", power: 1} is sent as an object holding
        // both keys.
        device.invokeService(JSON.toJSONString(params), (isSuccess, response) -> {
            Log.d(getMethodChannelName(), "setDeviceProperties(), request complete," + isSuccess);
            if (isSuccess) {
                // On success the SDK's response object goes back to Flutter as is.
                methodChannelSuccess(result, response);
            } else {
                this.methodChannelFail(result, ErrorCode.ErrInvokeDeviceServiceFailed, ErrorCode.ErrInvokeDeviceServiceFailed.getErrorResId(), "");
            }
        });
    }

    private void setDeviceProperties(Map<String, Object> params, MethodChannel.Result result) {
        PanelDevice device = searchDevice(params, result);
        if (device == null) return; // already answered
        // Serialized the same way as invokeService. On success the SDK response is dropped and
        // only true is returned.
        device.setProperties(JSON.toJSONString(params), (isSuccess, response) -> {
            Log.d(getMethodChannelName(), "setDeviceProperties(), request complete," + isSuccess);
            if (isSuccess) {
                methodChannelSuccess(result, true);
            } else {
                this.methodChannelFail(result, ErrorCode.ErrDeviceSetPropertiesFailed, ErrorCode.ErrDeviceSetPropertiesFailed.getErrorResId(), "");
            }
        });
    }

    private void getDeviceProperties(Map<String, Object> params, MethodChannel.Result result) {
        PanelDevice device = searchDevice(params, result);
        if (device == null) return; // already answered
        // Only iotId from params is used; the request carries no further arguments.
        device.getProperties((isSuccess, response) -> {
            Log.d(getMethodChannelName(), "getDeviceProperties(), success = " + isSuccess + ", result = " + response);
            if (isSuccess) {
                methodChannelSuccess(result, response);
            } else {
                this.methodChannelFail(result, ErrorCode.ErrGetDevicePropertiesFailed, ErrorCode.ErrGetDevicePropertiesFailed.getErrorResId(), "");
            }
        });
    }

    private void getDeviceEvents(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        PanelDevice device = searchDevice(params, result);
        if (device == null) return; // already answered
        // Reads the device's last event. A failure is reported with the same
        // ErrGetDevicePropertiesFailed code that getDeviceProperties uses, so Flutter cannot tell
        // the two apart by code.
        device.getLastEvent((isSuccess, response) -> {
            Log.d(getMethodChannelName(), "getLastEvent(), success = " + isSuccess + ", result = " + response);
            if (isSuccess) {
                methodChannelSuccess(result, response);
            } else {
                this.methodChannelFail(result, ErrorCode.ErrGetDevicePropertiesFailed, ErrorCode.ErrGetDevicePropertiesFailed.getErrorResId(), "");
            }
        });
    }

    private void getDeviceStatus(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        PanelDevice device = searchDevice(params, result);
        if (device == null) return; // already answered
        device.getStatus((isSuccess, response) -> {
            Log.d(getMethodChannelName(), "getStatus(), request complete," + isSuccess);
            if (isSuccess) {
                methodChannelSuccess(result, response);
            } else {
                this.methodChannelFail(result, ErrorCode.ErrGetDeviceStatusFailed, ErrorCode.ErrGetDeviceStatusFailed.getErrorResId(), "");
            }
        });
    }

    /**
     * Constructs and caches a device for iotId. If the constructor throws, the result is answered
     * with ErrDeviceInitializeFailed, nothing is cached and null is returned, so the caller stops.
     */
    private synchronized PanelDevice initPanelDevice(String iotId, MethodChannel.Result result) {
        PanelDevice device = null;
        try {
            device = new PanelDevice(iotId);
            this.deviceMap.put(iotId, device);
        } catch (Exception e) {
            // The exception's toString() becomes the error detail. device stays null, so the
            // caller sees null and returns.
            this.methodChannelFail(result, ErrorCode.ErrDeviceInitializeFailed, ErrorCode.ErrDeviceInitializeFailed.getErrorResId(), e.toString());
        }
        return device;
    }

    /**
     * Returns the cached device for the call's iotId, or builds one through initPanelDevice. It
     * returns null only after initPanelDevice has answered result with a failure.
     */
    private PanelDevice searchDevice(Map<String, Object> params, MethodChannel.Result result) {
        // String.valueOf turns a numeric id 42 into "42". A missing iotId key becomes the string
        // "null", which is then looked up and cached like any other id.
        String iotId = String.valueOf(params.get("iotId"));
        if (this.deviceMap.containsKey(iotId)) {
            return this.deviceMap.get(iotId);
        } else {
            return initPanelDevice(iotId, result);
        }
    }

    // User/Device
    private void deviceNickNameSet(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        // Each User/Device handler follows this pattern: forward params unchanged to the shared
        // request sender with a fixed URL and API version, pass the returned data straight back,
        // and on failure drop errCode and send errMsg under a handler-specific ErrorCode.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDeviceNickNameSetUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDeviceNickNameSetFailed, ErrorCode.ErrUserDeviceNickNameSetFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void deviceUnbind(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDeviceUnbindUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_9.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDeviceUnbindFailed, ErrorCode.ErrUserDeviceUnbindFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void subDeviceOfDeviceQuery(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userSubDeviceOfDeviceQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserSubDeviceOfDeviceQueryFailed, ErrorCode.ErrUserSubDeviceOfDeviceQueryFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void deviceListOfSharedQuery(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDeviceListOfSharedQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_2.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDeviceListOfSharedQueryFailed, ErrorCode.ErrUserDeviceListOfSharedQueryFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void devicesOfSharedReorder(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDevicesOfSharedReorderUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDevicesOfSharedReorderFailed, ErrorCode.ErrUserDevicesOfSharedReorderFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void deviceListQuery(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDeviceListQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_8.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDeviceListQueryFailed, ErrorCode.ErrUserDeviceListQueryFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void devicesReorder(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDevicesReorderUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDevicesReorderFailed, ErrorCode.ErrUserDevicesReorderFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void devicesPermissionQuery(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDevicesPermissionQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDevicesPermissionQueryFailed, ErrorCode.ErrUserDevicesPermissionQueryFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void devicesUnbindByManager(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        // Failure is reported with ErrUserDeviceUnbindFailed, the same code deviceUnbind uses.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDevicesUnbindByManager.getUrl(), params, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                methodChannelFail(result, ErrorCode.ErrUserDeviceUnbindFailed, ErrorCode.ErrUserDeviceUnbindFailed.getErrorResId(), errMsg);
            }
        });
    }

    private void deviceTimeline(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        // The URL, API version and error code are the only per-endpoint values; params and result
        // pass through to invokeApi unchanged.
        invokeApi(ApiRequestUrlEnum.DEVICE_TIMELINE, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ERR_GET_DEVICE_TIMELINE_FAILED, params, result);
    }
}
