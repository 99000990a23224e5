/*
 * Customizes the OpenAccount login screen according to the build's LOGIN_TYPE and REGION_TYPE. It
 * hides the SMS-code and OAuth entries and sets the login field hint. For REGION_TYPE 0 it
 * replaces the register and reset-password handlers with ones that branch on LOGIN_TYPE. The
 * chosen phone country code is saved in UserPreference, restored on create, and used by getLoginId
 * to prefix numeric logins.
 */
package com.zenlerex.aliiot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.RequestCode;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.zenlerex.aliiot.BuildConfig;
import com.zenlerex.aliiot.R;
import com.zenlerex.aliiot.plugins.utils.UserPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OALoginActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE hides the views but keeps their layout space.
        loginWithSmsCodeTV.setVisibility(View.INVISIBLE);
        oauthWidget.setVisibility(View.INVISIBLE);

        if (BuildConfig.LOGIN_TYPE == 1) {
            loginIdEdit.getEditText().setHint(R.string.sdk_login_phone_number);
        } else if (BuildConfig.LOGIN_TYPE == 2) {
            loginIdEdit.getEditText().setHint(R.string.sdk_login_emial);
            // Only email mode changes foreign-mobile support on the input box.
            loginIdEdit.getInputBoxWithClear().setSupportForeignMobile(this, null, false);
        } else if (BuildConfig.LOGIN_TYPE == 3) {
            loginIdEdit.getEditText().setHint(R.string.sdk_login_phone_number_or_emial);
        }

        if (BuildConfig.REGION_TYPE == 0) {
            registerTV.setOnClickListener(this::onRegisterClick);
            resetPasswordTV.setOnClickListener(this::onResetPasswordClick);
        }

        String defaultCode = UserPreference.getInstance().getCountryCode(this, "");
        // An empty stored code leaves the country code view as the parent set it.
        if (!defaultCode.isEmpty()) {
            setCountryCodeText(defaultCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the country selector are persisted; the code is read from the
        // "countryCode" extra and ignored when absent.
        if (requestCode == RequestCode.MOBILE_COUNTRY_SELECTOR_REQUEST) {
            if (data != null) {
                String code = data.getStringExtra("countryCode");
              if (code != null) {
                UserPreference.getInstance().setCountryCode(this, code);
              }
            }
        }
    }

    @Override
    protected String getLoginId() {

        if (loginIdEdit == null) {
            return "";
        }
        String loginId = loginIdEdit.getEditText().getText().toString();

        // Only input made of digits and hyphens is treated as a phone number; e-mail addresses and
        // other text are returned as typed.
        Pattern patternNum = Pattern.compile("^[\\d-]+$");// 判断是数字的正则表达式
        Matcher isNum = patternNum.matcher(loginId);
        if (isNum.matches()){
            String mobileLocationCode = loginIdEdit.getInputBoxWithClear().getMobileLocationCode();
            // Code 86 and an empty code add no prefix. Example: "13800000000" with code 852
            // returns "852-13800000000", and with 86 it returns "13800000000".
            if (!TextUtils.isEmpty(mobileLocationCode) && !TextUtils.equals("86", mobileLocationCode)) {
                return mobileLocationCode + "-" + loginId;
            }
        }
        return loginId;
    }

    protected void onRegisterClick(View view) {

        // For a LOGIN_TYPE other than 1 to 3 the array stays empty and the dialog shows only its
        // title.
        String[] items = new String[]{};


        if (BuildConfig.LOGIN_TYPE == 1) { // 手机
            // registerUser runs in the setCountry callback, once a country is picked.
            IoTSmart.showCountryList(area -> {
                IoTSmart.setCountry(area, result -> {
                    registerUser(view);
                });
            });
            Log.d("test", "test item 1");
            return;
        } else if (BuildConfig.LOGIN_TYPE == 2) {// 邮箱
            OpenAccountSDK.getService(OpenAccountUIService.class).showEmailRegister(this, null);
            Log.d("test", "test item 2");
            return;
        } else if (BuildConfig.LOGIN_TYPE == 3) { // 手机 + 邮箱
            items = new String[]{
                getString(R.string.login_str_1001),
                getString(R.string.login_str_1002)
            };
            Log.d("test", "test item 3");
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
            .setItems(items, (v, i) -> {
                // Either choice first asks for a country, then shows and saves its code; item 0
                // opens phone registration and item 1 e-mail registration.
                IoTSmart.showCountryList(area -> {
                    IoTSmart.setCountry(area, result -> {
                        Log.d("oa", "选择国家: " + area.areaName);
                        setCountryCodeText(area.code);
                        UserPreference.getInstance().setCountryCode(this, area.code);
                        if(i == 0)registerUser(view);
                        else  OpenAccountSDK.getService(OpenAccountUIService.class).showEmailRegister(this, null);

                    });

                });
                 })
            .setTitle(R.string.login_str_1000)
            .setCancelable(true)
            .create();
        dialog.show();
    }

    protected void onResetPasswordClick(View view) {
        String[] items = new String[]{};
        // Unlike registration, reset asks for no country.
        if (BuildConfig.LOGIN_TYPE == 1) { // 手机
            forgetPassword(view);
            return;
        } else if (BuildConfig.LOGIN_TYPE == 2) {// 邮箱
            OpenAccountSDK.getService(OpenAccountUIService.class).showEmailResetPassword(this, null);
            return;
        } else if (BuildConfig.LOGIN_TYPE == 3) { // 手机 + 邮箱
            items = new String[]{
                getString(R.string.login_str_1004),
                getString(R.string.login_str_1005)
            };
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setItems(items, (v, i) -> {
                    // Item 0 is the phone reset and any other index the e-mail reset, matching the
                    // order of items.
                    if (i == 0) {
                        forgetPassword(view);
                    } else {
                        OpenAccountSDK.getService(OpenAccountUIService.class).showEmailResetPassword(this, null);
                    }
                })
                .setTitle(R.string.login_str_1003)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    private void setCountryCodeText(String code) {
        // The country code view is looked up by name inside the input box and cast to TextView.
        TextView countryCodeTV = (TextView) loginIdEdit.getInputBoxWithClear().findViewById("edt_chosed_country_num");
        countryCodeTV.setText(code);
    }
}
