/*
 * Maps firmware method names to cloud API calls over the FirmwareSDK channel. Each handler passes
 * the call's params and result unchanged to the inherited invokeApi, together with an endpoint URL
 * and API version, and keeps no state of its own. Every handler uses ErrFirmwareFailed for
 * failures, so the error code alone does not show which firmware call failed.
 */
package com.zenlerex.aliiot.plugins;

import androidx.annotation.NonNull;

import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AliFirmwarePlugin extends AliBasePlugin {
    @Override
    protected void initMethodHandlers() {
        // Each key is a MethodName value and each handler covers exactly one ApiRequestUrlEnum
        // endpoint. A new firmware call needs both a registration here and a handler below.
        methodHandlers.put(MethodName.FIRMWARE_AVAILABLE_GET.getValue(), this::firmwareAvailableGET);
        methodHandlers.put(MethodName.FIRMWARE_UPGRADE_PROGRESS_GET.getValue(), this::firmwareUpgradeProgressGET);
        methodHandlers.put(MethodName.FIRMWARE_ALL_UPGRADE_PROGRESS_GET.getValue(), this::firmwareAllUpgradeProgressGET);
        methodHandlers.put(MethodName.FIRMWARE_CONFIRM_UPGRADE.getValue(), this::firmwareConfirmUpgrade);
        methodHandlers.put(MethodName.FIRMWARE_CANCEL_UPGRADE.getValue(), this::firmwareCancelUpgrade);
        methodHandlers.put(MethodName.FIRMWARE_ALL_WAIT_UPGRADE_GET.getValue(), this::firmwareAllWaitUpgradeGET);
        methodHandlers.put(MethodName.FIRMWARE_REPORT_UPGRADE_PROGRESS.getValue(), this::firmwareReportUpgradeProgress);
        methodHandlers.put(MethodName.FIRMWARE_REPORT_VERSION.getValue(), this::firmwareReportVersion);
    }

    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.FirmwareSDK.getValue();
    }

    private void firmwareAvailableGET(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        // Uses API version 1.0.0, like every handler here except firmwareReportVersion.
        invokeApi(ApiRequestUrlEnum.firmwareAvailableUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrFirmwareFailed, params, result);
    }

    private void firmwareUpgradeProgressGET(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.firmwareUpgradeProgressUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrFirmwareFailed, params, result);
    }

    private void firmwareAllUpgradeProgressGET(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.firmwareAllUpgradeProgressUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrFirmwareFailed, params, result);
    }

    private void firmwareConfirmUpgrade(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.firmwareConfirmUpgradeUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrFirmwareFailed, params, result);
    }

    private void firmwareAllWaitUpgradeGET(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.firmwareAllWaitUpgradeUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrFirmwareFailed, params, result);
    }

    private void firmwareCancelUpgrade(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.firmwareCancelUpgradeUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrFirmwareFailed, params, result);
    }

    private void firmwareReportUpgradeProgress(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.firmwareReportUpgradeProgressUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrFirmwareFailed, params, result);
    }

    private void firmwareReportVersion(@NonNull Map<String, Object> params, @NonNull MethodChannel.Result result) {
        // This is the only firmware endpoint requested with API version 1.0.2. Changing that
        // constant changes which version this single request is sent with.
        invokeApi(ApiRequestUrlEnum.firmwareReportVersionUrl, AliApiVersion.ApiVersion_1_0_2, ErrorCode.ErrFirmwareFailed, params, result);
    }
}
