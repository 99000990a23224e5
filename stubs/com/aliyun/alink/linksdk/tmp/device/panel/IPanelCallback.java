// Stand-in for the IoT SDK's device panel (outside code): the answer to one panel call, with its
// response as JSON text.
package com.aliyun.alink.linksdk.tmp.device.panel;

public interface IPanelCallback {
    void onComplete(boolean isSuccess, Object response);
}
