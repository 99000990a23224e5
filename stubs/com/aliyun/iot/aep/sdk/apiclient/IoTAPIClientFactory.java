// Stand-in for the IoT API client SDK's factory (outside code): getClient gives the client that
// sends requests to the cloud stand-in.
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {
    public IoTAPIClient getClient() {
        return new IoTAPIClient();
    }
}
