/*
 * Defines twelve fixed channel name strings, one per SDK area, each made of a shared prefix and a
 * suffix such as iot_user_sdk; getValue returns the string unchanged.
 */
package com.zenlerex.aliiot.model;

public enum IoTChannelName {
    GenericSDK("plugins.linkjob.top/iot_generic_sdk"),//Generic
    UserSDK("plugins.linkjob.top/iot_user_sdk"),//用户
    DeviceSDK("plugins.linkjob.top/iot_device_sdk"),//设备
    BleSDK("plugins.linkjob.top/iot_ble_sdk"),//蓝牙网关
    SceneSDK("plugins.linkjob.top/iot_scene_sdk"),
    BoneSDK("plugins.linkjob.top/iot_bone_sdk"),
    HomeSDK("plugins.linkjob.top/iot_home_sdk"),
    NetworkSDK("plugins.linkjob.top/iot_network_sdk"),
    ConnectSDK("plugins.linkjob.top/iot_connect_sdk"),
    FeedbackSDK("plugins.linkjob.top/iot_feedback_sdk"),
    ApiSDK("plugins.linkjob.top/iot_api_sdk"),
    FirmwareSDK("plugins.linkjob.top/iot_firmware_sdk");

    private final String value;

    IoTChannelName(String value) {
        this.value = value;
    }

    /**
     * Renaming a constant leaves its string unchanged, but editing the string changes the channel
     * name every caller receives.
     */
    public String getValue() {
        return value;
    }
}
