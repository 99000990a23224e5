// Stand-in for the Living Link credential manager interface (outside code).
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

public interface IoTCredentialManage {
    void asyncRefreshIoTCredential(IoTCredentialListener listener);
}
