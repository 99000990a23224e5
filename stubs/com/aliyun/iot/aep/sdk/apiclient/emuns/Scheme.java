// Stand-in for the IoT API client SDK's request scheme (outside code): the project only sends HTTPS.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
