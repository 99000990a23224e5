/*
 * Connects the Flutter home-management channel to the IoT cloud API for homes, rooms, home devices
 * and device groups. initMethodHandlers fills the inherited methodHandlers table, keyed by
 * MethodName strings, with one private handler per operation. Every handler has the same shape. It
 * passes the call's argument map, an endpoint URL from ApiRequestUrlEnum and an AliApiVersion
 * constant to the AliApiSDKPlugin singleton's sendToRequest. It then answers the
 * MethodChannel.Result from the ApiIoTCallBack: success data goes back unchanged, and a failure is
 * reported with an operation-specific ErrorCode, its resource id and the platform message. The
 * class keeps no state of its own between calls.
 */
package com.zenlerex.aliiot.plugins;

import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * 家庭管理相关的方法插件
 */
public class AliHomeSDKPlugin extends AliBasePlugin {
    /**
     * The returned name must match the channel name the Dart side opens, otherwise none of the
     * handlers registered below can be reached from Flutter.
     */
    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.HomeSDK.getValue();
    }

    /**
     * Each key is the MethodName string that the Dart side uses as the method name on this
     * channel. A name that is not registered here has no handler on this side. Every referenced
     * method takes (Map<String, Object>, MethodChannel.Result).
     */
    @Override
    protected void initMethodHandlers() {
        // Handler method names do not always mirror their MethodName keys; for example,
        // Home_RoomOrderRefresh maps to roomsOrderRefresh. Look up the key here before renaming or
        // removing a handler.
        methodHandlers.put(MethodName.Home_Create.getValue(), this::homeCreate);

        methodHandlers.put(MethodName.Home_Delete.getValue(), this::homeDelete);
        methodHandlers.put(MethodName.Home_Update.getValue(), this::homeUpdate);
        methodHandlers.put(MethodName.Home_CurrentHomeSet.getValue(), this::currentHomeSet);
        methodHandlers.put(MethodName.Home_HomeInfoQuery.getValue(), this::homeInfoQuery);
        methodHandlers.put(MethodName.Home_HomeListQuery.getValue(), this::homeListQuery);
        methodHandlers.put(MethodName.Home_ElementQuery.getValue(), this::homeElementQuery);
        methodHandlers.put(MethodName.Home_ReorderElement.getValue(), this::homeReorderElement);
        methodHandlers.put(MethodName.Home_ReorderDevice.getValue(), this::homeReorderDevice);
        methodHandlers.put(MethodName.Home_RoomCreate.getValue(), this::roomCreate);
        methodHandlers.put(MethodName.Home_RoomDelete.getValue(), this::roomDelete);
        methodHandlers.put(MethodName.Home_RoomUpdate.getValue(), this::roomUpdate);
        methodHandlers.put(MethodName.Home_RoomInfoQuery.getValue(), this::roomInfoQuery);
        methodHandlers.put(MethodName.Home_RoomListQuery.getValue(), this::roomListQuery);
        // Home_RoomDeviceListQuery and Home_DeviceListQuery (next line) are separate keys with
        // separate endpoints: one lists the devices of a room, the other goes through
        // homeDeviceListQuery to homeDeviceListQueryUrl.
        methodHandlers.put(MethodName.Home_RoomDeviceListQuery.getValue(), this::roomDeviceListQuery);
        methodHandlers.put(MethodName.Home_DeviceListQuery.getValue(), this::homeDeviceListQuery);
        methodHandlers.put(MethodName.Home_RoomDeviceReorder.getValue(), this::roomDeviceReorder);
        // The key is singular "Room" but the handler is roomsOrderRefresh; both names refer to the
        // same operation.
        methodHandlers.put(MethodName.Home_RoomOrderRefresh.getValue(), this::roomsOrderRefresh);
        methodHandlers.put(MethodName.Home_DeviceMove.getValue(), this::homeDeviceMove);
        methodHandlers.put(MethodName.Home_AllDeviceUpdate.getValue(), this::homeAllDeviceUpdate);
        methodHandlers.put(MethodName.Home_DeviceGroupCreate.getValue(), this::homeDeviceGroupCreate);
        methodHandlers.put(MethodName.Home_DeviceGroupDelete.getValue(), this::homeDeviceGroupDelete);
        // Single and batch group deletion are registered under different keys and reach different
        // URLs, so the Dart caller picks the endpoint by method name, not by the shape of the
        // arguments.
        methodHandlers.put(MethodName.Home_DeviceGroupBatchDelete.getValue(), this::homeDeviceGroupBatchDelete);
        methodHandlers.put(MethodName.Home_DeviceGroupUpdate.getValue(), this::homeDeviceGroupUpdate);
        methodHandlers.put(MethodName.Home_DeviceGroupInfoQuery.getValue(), this::homeDeviceGroupInfoQuery);
        methodHandlers.put(MethodName.Home_DeviceGroupListQuery.getValue(), this::homeDeviceGroupListQuery);
        methodHandlers.put(MethodName.Home_DevicesOfDeviceGroupQuery.getValue(), this::homeDevicesOfDeviceGroupQuery);
        methodHandlers.put(MethodName.Home_DevicesOfDeviceGroupUpdate.getValue(), this::homeDevicesOfDeviceGroupUpdate);
        methodHandlers.put(MethodName.Home_DevicesCanCreateDeviceGroupQuery.getValue(), this::homeDevicesCanCreateDeviceGroupQuery);
        methodHandlers.put(MethodName.Home_DeviceGroupReorder.getValue(), this::homeDeviceGroupReorder);
        methodHandlers.put(MethodName.Home_DeviceGroupPropertiesSet.getValue(), this::homeDeviceGroupPropertiesSet);
        methodHandlers.put(MethodName.Home_DeviceGroupServiceInvoke.getValue(), this::homeDeviceGroupServiceInvoke);
        // The last registration; a new operation needs a MethodName value, a line here and a
        // handler of the same (params, result) shape below.
        methodHandlers.put(MethodName.Home_MeshDeviceGroupServiceQuery.getValue(), this::homeMeshDeviceGroupServiceQuery);
    }

    /**
     * Queries the mesh device-group service endpoint with ApiVersion_1_0_0, while the group
     * service invoke below uses ApiVersion_1_0_1. The argument map is forwarded as received; no
     * key is added or checked here, so Dart must supply everything the endpoint needs.
     */
    private void homeMeshDeviceGroupServiceQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeMeshDeviceGroupServiceQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The response object is handed to methodChannelSuccess as is. This class does no
                // reshaping or type conversion, so Dart receives whatever form sendToRequest
                // delivers.
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // The platform's own code argument is not forwarded. Dart sees only
                // ErrMeshDeviceGroupQueryFailed, its resource id and the platform message.
                methodChannelFail(result, ErrorCode.ErrMeshDeviceGroupQueryFailed, ErrorCode.ErrMeshDeviceGroupQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Invokes a service on a device group through homeInvokeDeviceGroupServiceUrl. Which service
     * runs and with what inputs is decided entirely by the Dart-supplied map.
     */
    private void homeDeviceGroupServiceInvoke(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeInvokeDeviceGroupServiceUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Any failure of the invoke, whatever the platform code, is reported to Dart as
                // ErrDeviceGroupServiceInvokeFailed.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupServiceInvokeFailed, ErrorCode.ErrDeviceGroupServiceInvokeFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Sets properties on a whole device group with ApiVersion_1_0_1. The map passes through
     * unchanged, so property names and values are validated only by the remote endpoint.
     */
    private void homeDeviceGroupPropertiesSet(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeSetDeviceGroupPropertiesUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Property-set failures are collapsed into ErrDeviceGroupPropertiesSetFailed plus
                // the message; the platform code is dropped.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupPropertiesSetFailed, ErrorCode.ErrDeviceGroupPropertiesSetFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Sends a new device-group order to homeReorderDeviceGroupUrl with ApiVersion_1_0_0. The
     * ordering lives in the argument map and is not inspected here.
     */
    private void homeDeviceGroupReorder(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeReorderDeviceGroupUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // The reorder failure uses its own ErrorCode, ErrDeviceGroupReorderFailed, so Dart
                // can tell it apart from a device or element reorder failure.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupReorderFailed, ErrorCode.ErrDeviceGroupReorderFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Asks which devices may form a new device group, using ApiVersion_1_0_1. Success data is
     * returned untouched, so filtering is left to the server or the Dart side.
     */
    private void homeDevicesCanCreateDeviceGroupQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDevicesCanCreateDeviceGroupQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // The error reported here is ErrCanCreateDeviceGroupProductQueryFailed; its name
                // differs from the handler's name, so search by the constant when tracing errors.
                methodChannelFail(result, ErrorCode.ErrCanCreateDeviceGroupProductQueryFailed, ErrorCode.ErrCanCreateDeviceGroupProductQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Replaces or edits the member devices of a group through homeUpdateDevicesOfDeviceGroupUrl
     * with ApiVersion_1_0_0, passing the map through as received.
     */
    private void homeDevicesOfDeviceGroupUpdate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeUpdateDevicesOfDeviceGroupUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A membership update failure maps to ErrDevicesOfDeviceGroupUpdateFailed together
                // with the platform message.
                methodChannelFail(result, ErrorCode.ErrDevicesOfDeviceGroupUpdateFailed, ErrorCode.ErrDevicesOfDeviceGroupUpdateFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Lists the devices inside one device group. It uses ApiVersion_1_0_4, a different constant
     * from the membership update above, so the two endpoints cannot share a version setting.
     */
    private void homeDevicesOfDeviceGroupQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDevicesOfDeviceGroupQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_4.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Query failures become ErrDevicesOfDeviceGroupQueryFailed; the code from onFailed
                // is ignored.
                methodChannelFail(result, ErrorCode.ErrDevicesOfDeviceGroupQueryFailed, ErrorCode.ErrDevicesOfDeviceGroupQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Lists the device groups, using ApiVersion_1_0_1. Any paging or scoping keys must already be
     * in the Dart map because none are added here.
     */
    private void homeDeviceGroupListQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDeviceGroupListQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A list failure is reported as ErrDeviceGroupListQueryFailed with the message
                // text only.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupListQueryFailed, ErrorCode.ErrDeviceGroupListQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Fetches details of a single device group through homeDeviceGroupInfoQueryUrl with
     * ApiVersion_1_0_1.
     */
    private void homeDeviceGroupInfoQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDeviceGroupInfoQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failure reports ErrDeviceGroupInfoQueryFailed and its resource id; nothing from
                // the platform code reaches Dart.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupInfoQueryFailed, ErrorCode.ErrDeviceGroupInfoQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Updates a device group's own attributes with ApiVersion_1_0_0; member devices are changed
     * through homeDevicesOfDeviceGroupUpdate instead.
     */
    private void homeDeviceGroupUpdate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeUpdateDeviceGroupUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // An attribute update failure maps to ErrDeviceGroupUpdateFailed.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupUpdateFailed, ErrorCode.ErrDeviceGroupUpdateFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Deletes several device groups in one request with ApiVersion_1_0_1. The set of groups comes
     * entirely from the map, and an empty or missing set is passed on unchecked.
     */
    private void homeDeviceGroupBatchDelete(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeBatchDeleteDeviceGroupUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A batch delete reports a single ErrDeviceGroupBatchDeleteFailed for the whole
                // request. Per-group outcomes are carried only if the platform puts them in the
                // message.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupBatchDeleteFailed, ErrorCode.ErrDeviceGroupBatchDeleteFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Deletes one device group through homeDeleteDeviceGroupUrl; it shares ApiVersion_1_0_1 with
     * the batch delete but uses a different URL.
     */
    private void homeDeviceGroupDelete(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDeleteDeviceGroupUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A single delete failure is reported as ErrDeviceGroupDeleteFailed, distinct from
                // the batch code.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupDeleteFailed, ErrorCode.ErrDeviceGroupDeleteFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Creates a device group with ApiVersion_1_0_3, the only handler here using that constant.
     * Whatever the endpoint returns on success, such as the new group's data, goes back to Dart
     * unchanged.
     */
    private void homeDeviceGroupCreate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeCreateDeviceGroupUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_3.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Create failures map to ErrDeviceGroupCreateFailed plus the message.
                methodChannelFail(result, ErrorCode.ErrDeviceGroupCreateFailed, ErrorCode.ErrDeviceGroupCreateFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Sends an update covering a home's devices through homeAllDeviceUpdateUrl with
     * ApiVersion_1_0_0.
     */
    private void homeAllDeviceUpdate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeAllDeviceUpdateUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // The failure code is ErrDevicesUpdateFailed, whose name does not repeat the
                // handler name; match on the constant when handling it in Dart.
                methodChannelFail(result, ErrorCode.ErrDevicesUpdateFailed, ErrorCode.ErrDevicesUpdateFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Moves devices through homeMoveDeviceUrl. Source and target are taken from the argument map,
     * which this handler neither reads nor checks.
     */
    private void homeDeviceMove(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeMoveDeviceUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A move failure is reported as ErrHomeDeviceMoveFailed.
                methodChannelFail(result, ErrorCode.ErrHomeDeviceMoveFailed, ErrorCode.ErrHomeDeviceMoveFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Refreshes the room order with ApiVersion_1_0_0, registered under Home_RoomOrderRefresh.
     */
    private void roomsOrderRefresh(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomOrderRefreshUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failure reports ErrHomeRoomOrderRefreshFailed and the message; the platform code
                // is discarded as in every handler.
                methodChannelFail(result, ErrorCode.ErrHomeRoomOrderRefreshFailed, ErrorCode.ErrHomeRoomOrderRefreshFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Reorders the devices inside a room through homeRoomDeviceReorderUrl, which is separate from
     * the home-level device reorder in homeReorderDevice.
     */
    private void roomDeviceReorder(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomDeviceReorderUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A room-level reorder failure maps to ErrRoomDevicesReOrderFailed, not the
                // home-level ErrDeviceReorderFailed.
                methodChannelFail(result, ErrorCode.ErrRoomDevicesReOrderFailed, ErrorCode.ErrRoomDevicesReOrderFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Lists devices across the home with ApiVersion_1_0_2, the same constant used by the room
     * device list below.
     */
    private void homeDeviceListQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDeviceListQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_2.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failure reports ErrHomeDevicesQueryFailed.
                methodChannelFail(result, ErrorCode.ErrHomeDevicesQueryFailed, ErrorCode.ErrHomeDevicesQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Lists the devices of one room with ApiVersion_1_0_2. The room is identified only by whatever
     * the Dart map carries.
     */
    private void roomDeviceListQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomDeviceListQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_2.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // The room device list failure maps to ErrRoomDeviceListQueryFailed.
                methodChannelFail(result, ErrorCode.ErrRoomDeviceListQueryFailed, ErrorCode.ErrRoomDeviceListQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Lists a home's rooms with ApiVersion_1_0_1; the response is returned without change.
     */
    private void roomListQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomListQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failure reports ErrRoomListQueryFailed with the platform message.
                methodChannelFail(result, ErrorCode.ErrRoomListQueryFailed, ErrorCode.ErrRoomListQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Fetches one room's details through homeRoomInfoQueryUrl with ApiVersion_1_0_1.
     */
    private void roomInfoQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomInfoQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A room detail failure maps to ErrRoomInfoQueryFailed.
                methodChannelFail(result, ErrorCode.ErrRoomInfoQueryFailed, ErrorCode.ErrRoomInfoQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Updates a room with ApiVersion_1_0_1, passing the map through unmodified.
     */
    private void roomUpdate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomUpdateUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Update failures report ErrRoomInfoUpdateFailed.
                methodChannelFail(result, ErrorCode.ErrRoomInfoUpdateFailed, ErrorCode.ErrRoomInfoUpdateFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Deletes a room with ApiVersion_1_0_0, unlike room create and update, which use
     * ApiVersion_1_0_1.
     */
    private void roomDelete(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomDeleteUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A room delete failure is reported as ErrDeleteRoomFailed.
                methodChannelFail(result, ErrorCode.ErrDeleteRoomFailed, ErrorCode.ErrDeleteRoomFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Creates a room through homeRoomCreateUrl; the success payload, whatever it contains, is
     * returned to Dart unchanged.
     */
    private void roomCreate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeRoomCreateUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_1.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Create failures map to ErrCreateRoomFailed.
                methodChannelFail(result, ErrorCode.ErrCreateRoomFailed, ErrorCode.ErrCreateRoomFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Reorders devices at home level through homeDeviceReorderUrl with ApiVersion_1_0_0.
     */
    private void homeReorderDevice(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDeviceReorderUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failure reports ErrDeviceReorderFailed.
                methodChannelFail(result, ErrorCode.ErrDeviceReorderFailed, ErrorCode.ErrDeviceReorderFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Reorders home elements through homeElementReorderUrl; it is paired with homeElementQuery
     * below, which reads the same elements.
     */
    private void homeReorderElement(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeElementReorderUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // An element reorder failure maps to ErrHomeElementReOrderFailed.
                methodChannelFail(result, ErrorCode.ErrHomeElementReOrderFailed, ErrorCode.ErrHomeElementReOrderFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Queries home elements with ApiVersion_1_0_6, the highest 1_0_x constant in this class, so it
     * must not be aligned with its reorder partner's version.
     */
    private void homeElementQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeElementQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failure reports ErrElementQueryFailed.
                methodChannelFail(result, ErrorCode.ErrElementQueryFailed, ErrorCode.ErrElementQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * The home-level handlers from here down (list, info, current-home set, update, delete and
     * create) all pass ApiVersion_1_1_0.
     */
    private void homeListQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeListQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_1_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A list failure is reported as ErrHomeListQueryFailed.
                methodChannelFail(result, ErrorCode.ErrHomeListQueryFailed, ErrorCode.ErrHomeListQueryFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Fetches one home's details through homeInfoQueryUrl; the argument map selects the home.
     */
    private void homeInfoQuery(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeInfoQueryUrl.getUrl(), params, AliApiVersion.ApiVersion_1_1_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                methodChannelFail(result, ErrorCode.ErrUpdateHomeInfoFailed, ErrorCode.ErrUpdateHomeInfoFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Marks a home as current on the server side only; this class keeps no record of which home is
     * current.
     */
    private void currentHomeSet(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeCurrentHomeSetUrl.getUrl(), params, AliApiVersion.ApiVersion_1_1_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Failure here reports ErrUpdateHomeInfoFailed, so in Dart this code alone does
                // not show which of the handlers using it failed.
                methodChannelFail(result, ErrorCode.ErrUpdateHomeInfoFailed, ErrorCode.ErrUpdateHomeInfoFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Updates a home's details through homeUpdateUrl with the map passed through as received.
     */
    private void homeUpdate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeUpdateUrl.getUrl(), params, AliApiVersion.ApiVersion_1_1_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                methodChannelFail(result, ErrorCode.ErrUpdateHomeInfoFailed, ErrorCode.ErrUpdateHomeInfoFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Deletes a home through homeDeleteUrl with ApiVersion_1_1_0.
     */
    private void homeDelete(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeDeleteUrl.getUrl(), params, AliApiVersion.ApiVersion_1_1_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // A delete failure is reported under ErrHomeDetailFailed with the message text.
                methodChannelFail(result, ErrorCode.ErrHomeDetailFailed, ErrorCode.ErrHomeDetailFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * Creates a home; any identifier the endpoint returns reaches Dart only through the unchanged
     * success data.
     */
    private void homeCreate(Map<String, Object> params, MethodChannel.Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.homeCreateUrl.getUrl(), params, AliApiVersion.ApiVersion_1_1_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                // Create failures map to ErrCreateHomeFailed plus the platform message.
                methodChannelFail(result, ErrorCode.ErrCreateHomeFailed, ErrorCode.ErrCreateHomeFailed.getErrorResId(), message);
            }
        });
    }
}
