// Stand-in for the Living Link LoginBusiness (outside code), over the OpenAccount sign-in
// stand-in: login opens the adapter's login screen and calls back when the user logs in there;
// authCodeLogin signs in with a non-empty code; oauthLogin goes through OauthService; logout and
// refreshSession need a logged-in user; getUserInfo is the session's user, or null.
package com.aliyun.iot.aep.sdk.login;

import android.app.Activity;
import android.app.Application;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.oa.OALoginAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginBusiness {
    private static final OALoginAdapter adapter = new OALoginAdapter();

    /** Whether a user is logged in (used by the cloud stand-in for iotAuth requests). */
    public static boolean isLogin() {
        return OpenAccountSDK.getSession() != null;
    }

    public static OALoginAdapter getLoginAdapter() {
        return adapter;
    }

    public static void login(ILoginCallback callback) {
        Application application = IoTSmart.getApplication();
        if (application == null) {
            callback.onLoginFailed(-1, "IoTSmart is not initialized");
            return;
        }
        OpenAccountSDK.getService(OpenAccountUIService.class)
                .showLogin(application, adapter.getDefaultLoginClass(), relay(callback));
    }

    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        if (authCode == null || authCode.isEmpty()) {
            callback.onLoginFailed(-1, "authCode is empty");
            return;
        }
        OpenAccountSDK.signIn("authCode:" + authCode);
        callback.onLoginSuccess();
    }

    public static void oauthLogin(Activity activity, ILoginCallback callback) {
        OpenAccountSDK.getService(OauthService.class).authorize(activity, relay(callback));
    }

    public static void logout(ILogoutCallback callback) {
        if (!isLogin()) {
            callback.onLogoutFailed(-1, "no user is logged in");
            return;
        }
        OpenAccountSDK.signOut();
        callback.onLogoutSuccess();
    }

    public static void refreshSession(boolean force, IRefreshSessionCallback callback) {
        if (isLogin()) {
            callback.onRefreshSuccess();
        } else {
            callback.onRefreshFailed();
        }
    }

    public static Map<String, Object> getUserInfo() {
        OpenAccountSession session = OpenAccountSDK.getSession();
        return session == null ? null : new LinkedHashMap<>(session.getUser());
    }

    private static LoginCallback relay(ILoginCallback callback) {
        return new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                callback.onLoginSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onLoginFailed(code, message);
            }
        };
    }
}
