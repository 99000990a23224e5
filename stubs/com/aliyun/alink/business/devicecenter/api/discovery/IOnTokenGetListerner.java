// Stand-in for the device-center SDK's token listener (outside code, phone-side provisioning).
package com.aliyun.alink.business.devicecenter.api.discovery;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public interface IOnTokenGetListerner {
    void onSuccess(GetTokenResult getTokenResult);

    void onFail(DCErrorCode dcErrorCode);
}
