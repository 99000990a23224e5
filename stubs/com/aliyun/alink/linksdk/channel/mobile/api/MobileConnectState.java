// Stand-in for the IoT SDK's mobile push channel (outside code): the channel's connection state.
package com.aliyun.alink.linksdk.channel.mobile.api;

public enum MobileConnectState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
