/*
 * Maps each named operation to a fixed string made of a plugin segment, a slash and a method
 * segment, such as "AliDeviceSDKPlugin/getDeviceStatus". The constants are grouped by that plugin
 * segment: user account and sharing, Bone views, connection channel, configuration, device, home
 * with rooms and device groups, scene, SDK initialisation, and firmware. The constructor stores
 * the string in a final field, and getValue returns it unchanged. name() and toString() still
 * return the Java identifier, which often differs from the string, so code that needs the
 * operation string must call getValue.
 */
package com.zenlerex.aliiot.model;

public enum MethodName {
    /**--------------IOT---------------*/
    //AliUserSDKPlugin
    User_InValidToken("AliUserSDKPlugin/inValidToken"),
    User_CheckTokenValidity("AliUserSDKPlugin/checkTokenValidity"),
    User_Login("AliUserSDKPlugin/login"),
    User_One_Click_Login("AliUserSDKPlugin/oneclicklogin"),
    User_LogOut("AliUserSDKPlugin/logout"),
    User_GetUserInfo("AliUserSDKPlugin/getInfo"),
    User_ModifyUserInfo("AliUserSDKPlugin/modifyInfo"),
    /**
     * The name says Upload but the method segment is updateHeadIcon, so searching the values for
     * "upload" will not find this constant.
     */
    User_UploadHeadIcon("AliUserSDKPlugin/updateHeadIcon"),
    User_RefreshSession("AliUserSDKPlugin/refreshSession"),
    User_AuthLogin("AliUserSDKPlugin/authLogin"),
    User_OauthLogin("AliUserSDKPlugin/oauthLogin"),
    User_ShareQrCodeCreate("AliUserSDKPlugin/userShareQrCodeCreate"),
    User_BindDeviceThroughQrCode("AliUserSDKPlugin/userBindDeviceThroughQrCode"),
    User_DevicesShare("AliUserSDKPlugin/userDevicesShare"),
    User_ShareNoticeListQuery("AliUserSDKPlugin/userShareNoticeListQuery"),
    User_ShareRecordQuery("AliUserSDKPlugin/userShareRecordQuery"),
    User_DeviceShareCancel("AliUserSDKPlugin/userDeviceShareCancel"),
    User_OfSharedConfirmation("AliUserSDKPlugin/userOfSharedConfirmation"),
    User_ShareNoticeListClear("AliUserSDKPlugin/userShareNoticeListClear"),
    User_PushChannelBind("AliUserSDKPlugin/userPushChannelBind"),
    User_PushChannelUnbind("AliUserSDKPlugin/userPushChannelUnbind"),
    User_AccountUnregister("AliUserSDKPlugin/userAccountUnregister"),
    User_ChangeLanguage("AliUserSDKPlugin/changeLanguage"),
    /**
     * The three TMallAccount constants map to segments spelled with TMallGenie instead, e.g.
     * User_TMallAccountGetInfo gives "AliUserSDKPlugin/getTMallGenieAccount".
     */
    User_TMallAccountGetInfo("AliUserSDKPlugin/getTMallGenieAccount"),
    User_TMallAccountUnbind("AliUserSDKPlugin/unbindTMallGenie"),
    User_TMallAccountBind("AliUserSDKPlugin/bindTMallGenie"),
    User_UserLoginSuccess("AliUserSDKPlugin/userLoginSuccess"),

    //AliBoneSDKPlugin
    Bone_NavigateToAliConfigView("AliBoneSDKPlugin/configview"),
    /**
     * Some Bone method segments are all lower case (configview, feedback, scene, cloudtime) while
     * deviceNotices and deviceView are camel case, so the values must be copied exactly rather
     * than rebuilt from the names.
     */
    Bone_NavigateToAliFeedBackView("AliBoneSDKPlugin/feedback"),
    Bone_NavigateToAliDeviceNotice("AliBoneSDKPlugin/deviceNotices"),
    Bone_NavigateToAliDeviceView("AliBoneSDKPlugin/deviceView"),
    Bone_NavigateToAliDeviceScene("AliBoneSDKPlugin/scene"),
    Bone_NavigateToAliCloudTime("AliBoneSDKPlugin/cloudtime"),

    //AliConnectSDKPlugin
    ConnectChannel_SubscribeTopics("AliConnectSDKPlugin/subscribeTopics"),
    ConnectChannel_UnSubscribeTopics("AliConnectSDKPlugin/unSubscribeTopics"),
    ConnectChannel_RegisterDownStreamListener("AliConnectSDKPlugin/registerDownStreamListener"),
    ConnectChannel_RegisterConnectListener("AliConnectSDKPlugin/registerConnectListener"),
    /**
     * Underscores in the Java name do not carry into the value: ConnectChannel_MQTT_Connect_Status
     * gives "AliConnectSDKPlugin/connectMQTTStatus".
     */
    ConnectChannel_MQTT_Connect_Status("AliConnectSDKPlugin/connectMQTTStatus"),
    /**
     * The NTF_ marker appears only in the Java names; the values, such as connectThingProperties
     * here and configStatus in the configuration group, do not contain it.
     */
    ConnectChannel_NTF_Thing_Properties("AliConnectSDKPlugin/connectThingProperties"),
    ConnectChannel_NTF_Thing_Events("AliConnectSDKPlugin/connectThingEvents"),
    ConnectChannel_NTF_Thing_Status("AliConnectSDKPlugin/connectThingStatus"),
    ConnectChannel_NTF_Thing_Topo_Status_Of_SubDevice("AliConnectSDKPlugin/connectThingTopoStatusOfSubDevice"),
    ConnectChannel_UnregisterDownStreamListener("AliConnectSDKPlugin/unregisterDownStreamListener"),

    //AliConfigSDKPlugin
    Configuration_DiscoverDevice("AliConfigSDKPlugin/discoverDevice"),
    /**
     * The Configuration_ prefix maps to the shorter AliConfigSDKPlugin segment, so the Java prefix
     * and the plugin segment are not the same word.
     */
    Configuration_StopDiscover("AliConfigSDKPlugin/stopDiscover"),
    Configuration_StartConfig("AliConfigSDKPlugin/startConfig"),
    Configuration_StopConfig("AliConfigSDKPlugin/stopConfig"),
    Configuration_TimeWindowConfig("AliConfigSDKPlugin/timeWindowConfig"),
    Configuration_GPRSConfig("AliConfigSDKPlugin/gprsConfig"),
    Configuration_DDQRConfig("AliConfigSDKPlugin/ddqrConfig"),
    Configuration_NTF_ConfigStatus("AliConfigSDKPlugin/configStatus"),
    Configuration_NTF_ConfigProgress("AliConfigSDKPlugin/configProgress"),
    Configuration_NTF_DeviceDiscovered("AliConfigSDKPlugin/deviceDiscovered"),

    //AliDeviceSDKPlugin
    Device_GetDeviceStatus("AliDeviceSDKPlugin/getDeviceStatus"),
    Device_GetProperties("AliDeviceSDKPlugin/getDeviceProperties"),
    Device_GetEvents("AliDeviceSDKPlugin/getDeviceEvents"),
    Device_SetProperties("AliDeviceSDKPlugin/setDeviceProperties"),
    Device_InvokeService("AliDeviceSDKPlugin/invokeDeviceService"),
    Device_SubAllEvent("AliDeviceSDKPlugin/subAllEvent"),
    Device_DestroyPanelDevice("AliDeviceSDKPlugin/destroyPanelDevice"),
    Device_DeviceNickNameSet("AliDeviceSDKPlugin/deviceNickNameSet"),
    Device_DeviceUnbind("AliDeviceSDKPlugin/deviceUnbind"),
    Device_SubDeviceOfDeviceQuery("AliDeviceSDKPlugin/subDeviceOfDeviceQuery"),
    Device_DeviceListOfSharedQuery("AliDeviceSDKPlugin/deviceListOfSharedQuery"),
    Device_DevicesOfSharedReorder("AliDeviceSDKPlugin/devicesOfSharedReorder"),
    Device_DeviceListQuery("AliDeviceSDKPlugin/deviceListQuery"),
    /**
     * The value adds a plural and a Url suffix that the name lacks ("devicesPermissionQueryUrl"),
     * and the next constant likewise maps to devicesUnbindByManager.
     */
    Device_DevicePermissionQuery("AliDeviceSDKPlugin/devicesPermissionQueryUrl"),
    Device_DeviceUnbindByManager("AliDeviceSDKPlugin/devicesUnbindByManager"),
    Device_DevicesReorder("AliDeviceSDKPlugin/devicesReorder"),
    /**
     * This constant uses upper case naming, unlike the rest of the device group, but it has the
     * same AliDeviceSDKPlugin segment.
     */
    DEVICE_TIMELINE("AliDeviceSDKPlugin/deviceTimeline"),

    /**--------------------home--------------------*/
    Home_Create("AliHomeSDKPlugin/homeCreate"),
    Home_Delete("AliHomeSDKPlugin/homeDelete"),
    Home_Update("AliHomeSDKPlugin/homeUpdate"),
    Home_CurrentHomeSet("AliHomeSDKPlugin/currentHomeSet"),
    Home_HomeInfoQuery("AliHomeSDKPlugin/homeInfoQuery"),
    Home_HomeListQuery("AliHomeSDKPlugin/homeListQuery"),
    Home_ElementQuery("AliHomeSDKPlugin/homeElementQuery"),
    Home_ReorderElement("AliHomeSDKPlugin/homeReorderElement"),
    Home_ReorderDevice("AliHomeSDKPlugin/homeReorderDevice"),

    Home_RoomCreate("AliHomeSDKPlugin/roomCreate"),
    Home_RoomDelete("AliHomeSDKPlugin/roomDelete"),
    Home_RoomUpdate("AliHomeSDKPlugin/roomUpdate"),
    Home_RoomInfoQuery("AliHomeSDKPlugin/roomInfoQuery"),
    Home_RoomListQuery("AliHomeSDKPlugin/roomListQuery"),
    Home_RoomDeviceListQuery("AliHomeSDKPlugin/roomDeviceListQuery"),
    /**
     * Home_DeviceListQuery gives "AliHomeSDKPlugin/homeDeviceListQuery", which is a different
     * string from Device_DeviceListQuery's "AliDeviceSDKPlugin/deviceListQuery", even though the
     * names look alike.
     */
    Home_DeviceListQuery("AliHomeSDKPlugin/homeDeviceListQuery"),
    Home_RoomDeviceReorder("AliHomeSDKPlugin/roomDeviceReorder"),
    /**
     * The value uses the plural roomsOrderRefresh, while the name has the singular Room.
     */
    Home_RoomOrderRefresh("AliHomeSDKPlugin/roomsOrderRefresh"),
    Home_DeviceMove("AliHomeSDKPlugin/homeDeviceMove"),
    Home_AllDeviceUpdate("AliHomeSDKPlugin/homeAllDeviceUpdate"),
    Home_DeviceGroupCreate("AliHomeSDKPlugin/homeDeviceGroupCreate"),
    Home_DeviceGroupDelete("AliHomeSDKPlugin/homeDeviceGroupDelete"),
    Home_DeviceGroupBatchDelete("AliHomeSDKPlugin/homeDeviceGroupBatchDelete"),
    Home_DeviceGroupUpdate("AliHomeSDKPlugin/homeDeviceGroupUpdate"),
    Home_DeviceGroupInfoQuery("AliHomeSDKPlugin/homeDeviceGroupInfoQuery"),
    Home_DeviceGroupListQuery("AliHomeSDKPlugin/homeDeviceGroupListQuery"),
    Home_DevicesOfDeviceGroupQuery("AliHomeSDKPlugin/homeDevicesOfDeviceGroupQuery"),
    Home_DevicesOfDeviceGroupUpdate("AliHomeSDKPlugin/homeDevicesOfDeviceGroupUpdate"),
    Home_DevicesCanCreateDeviceGroupQuery("AliHomeSDKPlugin/homeDevicesCanCreateDeviceGroupQuery"),
    Home_DeviceGroupReorder("AliHomeSDKPlugin/homeDeviceGroupReorder"),
    Home_DeviceGroupPropertiesSet("AliHomeSDKPlugin/homeDeviceGroupPropertiesSet"),
    Home_DeviceGroupServiceInvoke("AliHomeSDKPlugin/homeDeviceGroupServiceInvoke"),
    Home_MeshDeviceGroupServiceQuery("AliHomeSDKPlugin/homeMeshDeviceGroupServiceQuery"),

    /**----------------scene-----------------*/
    SCENE_CREATE("AliSceneSDKPlugin/sceneCreate"),
    SCENE_UPDATE("AliSceneSDKPlugin/sceneUpdate"),
    SCENE_DELETE("AliSceneSDKPlugin/sceneDelete"),
    SCENE_LIST("AliSceneSDKPlugin/sceneList"),
    SCENE_LIST_ALL("AliSceneSDKPlugin/sceneListAll"),
    SCENE_HOME_LIST("AliSceneSDKPlugin/sceneHomeList"),
    /**
     * SCENE_LIST_REORDER maps to sceneReorder, so the value does not contain List.
     */
    SCENE_LIST_REORDER("AliSceneSDKPlugin/sceneReorder"),
    SCENE_FIRE("AliSceneSDKPlugin/sceneFire"),
    SCENE_LOG_LIST_QUERY("AliSceneSDKPlugin/sceneLogListQuery"),
    SCENE_FAILED_LOG_LIST_QUERY("AliSceneSDKPlugin/sceneFailedLogListQuery"),
    SCENE_INFO_QUERY("AliSceneSDKPlugin/sceneInfoQuery"),
    /**
     * The value drops the Of from the name, giving sceneDeviceSupportTCAQuery, while the next
     * constant keeps it in sceneDevicePropertiesOfSupportTCAQuery.
     */
    SCENE_DEVICE_OF_SUPPORT_TCA_QUERY("AliSceneSDKPlugin/sceneDeviceSupportTCAQuery"),
    SCENE_DEVICE_PROPERTIES_OF_SUPPORT_TCA_QUERY("AliSceneSDKPlugin/sceneDevicePropertiesOfSupportTCAQuery"),
    SCENE_TIMING_CREATE("AliSceneSDKPlugin/sceneTimingCreate"),
    SCENE_TIMING_UPDATE("AliSceneSDKPlugin/sceneTimingUpdate"),
    SCENE_TIMING_DELETE("AliSceneSDKPlugin/sceneTimingDelete"),
    SCENE_TIMING_INFO_QUERY("AliSceneSDKPlugin/sceneTimingInfoQuery"),
    SCENE_TIMING_LIST_QUERY("AliSceneSDKPlugin/sceneTimingListQuery"),
    SCENE_APP_WIDGET_LIST_QUERY("AliSceneSDKPlugin/sceneAppWidgetListQuery"),
    SCENE_APP_WIDGET_ADD("AliSceneSDKPlugin/sceneAppWidgetAdd"),
    SCENE_BATCH_GET("AliSceneSDKPlugin/sceneBatchGet"),
    SCENE_ON_OFF_SWITCH("AliSceneSDKPlugin/sceneOnOffSwitch"),
    SCENE_HOME_CREATE("AliSceneSDKPlugin/sceneHomeCreate"),
    SCENE_HOME_UPDATE("AliSceneSDKPlugin/sceneHomeUpdate"),
    SCENE_HOME_DELETE("AliSceneSDKPlugin/sceneHomeDelete"),
    SCENE_HOME_DETAIL("AliSceneSDKPlugin/sceneHomeDetail"),

    //初始化
    INIT_SDK("AliIoTSDKPlugin/initSDK"),

    /**-----------Firmware----------*/
    FIRMWARE_AVAILABLE_GET("AliFirmwarePlugin/firmwareAvailableGet"),
    FIRMWARE_UPGRADE_PROGRESS_GET("AliFirmwarePlugin/firmwareUpgradeProgressGet"),
    FIRMWARE_ALL_UPGRADE_PROGRESS_GET("AliFirmwarePlugin/firmwareAllUpgradeProgressGet"),
    /**
     * Names in this group say UPGRADE, but the confirm and cancel values say Update, e.g.
     * FIRMWARE_CONFIRM_UPGRADE gives "AliFirmwarePlugin/firmwareConfirmUpdate".
     */
    FIRMWARE_CONFIRM_UPGRADE("AliFirmwarePlugin/firmwareConfirmUpdate"),
    FIRMWARE_CANCEL_UPGRADE("AliFirmwarePlugin/firmwareCancelUpdate"),
    FIRMWARE_ALL_WAIT_UPGRADE_GET("AliFirmwarePlugin/firmwareAllWaitUpgradeGet"),
    FIRMWARE_REPORT_UPGRADE_PROGRESS("AliFirmwarePlugin/firmwareReportUpgradeProgress"),
    /**
     * The semicolon ends the constant list, and the field and constructor must come after it. A
     * new constant has to go before this line, with the comma moved accordingly.
     */
    FIRMWARE_REPORT_VERSION("AliFirmwarePlugin/firmwareReportVersion");
    /**
     * Set once by the constructor and never reassigned. Every constant passes a string literal, so
     * the field is non-null for all of them.
     */
    private final String value;


    /**
     * Enum constructors are private whether or not the modifier is written, so only the constant
     * declarations above can create values.
     */
    private MethodName(final String val) {
        this.value = val;
    }

    /**
     * Returns the full string, including the plugin segment and slash, e.g. Home_Create.getValue()
     * is "AliHomeSDKPlugin/homeCreate".
     */
    public String getValue() {
        return this.value;
    }
}
