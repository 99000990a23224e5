// Stand-in for the Living Link OpenAccount login adapter (outside code): which screen login opens,
// OpenAccount's own LoginActivity until another is set.
package com.aliyun.iot.aep.sdk.login.oa;

import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;

public class OALoginAdapter {
    private Class<?> loginClass = LoginActivity.class;

    public void setDefaultLoginClass(Class<?> loginClass) {
        this.loginClass = loginClass;
    }

    public Class<?> getDefaultLoginClass() {
        return loginClass;
    }
}
