// Stand-in for the IoT SDK's device panel (outside code): receives what a subscribed device
// notifies (topic and JSON text).
package com.aliyun.alink.linksdk.tmp.device.panel;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object data);
}
