// Stand-in for OpenAccount's login screen (outside code), the screen OALoginActivity extends. Its
// views are built in code: the login id box (country code + id), password, login button, register,
// reset-password, SMS-login and OAuth links. A non-empty id and password log the user in and close
// the screen; otherwise an error shows and the screen stays. The country code opens the country
// selector page for result; register and reset open the phone register and reset pages.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.RequestCode;

public class LoginActivity extends AppCompatActivity {
    public static final String ACTION_MOBILE_REGISTER = "com.alibaba.sdk.android.openaccount.MOBILE_REGISTER";
    public static final String ACTION_MOBILE_RESET_PASSWORD = "com.alibaba.sdk.android.openaccount.MOBILE_RESET_PASSWORD";
    public static final String ACTION_COUNTRY_SELECTOR = "com.alibaba.sdk.android.openaccount.MOBILE_COUNTRY_SELECTOR";

    protected LoginIdEdit loginIdEdit;
    protected EditText passwordEdit;
    protected Button loginButton;
    protected TextView registerTV;
    protected TextView resetPasswordTV;
    protected TextView loginWithSmsCodeTV;
    protected View oauthWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginIdEdit = new LoginIdEdit(this);
        passwordEdit = new EditText(this);
        passwordEdit.setHint("Password");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = new Button(this);
        loginButton.setText("Login");
        loginButton.setOnClickListener(v -> login());
        registerTV = text("Register");
        registerTV.setOnClickListener(this::registerUser);
        resetPasswordTV = text("Forgot password");
        resetPasswordTV.setOnClickListener(this::forgetPassword);
        loginWithSmsCodeTV = text("Login with SMS code");
        oauthWidget = text("Sign in with another account");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View view : new View[]{loginIdEdit, passwordEdit, loginButton, registerTV, resetPasswordTV,
                loginWithSmsCodeTV, oauthWidget}) {
            root.addView(view);
        }
        setContentView(root);
    }

    private TextView text(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        return view;
    }

    private void login() {
        String loginId = getLoginId();
        if (loginId.isEmpty() || passwordEdit.getText().length() == 0) {
            Toast.makeText(this, "Please enter your account and password", Toast.LENGTH_SHORT).show();
            return;
        }
        OpenAccountSDK.getService(OpenAccountUIService.class).loggedInOnScreen(loginId);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.MOBILE_COUNTRY_SELECTOR_REQUEST && resultCode == RESULT_OK && data != null
                && data.getStringExtra("countryCode") != null) {
            loginIdEdit.getInputBoxWithClear().countryCode.setText(data.getStringExtra("countryCode"));
        }
    }

    public void registerUser(View view) {
        startActivity(new Intent(ACTION_MOBILE_REGISTER));
    }

    public void forgetPassword(View view) {
        startActivity(new Intent(ACTION_MOBILE_RESET_PASSWORD));
    }

    protected String getLoginId() {
        return loginIdEdit.getEditText().getText().toString();
    }

    /** The login id field. */
    public static class LoginIdEdit extends LinearLayout {
        private final InputBoxWithClear inputBox;

        LoginIdEdit(Activity activity) {
            super(activity);
            inputBox = new InputBoxWithClear(activity);
            addView(inputBox);
        }

        public EditText getEditText() {
            return inputBox.editText;
        }

        public InputBoxWithClear getInputBoxWithClear() {
            return inputBox;
        }
    }

    /** The country code (shown while foreign mobiles are supported) and the id text. */
    public static class InputBoxWithClear extends LinearLayout {
        final TextView countryCode;
        final EditText editText;

        InputBoxWithClear(Activity activity) {
            super(activity);
            countryCode = new TextView(activity);
            countryCode.setTag("edt_chosed_country_num");
            countryCode.setText("86");
            countryCode.setOnClickListener(v -> activity.startActivityForResult(
                    new Intent(ACTION_COUNTRY_SELECTOR), RequestCode.MOBILE_COUNTRY_SELECTOR_REQUEST));
            editText = new EditText(activity);
            editText.setHint("Account");
            addView(countryCode);
            addView(editText);
        }

        /** The shown country code, or "" when foreign mobiles are not supported. */
        public String getMobileLocationCode() {
            return countryCode.getVisibility() == VISIBLE ? countryCode.getText().toString() : "";
        }

        public void setSupportForeignMobile(Context context, String code, boolean support) {
            countryCode.setVisibility(support ? VISIBLE : GONE);
            if (code != null) {
                countryCode.setText(code);
            }
        }

        /** The SDK finds its inner views by name. */
        public View findViewById(String name) {
            return findViewWithTag(name);
        }
    }
}
