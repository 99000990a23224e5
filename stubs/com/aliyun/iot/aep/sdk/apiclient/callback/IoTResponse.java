// Stand-in for the IoT API client SDK's cloud reply (outside code): the code, the data as org.json
// values and the message.
package com.aliyun.iot.aep.sdk.apiclient.callback;

public interface IoTResponse {
    int getCode();

    Object getData();

    String getLocalizedMsg();
}
