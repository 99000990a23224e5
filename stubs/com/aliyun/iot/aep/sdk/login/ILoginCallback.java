// Stand-in for the Living Link login callback (outside code).
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String message);
}
