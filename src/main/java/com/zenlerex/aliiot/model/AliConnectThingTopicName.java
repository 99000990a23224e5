/*
 * Names the device topic suffixes for properties, events, status and gateway sub-device status,
 * each returned as a fixed path by getTopic.
 */
package com.zenlerex.aliiot.model;

public enum AliConnectThingTopicName {
    /**
     * 设备属性
     */
    ThingProperties("/thing/properties"),
    /*
     * 设备事件
     * */
    ThingEvents("/thing/events"),
    /*
     * 设备状态
     * */
    ThingStatus("/thing/status"),
    /*
     * 网关子设备上下线（网关相关）
     * */
    ThingTopoStatusOfSubDevice("/thing/topo/add/status"),
    /**
     * The lone semicolon ends the constant list after the trailing comma.
     */
    ;

    private final String _topic;

    AliConnectThingTopicName(String topic) {
        _topic = topic;
    }

    public String getTopic() {
        return _topic;
    }
}
