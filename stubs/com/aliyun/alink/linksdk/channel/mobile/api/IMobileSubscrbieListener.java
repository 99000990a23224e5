// Stand-in for the IoT SDK's mobile push channel (outside code): the outcome of a subscribe or
// unsubscribe, per topic; needUISafety asks for it on the main thread.
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;

public interface IMobileSubscrbieListener {
    void onSuccess(String topic);

    void onFailed(String topic, AError error);

    boolean needUISafety();
}
