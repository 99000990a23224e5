/*
 * Bridges Flutter calls to router pages by URL, passing the call's arguments as string extras in a
 * Bundle. The network-config page is the one page opened for a result. Its outcome reaches
 * handleNetworkConfigResult, which asks the cloud for a device token and then binds the device to
 * the home id saved when the page was opened. Success or failure of that chain goes back to
 * Flutter as a Configuration_NTF_ConfigStatus notice. navigateToConfigView must run before
 * handleNetworkConfigResult, because the result is ignored unless configViewOpen was set by it.
 */
package com.zenlerex.aliiot.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.iot.aep.component.router.Router;
import com.zenlerex.aliiot.model.AliBoneEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.model.device.IoTBindDeviceRequest;
import com.zenlerex.aliiot.model.device.IoTNetworkConfigResult;
import com.zenlerex.aliiot.model.device.IoTNetworkGetDeviceTokenRequest;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AliBoneSDKPlugin extends AliBasePlugin {
    /**
     * Request code handed to Router so the config page returns a result; handleNetworkConfigResult
     * does not compare it itself and relies on configViewOpen instead.
     */
    public static final int REQUEST_CODE_NETWORK_CONFIG = 9001;

    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.BoneSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {
        methodHandlers.put(MethodName.Bone_NavigateToAliConfigView.getValue(), this::navigateToConfigView);
        methodHandlers.put(MethodName.Bone_NavigateToAliFeedBackView.getValue(), this::navigateToFeedBackView);
        methodHandlers.put(MethodName.Bone_NavigateToAliDeviceNotice.getValue(), this::navigateToDeviceNotice);
        methodHandlers.put(MethodName.Bone_NavigateToAliDeviceView.getValue(), this::navigateToDeviceView);
        methodHandlers.put(MethodName.Bone_NavigateToAliDeviceScene.getValue(), this::navigateToDeviceScene);
        methodHandlers.put(MethodName.Bone_NavigateToAliCloudTime.getValue(), this::navigateToCloudTime);
    }

    /**
     * Public entry for the config page's activity result; the happy path runs getDeviceToken, then
     * bindDevice, each of which ends in exactly one Flutter notice.
     */
    public void handleNetworkConfigResult(int resultCode, Intent data) {
        // The OAuth page returns on the same request code 9001: only the config page opened here counts.
        if (!configViewOpen) {
            return;
        }
        // Cleared before branching, so a repeated result for the same page, or a later unrelated
        // one, is dropped by the check above.
        configViewOpen = false;
        if (resultCode == Activity.RESULT_OK) {
            // Both extras are read as strings; if the page omitted them, null values flow on into
            // the token request unchanged.
            String productKey = data.getStringExtra("productKey");
            String deviceName = data.getStringExtra("deviceName");
            Log.i(TAG, String.format("配网成功, productKey => %s, deviceName => %s", productKey, deviceName));
            // 拿到 productKey、deviceName 向阿里云发起获取设备 token 的请求
            getDeviceToken(productKey, deviceName, currentHomeId);
        } else {
            Log.e(TAG, "配网失败");
            // Any code other than RESULT_OK lands here, including RESULT_CANCELED when the user
            // leaves the page, and is reported as a config failure.
            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus, ErrorCode.ErrDeviceNetworkConfigFailed, ErrorCode.ErrDeviceNetworkConfigFailed.getErrorResId());
        }
    }

    /**
     * Unlike the other navigate methods, this one opens its page for a result and records state
     * that the later result handling reads.
     */
    private void navigateToConfigView(Map<String, Object> params, MethodChannel.Result result) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "activity context lost");
            methodChannelFail(result, ErrorCode.ErrIllegalState, ErrorCode.ErrIllegalState.getErrorResId());
            return;
        }
        // 根据参数生成 Bundle, 用于路由跳转传递参数
        Bundle bundle = castParamToBundle(params);
        // The activity from the binding is needed so the result comes back through that activity;
        // without it the call fails earlier with ErrIllegalState.
        Router.getInstance().toUrl(activityPluginBinding.getActivity(), AliBoneEnum.CONNECT_CONFIG.getURL(), bundle, REQUEST_CODE_NETWORK_CONFIG);
        // Set only after toUrl returns, so a toUrl that throws leaves the flag false and no stray
        // result is accepted.
        configViewOpen = true;
        // getString returns null when the Flutter arguments had no homeId, replacing the ""
        // default; the value is later passed to bindDevice as-is.
        currentHomeId = bundle.getString("homeId"); // 保存 homeId, 用于后续绑定设备
        // Success here means navigation was requested; the config outcome arrives separately
        // through the ConfigStatus notice.
        methodChannelSuccess(result, true);
    }

    /**
     * Fire-and-forget navigation: no request code is passed, so nothing comes back when the page
     * closes, and Flutter gets true right away.
     */
    private void navigateToFeedBackView(Map<String, Object> params, MethodChannel.Result result) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "activity context lost");
            methodChannelFail(result, ErrorCode.ErrIllegalState, ErrorCode.ErrIllegalState.getErrorResId());
            return;
        }
        // 根据参数生成 Bundle, 用于路由跳转传递参数
        Bundle bundle = castParamToBundle(params);

        Router.getInstance().toUrl(activityPluginBinding.getActivity(), AliBoneEnum.FEED_BACK.getURL(), bundle);
        methodChannelSuccess(result, true);
    }

    private void navigateToDeviceNotice(Map<String, Object> params, MethodChannel.Result result) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "activity context lost");
            methodChannelFail(result, ErrorCode.ErrIllegalState, ErrorCode.ErrIllegalState.getErrorResId());
            return;
        }
        // 根据参数生成 Bundle, 用于路由跳转传递参数
        Bundle bundle = castParamToBundle(params);

        Router.getInstance().toUrl(activityPluginBinding.getActivity(), AliBoneEnum.DEVICE_NOTICE.getURL(), bundle);
        methodChannelSuccess(result, true);
    }

    private void navigateToDeviceView(Map<String, Object> params, MethodChannel.Result result) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "activity context lost");
            methodChannelFail(result, ErrorCode.ErrIllegalState, ErrorCode.ErrIllegalState.getErrorResId());
            return;
        }
        // 根据参数生成 Bundle, 用于路由跳转传递参数
        Bundle bundle = castParamToBundle(params);

        Router.getInstance().toUrl(activityPluginBinding.getActivity(), AliBoneEnum.DEVICE_VIEW.getURL(), bundle);
        methodChannelSuccess(result, true);
    }

    private void navigateToDeviceScene(Map<String, Object> params, MethodChannel.Result result) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "activity context lost");
            methodChannelFail(result, ErrorCode.ErrIllegalState, ErrorCode.ErrIllegalState.getErrorResId());
            return;
        }
        // 根据参数生成 Bundle, 用于路由跳转传递参数
        Bundle bundle = castParamToBundle(params);

        Router.getInstance().toUrl(activityPluginBinding.getActivity(), AliBoneEnum.DEVICE_SCENE.getURL(), bundle);
        methodChannelSuccess(result, true);
    }

    /**
     * Same pattern as the other plain navigate methods; only the target URL from AliBoneEnum
     * differs.
     */
    private void navigateToCloudTime(Map<String, Object> params, MethodChannel.Result result) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "activity context lost");
            methodChannelFail(result, ErrorCode.ErrIllegalState, ErrorCode.ErrIllegalState.getErrorResId());
            return;
        }
        // 根据参数生成 Bundle, 用于路由跳转传递参数
        Bundle bundle = castParamToBundle(params);

        Router.getInstance().toUrl(activityPluginBinding.getActivity(), AliBoneEnum.CLOUD_TIME.getURL(), bundle);
        methodChannelSuccess(result, true);
    }

    /**
     * Each value is cast to String, so arguments must be strings or null: {"homeId":"42"} gives
     * the string extra homeId=42, while an Integer value throws ClassCastException. An empty map
     * gives an empty Bundle.
     */
    private Bundle castParamToBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle(); // 根据参数生成 Bundle, 用于路由跳转传递参数
        for (String key : params.keySet()) {
            bundle.putString(key, (String) params.get(key));
        }

        return bundle;
    }

    /**
     * First step of the post-config chain. If the activity binding is gone, it returns after
     * logging and Flutter receives no ConfigStatus notice.
     */
    private void getDeviceToken(String productKey, String deviceName, String homeId) {
        if (activityPluginBinding == null) {
            Log.e(TAG, "activity context lost");
            return;
        }
        NetworkManager.getInstance().getDeviceToken(
                new IoTNetworkGetDeviceTokenRequest(activityPluginBinding.getActivity(), productKey, deviceName,
                        result -> {
                            // The token is used only to bind; productKey, deviceName and homeId
                            // are the values captured when getDeviceToken was called.
                            bindDevice(productKey, deviceName, result.token, homeId);
                        },
                        (errorCode, errorMessage) -> {
                            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus, ErrorCode.ErrDeviceNetworkConfigFailed, ErrorCode.ErrDeviceNetworkConfigFailed.getErrorResId());
                        }
                )
        );
    }

    /**
     * Second step of the chain. On success it sends deviceName, productKey and the iotId from the
     * bind response. Any error code or message is replaced by the single
     * ErrDeviceNetworkConfigFailed code.
     */
    private void bindDevice(String productKey, String deviceName, String token, String homeId) {
        NetworkManager.getInstance().bindDevice(
                new IoTBindDeviceRequest(token, productKey, deviceName, homeId,
                        result -> {
                            invokeFlutterChannelMethodWithSuccess(MethodName.Configuration_NTF_ConfigStatus, new IoTNetworkConfigResult(deviceName, productKey, result.getIotId()));
                        },
                        (errorCode, errorMessage) -> {
                            invokeFlutterChannelMethodWithFailed(MethodName.Configuration_NTF_ConfigStatus, ErrorCode.ErrDeviceNetworkConfigFailed, ErrorCode.ErrDeviceNetworkConfigFailed.getErrorResId());
                        }
                )
        );
    }

    /**
     * Static, so it is shared by every instance of this plugin and holds the home id from the most
     * recent navigateToConfigView call.
     */
    public static String currentHomeId = "";

    /** Whether the config page opened by navigateToConfigView has not returned yet. */
    private boolean configViewOpen;
}
