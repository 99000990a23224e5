/*
 * Exposes scene operations to Flutter on the SceneSDK method channel. Each one forwards the call's
 * argument map and reply object to the inherited invokeApi, together with three constants: a
 * request route, an API version and an error code. initMethodHandlers binds each MethodName value
 * to one private handler, and the handlers differ only in those three constants. No handler keeps
 * state or touches the arguments, so the Dart side must send whatever fields the route expects.
 */
package com.zenlerex.aliiot.plugins;

import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class AliSceneSDKPlugin extends AliBasePlugin {

    @Override
    protected String getMethodChannelName() {
        // The channel name comes from the shared IoTChannelName enum, so the Dart side has to open
        // a channel with the same value to reach these handlers.
        return IoTChannelName.SceneSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {
        // Each entry pairs a method-name string with a handler reference. A name without an entry
        // here is never routed to any handler in this class.
        methodHandlers.put(MethodName.SCENE_CREATE.getValue(), this::sceneCreate);
        methodHandlers.put(MethodName.SCENE_UPDATE.getValue(), this::sceneUpdate);
        methodHandlers.put(MethodName.SCENE_DELETE.getValue(), this::sceneDelete);
        methodHandlers.put(MethodName.SCENE_LIST.getValue(), this::sceneList);
        methodHandlers.put(MethodName.SCENE_LIST_ALL.getValue(), this::sceneListAll);
        // The home-list query sits with the general list entries, but its handler uses the
        // SCENE_HOME_LIST_QUERY_URL route and version 1.0.1, unlike sceneList's 1.0.5.
        methodHandlers.put(MethodName.SCENE_HOME_LIST.getValue(), this::sceneHomeList);
        methodHandlers.put(MethodName.SCENE_LIST_REORDER.getValue(), this::sceneListReOrder);
        methodHandlers.put(MethodName.SCENE_FIRE.getValue(), this::sceneFire);
        methodHandlers.put(MethodName.SCENE_LOG_LIST_QUERY.getValue(), this::sceneLogListQuery);
        methodHandlers.put(MethodName.SCENE_FAILED_LOG_LIST_QUERY.getValue(), this::sceneFailedLogListQuery);
        methodHandlers.put(MethodName.SCENE_INFO_QUERY.getValue(), this::sceneInfoQuery);
        methodHandlers.put(MethodName.SCENE_DEVICE_OF_SUPPORT_TCA_QUERY.getValue(), this::sceneDeviceSupportTCAQuery);
        methodHandlers.put(MethodName.SCENE_DEVICE_PROPERTIES_OF_SUPPORT_TCA_QUERY.getValue(), this::sceneDevicePropertiesOfSupportTCAQuery);
        methodHandlers.put(MethodName.SCENE_TIMING_CREATE.getValue(), this::sceneTimingCreate);
        methodHandlers.put(MethodName.SCENE_TIMING_UPDATE.getValue(), this::sceneTimingUpdate);
        methodHandlers.put(MethodName.SCENE_TIMING_DELETE.getValue(), this::sceneTimingDelete);
        methodHandlers.put(MethodName.SCENE_TIMING_INFO_QUERY.getValue(), this::sceneTimingInfoQuery);
        methodHandlers.put(MethodName.SCENE_TIMING_LIST_QUERY.getValue(), this::sceneTimingListQuery);
        methodHandlers.put(MethodName.SCENE_APP_WIDGET_LIST_QUERY.getValue(), this::sceneAppWidgetListQuery);
        methodHandlers.put(MethodName.SCENE_APP_WIDGET_ADD.getValue(), this::sceneAppWidgetAdd);
        methodHandlers.put(MethodName.SCENE_BATCH_GET.getValue(), this::sceneBatchGet);
        methodHandlers.put(MethodName.SCENE_ON_OFF_SWITCH.getValue(), this::sceneOnOffSwitch);
        // 家庭管理 - 首页管理器
        methodHandlers.put(MethodName.SCENE_HOME_CREATE.getValue(), this::sceneHomeCreate);
        methodHandlers.put(MethodName.SCENE_HOME_UPDATE.getValue(), this::sceneHomeUpdate);
        methodHandlers.put(MethodName.SCENE_HOME_DELETE.getValue(), this::sceneHomeDelete);
        methodHandlers.put(MethodName.SCENE_HOME_DETAIL.getValue(), this::sceneHomeDetail);
    }

    /**
     * Create and update use version 1.0.5, while delete uses 1.0.4. The version is set per route,
     * so changing one handler leaves the others unchanged.
     */
    private void sceneCreate(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_CREATE_URL, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneCreateFailed, args, result);
    }

    private void sceneUpdate(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_UPDATE_URL, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneUpdateFailed, args, result);
    }

    private void sceneDelete(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_DELETE_URL, AliApiVersion.ApiVersion_1_0_4, ErrorCode.ErrSceneDeleteFailed, args, result);
    }

    private void sceneList(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_LIST_URL, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneListQueryFailed, args, result);
    }

    /**
     * sceneListAll calls its own route at version 1.0.2. It shares ErrSceneListQueryFailed with
     * sceneList, sceneBatchGet and sceneHomeList, so that code alone does not tell the Dart side
     * which query failed.
     */
    private void sceneListAll(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_LIST_ALL_URL, AliApiVersion.ApiVersion_1_0_2, ErrorCode.ErrSceneListQueryFailed, args, result);
    }

    /**
     * Reorder and log-list queries use version 1.0.6, while the failed-log query below uses 1.0.4.
     */
    private void sceneListReOrder(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneListReorderUrl, AliApiVersion.ApiVersion_1_0_6, ErrorCode.ErrSceneListReorderFailed, args, result);
    }

    private void sceneFire(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneFireUrl, AliApiVersion.ApiVersion_1_0_4, ErrorCode.ErrSceneFireFailed, args, result);
    }

    private void sceneLogListQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneLogListQueryUrl, AliApiVersion.ApiVersion_1_0_6, ErrorCode.ErrSceneLogListQueryFailed, args, result);
    }

    private void sceneFailedLogListQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneFailedLogListQueryUrl, AliApiVersion.ApiVersion_1_0_4, ErrorCode.ErrSceneFailedLogListQueryFailed, args, result);
    }

    private void sceneInfoQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneInfoQueryUrl, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneInfoQueryFailed, args, result);
    }

    /**
     * Switching a scene on or off goes through sceneSwitchUrl at version 1.0.0 and has its own
     * error code.
     */
    private void sceneOnOffSwitch(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneSwitchUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrSceneOnOffSwitchFailed, args, result);
    }

    /**
     * The device query uses version 1.0.6 and the device-properties query uses 1.0.4, each with
     * its own error code.
     */
    private void sceneDeviceSupportTCAQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneDeviceSupportTCAQueryUrl, AliApiVersion.ApiVersion_1_0_6, ErrorCode.ErrSceneDeviceOfSupportTCAQueryFailed, args, result);
    }

    private void sceneDevicePropertiesOfSupportTCAQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneDevicePropertiesOfSupportTCAQueryUrl, AliApiVersion.ApiVersion_1_0_4, ErrorCode.ErrSceneDevicePropertiesOfSupportTCAQueryFailed, args, result);
    }

    /**
     * The five timing handlers (create, update, delete, info, list) all use version 1.0.5 and
     * differ only in route and error code.
     */
    private void sceneTimingCreate(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneTimingCreateUrl, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneTimingCreateFailed, args, result);
    }

    private void sceneTimingUpdate(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneTimingUpdateUrl, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneTimingUpdateFailed, args, result);
    }

    private void sceneTimingDelete(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneTimingDeleteUrl, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneTimingDeleteFailed, args, result);
    }

    private void sceneTimingInfoQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneTimingInfoQueryUrl, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneTimingInfoQueryFailed, args, result);
    }

    private void sceneTimingListQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneTimingListQueryUrl, AliApiVersion.ApiVersion_1_0_5, ErrorCode.ErrSceneTimingListQueryFailed, args, result);
    }

    /**
     * sceneBatchGet reports failures with the list-query error code, not a batch-specific one.
     */
    private void sceneBatchGet(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneBatchGetUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrSceneListQueryFailed, args, result);
    }

    private void sceneAppWidgetListQuery(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneAppWidgetListQueryUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrSceneAppWidgetListQueryFailed, args, result);
    }

    /**
     * The add handler uses the route constant sceneAppWidgetListAddUrl together with
     * ErrSceneAppWidgetListAddFailed.
     */
    private void sceneAppWidgetAdd(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.sceneAppWidgetListAddUrl, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrSceneAppWidgetListAddFailed, args, result);
    }

    /**
     * The home-scene handlers reuse the generic scene error codes (create, update, delete, info),
     * so a failure looks the same to Flutter whichever route produced it. Create uses version
     * 1.0.1; update and delete use 1.0.0.
     */
    private void sceneHomeCreate(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_HOME_CREATE, AliApiVersion.ApiVersion_1_0_1, ErrorCode.ErrSceneCreateFailed, args, result);
    }

    private void sceneHomeUpdate(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_HOME_UPDATE, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrSceneUpdateFailed, args, result);
    }

    private void sceneHomeDelete(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_HOME_DELETE, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrSceneDeleteFailed, args, result);
    }

    /**
     * The home-list query answers failures with the shared list-query error code, at version
     * 1.0.1.
     */
    private void sceneHomeList(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_HOME_LIST_QUERY_URL, AliApiVersion.ApiVersion_1_0_1, ErrorCode.ErrSceneListQueryFailed, args, result);
    }

    /**
     * The home detail lookup reports failures as ErrSceneInfoQueryFailed at version 1.0.0.
     */
    private void sceneHomeDetail(Map<String, Object> args, MethodChannel.Result result) {
        invokeApi(ApiRequestUrlEnum.SCENE_HOME_DETAIL, AliApiVersion.ApiVersion_1_0_0, ErrorCode.ErrSceneInfoQueryFailed, args, result);
    }

}
