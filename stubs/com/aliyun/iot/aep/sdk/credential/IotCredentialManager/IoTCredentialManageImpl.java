// Stand-in for the Living Link credential manager (outside code): a logged-in user gets a fresh
// IoT token and refresh token on every refresh; without one the refresh fails.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import java.util.Map;
import java.util.UUID;

public class IoTCredentialManageImpl implements IoTCredentialManage {
    private static final IoTCredentialManageImpl instance = new IoTCredentialManageImpl();

    public static IoTCredentialManage getInstance(Application application) {
        return instance;
    }

    @Override
    public void asyncRefreshIoTCredential(IoTCredentialListener listener) {
        Map<String, Object> user = LoginBusiness.getUserInfo();
        if (user == null) {
            listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError(401, "no user is logged in"));
            return;
        }
        IoTCredentialData data = new IoTCredentialData();
        data.identity = String.valueOf(user.get("userId"));
        data.iotToken = UUID.randomUUID().toString().replace("-", "");
        data.refreshToken = UUID.randomUUID().toString().replace("-", "");
        listener.onRefreshIoTCredentialSuccess(data);
    }
}
