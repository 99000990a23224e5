// Stand-in for OpenAccount's UI service (outside code): opens the login screen and tells the
// waiting caller when the user logs in there, updates the signed-in user's profile, and opens the
// email register and reset-password pages.
package com.alibaba.sdk.android.openaccount.ui;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

import java.util.Map;

public class OpenAccountUIService {
    public static final String ACTION_EMAIL_REGISTER = "com.alibaba.sdk.android.openaccount.EMAIL_REGISTER";
    public static final String ACTION_EMAIL_RESET_PASSWORD = "com.alibaba.sdk.android.openaccount.EMAIL_RESET_PASSWORD";
    private LoginCallback screenLogin;

    /** Opens the login screen; callback hears when the user logs in there. */
    public void showLogin(Context context, Class<?> screen, LoginCallback callback) {
        screenLogin = callback;
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Called by the login screen when its id and password are accepted. */
    public void loggedInOnScreen(String loginId) {
        OpenAccountSession session = OpenAccountSDK.signIn(loginId);
        LoginCallback callback = screenLogin;
        screenLogin = null;
        if (callback != null) {
            callback.onSuccess(session);
        }
    }

    public void updateProfile(Context context, Map<String, Object> profile, LoginCallback callback) {
        OpenAccountSession session = OpenAccountSDK.getSession();
        if (session == null) {
            callback.onFailure(401, "no user is logged in");
            return;
        }
        session.getUser().putAll(profile);
        callback.onSuccess(session);
    }

    public void showEmailRegister(Context context, LoginCallback callback) {
        context.startActivity(new Intent(ACTION_EMAIL_REGISTER));
    }

    public void showEmailResetPassword(Context context, LoginCallback callback) {
        context.startActivity(new Intent(ACTION_EMAIL_RESET_PASSWORD));
    }
}
