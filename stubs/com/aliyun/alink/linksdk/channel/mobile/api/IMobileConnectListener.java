// Stand-in for the IoT SDK's mobile push channel (outside code): told the channel's connection state.
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileConnectListener {
    void onConnectStateChange(MobileConnectState connectState);
}
