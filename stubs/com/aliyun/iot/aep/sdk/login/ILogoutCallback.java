// Stand-in for the Living Link logout callback (outside code).
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String message);
}
