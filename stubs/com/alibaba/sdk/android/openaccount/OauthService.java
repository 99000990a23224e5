// Stand-in for OpenAccount's OAuth service (outside code): authorize opens the third-party
// authorization page for result (request code 9001); authorizeCallback gets that page's result:
// RESULT_OK signs the user in, any other result fails the pending login.
package com.alibaba.sdk.android.openaccount;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public class OauthService {
    public static final String ACTION_OAUTH = "com.alibaba.sdk.android.openaccount.OAUTH";
    public static final int REQUEST_CODE = 9001;
    private LoginCallback pending;

    public void authorize(Activity activity, LoginCallback callback) {
        pending = callback;
        activity.startActivityForResult(new Intent(ACTION_OAUTH), REQUEST_CODE);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        LoginCallback callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            String account = data == null ? null : data.getStringExtra("account");
            callback.onSuccess(OpenAccountSDK.signIn("oauth:" + (account == null ? "user" : account)));
        } else {
            callback.onFailure(resultCode, "authorization was not granted");
        }
    }
}
