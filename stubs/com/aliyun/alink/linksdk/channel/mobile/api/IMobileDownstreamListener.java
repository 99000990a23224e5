// Stand-in for the IoT SDK's mobile push channel (outside code): receives the messages the cloud
// pushes on the topics it accepts in shouldHandle.
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {
    void onCommand(String topic, String data);

    boolean shouldHandle(String topic);
}
