/*
 * Exposes user-account operations to Flutter over one method channel; initMethodHandlers maps each
 * method name to a handler that takes the call's argument map and its MethodChannel.Result. Most
 * handlers forward the map to AliApiSDKPlugin.sendToRequest with a fixed API path and version,
 * then answer with the returned data or with a failure tagged by an ErrorCode for that operation.
 * The rest call the login, open-account and credential SDKs directly, and answer from their
 * callbacks. Besides answering calls, the class pushes calls to Dart through
 * invokeFlutterChannelMethodWithSuccess when EventBus delivers a token-invalid event or when a
 * login started by login succeeds. The only mutable state is lastClickTime, which login reads and
 * writes to drop rapid repeat calls.
 */
package com.zenlerex.aliiot.plugins;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManage;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.IRefreshSessionCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.MethodName;
import com.zenlerex.aliiot.model.event.EventUserTokenInvalid;
import com.zenlerex.aliiot.model.user.IoTUserCredential;
import com.zenlerex.aliiot.plugins.events.ActivityResultEvent;
import com.zenlerex.aliiot.plugins.utils.LocaleManager;

import de.greenrobot.event.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

/**
 * 用户 SDK基础能力(平台相关)
 *
 */
public class AliUserSDKPlugin extends AliBasePlugin {
    /**
     * Value that getTMallGenieAccount and unbindTMallGenie write into the "accountType" request
     * field; bindTMallGenie does not add it, so callers of that method must supply the field
     * themselves.
     */
    private static final String THIRD_ACCOUNT_TYPE_TAOBAO = "TAOBAO";
    /**
     * Held for oauthLogin, which passes it to LoginBusiness.oauthLogin as the host of the
     * third-party login; no other handler uses it.
     */
    private final Activity activity;
    /**
     * Registration happens in the constructor, so both onEvent methods can be called as soon as
     * the instance exists; the instance is registered with EventBus.getDefault() and with the bus
     * passed in.
     */
    public AliUserSDKPlugin(Activity activity,EventBus eventBus) {
        super();
        EventBus.getDefault().register(this);
        this.activity = activity;
        eventBus.register(this);
    }

    @Override
    protected String getMethodChannelName() {
        // The Dart side must open its channel under this same IoTChannelName.UserSDK value, or
        // none of the handlers below are reached.
        return IoTChannelName.UserSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {
        // Keys are the string values of MethodName; a call whose name is not put here is not
        // dispatched to this class. Since put replaces, a repeated key would keep only the last
        // handler.
        methodHandlers.put(MethodName.User_CheckTokenValidity.getValue(), this::checkTokenValidity);
        methodHandlers.put(MethodName.User_Login.getValue(), this::login);
        methodHandlers.put(MethodName.User_One_Click_Login.getValue(), this::oneClickLogin);
        methodHandlers.put(MethodName.User_LogOut.getValue(), this::logOut);
        methodHandlers.put(MethodName.User_GetUserInfo.getValue(), this::getUserInfo);
        methodHandlers.put(MethodName.User_ModifyUserInfo.getValue(), this::updateUserInfo);
        methodHandlers.put(MethodName.User_RefreshSession.getValue(), this::refreshSession);
        methodHandlers.put(MethodName.User_UploadHeadIcon.getValue(), this::uploadHeadIcon);
        methodHandlers.put(MethodName.User_AuthLogin.getValue(), this::authLogin);
        methodHandlers.put(MethodName.User_OauthLogin.getValue(), this::oauthLogin);

        methodHandlers.put(MethodName.User_ShareQrCodeCreate.getValue(), this::userShareQrCodeCreate);
        methodHandlers.put(MethodName.User_BindDeviceThroughQrCode.getValue(), this::userBindDeviceThroughQrCode);
        methodHandlers.put(MethodName.User_DevicesShare.getValue(), this::userDevicesShare);
        methodHandlers.put(MethodName.User_ShareNoticeListQuery.getValue(), this::userShareNoticeListQuery);
        methodHandlers.put(MethodName.User_ShareRecordQuery.getValue(), this::userShareRecordQuery);
        methodHandlers.put(MethodName.User_DeviceShareCancel.getValue(), this::userDeviceShareCancel);
        methodHandlers.put(MethodName.User_OfSharedConfirmation.getValue(), this::userOfSharedConfirmation);
        methodHandlers.put(MethodName.User_ShareNoticeListClear.getValue(), this::userShareNoticeListClear);
        methodHandlers.put(MethodName.User_PushChannelBind.getValue(), this::userPushChannelBind);
        methodHandlers.put(MethodName.User_PushChannelUnbind.getValue(), this::userPushChannelUnbind);
        methodHandlers.put(MethodName.User_AccountUnregister.getValue(), this::userAccountUnregister);
        methodHandlers.put(MethodName.User_ChangeLanguage.getValue(), this::changeLanguage);
        methodHandlers.put(MethodName.User_TMallAccountGetInfo.getValue(), this::getTMallGenieAccount);
        methodHandlers.put(MethodName.User_TMallAccountUnbind.getValue(), this::unbindTMallGenie);
        methodHandlers.put(MethodName.User_TMallAccountBind.getValue(), this::bindTMallGenie);
    }

    /**
     * EventBus calls this when an EventUserTokenInvalid is posted. It answers no pending call; it
     * starts a call to Dart's User_InValidToken method with null arguments, so Dart learns of the
     * invalid token without having asked.
     */
    public void onEvent(EventUserTokenInvalid eventInvalidToken) {
        Log.i(TAG, "用户身份认证iot token无效");
        invokeFlutterChannelMethodWithSuccess(MethodName.User_InValidToken.getValue(), null);
    }

    /**
     * 刷新iot token
     *
     * @param map    参数
     * @param result 返回值
     */
    private void checkTokenValidity(Map<String, Object> map, MethodChannel.Result result) {
        // Despite its name, this asks the credential manager to refresh the IoT credential
        // asynchronously. The result is answered only from the listener below, so the reply
        // arrives after the refresh completes.
        IoTCredentialManage ioTCredentialManage = IoTCredentialManageImpl.getInstance(getAliApplication());
        if (ioTCredentialManage != null) {
            ioTCredentialManage.asyncRefreshIoTCredential(new IoTCredentialListener() {
                @Override
                public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData) {
                    // Copies identity, iotToken and refreshToken from the refreshed data into an
                    // IoTUserCredential, which becomes the success value sent to Dart.
                    IoTUserCredential userCredential = new IoTUserCredential(ioTCredentialData.identity, ioTCredentialData.iotToken, ioTCredentialData.refreshToken);
                    methodChannelSuccess(result, userCredential);
                }

                @Override
                public void onRefreshIoTCredentialFailed(IoTCredentialManageError ioTCredentialManageError) {
                    Log.e(TAG, "refresh IoTCredentialData failed : " + ioTCredentialManageError);
                    // Any refresh failure is reported as ErrTokenInValidity, with the SDK's error
                    // object as the detail argument.
                    methodChannelFail(result, ErrorCode.ErrTokenInValidity, ErrorCode.ErrTokenInValidity.getErrorResId(), ioTCredentialManageError);
                }
            });
        }
    }

    private void userAccountUnregister(Map<String, Object> map, MethodChannel.Result result) {
        // Sends the channel arguments unchanged as request parameters with API version 1.0.6. Both
        // the server code and the message are logged, but only the message reaches Dart, alongside
        // ErrUserAccountUnregisterFailed.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userAccountUnregisterUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "帐号注销完成: " + data);
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                Log.e(TAG, String.format("帐号注销失败: [code = %s, err = %s]", code, error));
                methodChannelFail(result, ErrorCode.ErrUserAccountUnregisterFailed, ErrorCode.ErrUserAccountUnregisterFailed.getErrorResId(), error);
            }
        });

    }


    private void userPushChannelUnbind(Map<String, Object> map, MethodChannel.Result result) {
        // This handler and the other forwarding handlers below share the same shape. Only the API
        // path, the version string and the ErrorCode differ, and the Dart map is passed through
        // without checks, so the server decides which parameters are required.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userPushChannelUnbindUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserPushChannelUnbindFailed, ErrorCode.ErrUserPushChannelUnbindFailed.getErrorResId(), error);
            }
        });
    }

    private void userPushChannelBind(Map<String, Object> map, MethodChannel.Result result) {
        // Uses the same version, 1.0.6, as the unbind call above; on failure, Dart receives
        // ErrUserPushChannelBindFailed and the server's message.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userPushChannelBindUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserPushChannelBindFailed, ErrorCode.ErrUserPushChannelBindFailed.getErrorResId(), error);
            }
        });
    }


    private void userShareNoticeListClear(Map<String, Object> map, MethodChannel.Result result) {
        // Failure is reported as ErrUserShareNoticeListClearFailed with the resource id and the
        // server's message; the server code is dropped.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userShareNoticeListClearUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserShareNoticeListClearFailed, ErrorCode.ErrUserShareNoticeListClearFailed.getErrorResId(), error);
            }
        });
    }

    private void userOfSharedConfirmation(Map<String, Object> map, MethodChannel.Result result) {
        // This endpoint and userDeviceShareCancel are sent with version 1.0.7 rather than 1.0.6.
        // The version is chosen per path, so moving a handler to another path means choosing its
        // version too.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userOfSharedConfirmationUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_7.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserOfSharedConfirmationFailed, ErrorCode.ErrUserOfSharedConfirmationFailed.getErrorResId(), error);
            }
        });
    }

    private void userDeviceShareCancel(Map<String, Object> map, MethodChannel.Result result) {
        // Version 1.0.7 as well; on failure, Dart receives ErrUserDeviceShareCancelFailed.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDeviceShareCancelUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_7.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserDeviceShareCancelFailed, ErrorCode.ErrUserDeviceShareCancelFailed.getErrorResId(), error);
            }
        });
    }

    private void userShareRecordQuery(Map<String, Object> map, MethodChannel.Result result) {
        // The only request in this class sent with version 1.0.0.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userShareRecordQueryUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_0.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserShareRecordQueryFailed, ErrorCode.ErrUserShareRecordQueryFailed.getErrorResId(), error);
            }
        });
    }

    private void userShareNoticeListQuery(Map<String, Object> map, MethodChannel.Result result) {
        // The only request in this class sent with version 1.0.9.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userShareNoticeListQueryUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_9.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserShareNoticeListQueryFailed, ErrorCode.ErrUserShareNoticeListQueryFailed.getErrorResId(), error);
            }
        });
    }

    private void userDevicesShare(Map<String, Object> map, MethodChannel.Result result) {
        // Sent with version 1.0.8, like userBindDeviceThroughQrCode below.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userDevicesShareUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_8.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserDevicesShareFailed, ErrorCode.ErrUserDevicesShareFailed.getErrorResId(), error);
            }
        });
    }


    private void userBindDeviceThroughQrCode(Map<String, Object> map, MethodChannel.Result result) {
        // Version 1.0.8; unlike most handlers, the failure path forwards the server's own code
        // instead of a resource id.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userBindDeviceThroughQrCodeUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_8.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                // The server code string goes where other handlers pass getErrorResId(), so Dart
                // sees the raw server code next to ErrUserBindDeviceThroughQrCodeFailed.
                methodChannelFail(result, ErrorCode.ErrUserBindDeviceThroughQrCodeFailed, code, error);
            }
        });
    }

    private void userShareQrCodeCreate(Map<String, Object> map, MethodChannel.Result result) {
        // Version 1.0.6; like the QR-code bind above, failures carry the server code rather than a
        // resource id.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userShareQrCodeCreateUrl.getUrl(), map, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserShareQrCodeCreateFailed, code, error);
            }
        });
    }


    /**
     * 登录
     *
     * @param map    参数
     * @param result 参数回调
     */
    private void login(Map<String, Object> map, MethodChannel.Result result) {
        long currentTime = System.currentTimeMillis();
        // Calls arriving within DEBOUNCE_DELAY of the last accepted call start no second login and
        // reply true at once, as the running one did. lastClickTime moves only when a call is
        // accepted. For example, calls at 1000, 1400 and 1600 ms: the second is dropped (400 <
        // 500) and the third is accepted (600 >= 500). Since lastClickTime starts at 0, the first
        // call always passes.
        if (currentTime - lastClickTime < DEBOUNCE_DELAY) {
            methodChannelSuccess(result, true);
            return;
        }
        lastClickTime = currentTime;

        // The outcome of the login is not carried by result. Success is pushed to Dart later as a
        // call to User_UserLoginSuccess with true. Failure is only logged, so Dart gets no call
        // when the login fails.
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "user login success");
                invokeFlutterChannelMethodWithSuccess(MethodName.User_UserLoginSuccess.getValue(), true);
            }

            @Override
            public void onLoginFailed(int code, String message) {
                Log.e(TAG, "user login failed: " + message);
            }
        });
        // Answered right after the login is started, before either callback runs, so true here
        // means only that a login was started or that a repeat call was dropped.
        methodChannelSuccess(result, true);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(Map<String, Object> map, MethodChannel.Result result) {
        // Answered synchronously with whatever LoginBusiness.getUserInfo() returns at that moment;
        // the argument map is ignored.
        methodChannelSuccess(result, LoginBusiness.getUserInfo());
    }


    private void logOut(Map<String, Object> map, MethodChannel.Result result) {
        // Unlike login, this answers result from the SDK callback, so Dart waits for the logout to
        // finish and gets ErrLogOutFailed with the SDK message on failure.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Log.i(TAG, "user logout success");
                methodChannelSuccess(result, true);
            }

            @Override
            public void onLogoutFailed(int code, String message) {
                Log.e(TAG, "user logout failed: " + message);
                methodChannelFail(result, ErrorCode.ErrLogOutFailed, ErrorCode.ErrLogOutFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * 修改用户信息。
     *
     * @param map    参数
     * @param result 参数回调
     */
    private void updateUserInfo(Map<String, Object> map, MethodChannel.Result result) {

        // The whole channel argument map is handed to updateProfile as the profile fields. The
        // application context is used here, not the activity, and success answers true without
        // returning the session.
        OpenAccountUIService accountUIService = OpenAccountSDK.getService(OpenAccountUIService.class);
        accountUIService.updateProfile(getApplication(), map, new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                Log.i(TAG, "user modifyInfo success");
                methodChannelSuccess(result, true);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e(TAG, "user modifyInfo failed: " + message);
                methodChannelFail(result, ErrorCode.ErrUpdateUserInfoFailed, ErrorCode.ErrUpdateUserInfoFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * 上传头像。
     *
     * @param map    参数
     * @param result 参数回调
     */
    private void uploadHeadIcon(Map<String, Object> map, MethodChannel.Result result) {
        // containsKey is true even when the value stored under "avatarUrl" is null, so a null
        // value passes this check. The same updateProfile call as updateUserInfo follows,
        // differing only in the error code it reports.
        if (map.containsKey("avatarUrl")) {
            OpenAccountUIService accountUIService = OpenAccountSDK.getService(OpenAccountUIService.class);
            accountUIService.updateProfile(getApplication(), map, new LoginCallback() {
                @Override
                public void onSuccess(OpenAccountSession session) {
                    Log.i(TAG, "user modifyInfo success");
                    methodChannelSuccess(result, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    Log.e(TAG, "user modifyInfo failed: " + message);
                    methodChannelFail(result, ErrorCode.ErrUploadHeadIconFailed, ErrorCode.ErrUploadHeadIconFailed.getErrorResId(), message);
                }
            });
        } else {
            Log.e(TAG, "channel argument can not find map['avatarUrl'] value, please put 'avatarUrl' value into the map");
            // A missing "avatarUrl" key fails at once with ErrUploadHeadIconFailed, and no SDK
            // call is made.
            methodChannelFail(result, ErrorCode.ErrUploadHeadIconFailed, ErrorCode.ErrUploadHeadIconFailed.getErrorResId(), "channel argument can not find map['avatarUrl'] value, please put 'avatarUrl' value into the map");
        }
    }

    /**
     * 刷新Session
     *
     * @param map    参数
     * @param result 参数回调
     */
    private void refreshSession(Map<String, Object> map, MethodChannel.Result result) {
        // Answered from the SDK callback. The failure callback carries no code or message, so Dart
        // only learns ErrRefreshSessionFailed.
        LoginBusiness.refreshSession(true, new IRefreshSessionCallback() {
            @Override
            public void onRefreshSuccess() {
                Log.i(TAG, "刷新Session成功");
                methodChannelSuccess(result, true);
            }

            @Override
            public void onRefreshFailed() {
                Log.i(TAG, "刷新Session失败");
                methodChannelFail(result, ErrorCode.ErrRefreshSessionFailed, ErrorCode.ErrRefreshSessionFailed.getErrorResId(), "");
            }
        });
    }


    /**
     * 授权码登录
     *
     * @param map    参数
     * @param result 参数回调
     */
    private void authLogin(Map<String, Object> map, MethodChannel.Result result) {
        // Objects.requireNonNull throws a NullPointerException when "authCode" is absent or null,
        // before any SDK call or reply. The toString() call lets non-string values through; a
        // number 123 is sent as "123".
        LoginBusiness.authCodeLogin(Objects.requireNonNull(map.get("authCode")).toString(), new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "user authlogin success");
                methodChannelSuccess(result, true);
            }

            @Override
            public void onLoginFailed(int code, String message) {
                Log.e(TAG, "user authlogin failed: " + message);
                methodChannelFail(result, ErrorCode.ErrAuthLoginFailed, ErrorCode.ErrAuthLoginFailed.getErrorResId(), message);
            }
        });
    }

    /**
     * 第三方授权登录
     *
     * @param map    参数
     * @param result 参数回调
     */
    private void oauthLogin(Map<String, Object> map, MethodChannel.Result result) {
        // Needs the activity given to the constructor. Success and failure both answer result.
        // Failure reuses ErrAuthLoginFailed, so by error code alone Dart cannot tell it apart from
        // an authLogin failure.
        LoginBusiness.oauthLogin(activity, new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "user oauthLogin success");
                methodChannelSuccess(result, true);
            }

            @Override
            public void onLoginFailed(int code, String message) {
                Log.e(TAG, "user oauthLogin failed: " + message);
                methodChannelFail(result, ErrorCode.ErrAuthLoginFailed, ErrorCode.ErrAuthLoginFailed.getErrorResId(), message);
            }
        });
    }


    private void changeLanguage(Map<String, Object> map, MethodChannel.Result result) {
        // The value may be of any type; it is turned into a string with toString() before being
        // passed to LocaleManager.
        Object languageObject = map.get("language");

        if (languageObject == null) {
            // A missing or null "language" fails with ErrParamMissing, and the locale is left
            // unchanged.
            methodChannelFail(result, ErrorCode.ErrParamMissing, ErrorCode.ErrParamMissing.getErrorResId());
            return;
        }
        AApplication application = getAliApplication();
        if (application == null) {
            return;
        }
        // The locale is set on the application object returned by getAliApplication(); success
        // answers true once setCurrentLanguage returns.
        LocaleManager.setCurrentLanguage(application, languageObject.toString());
        methodChannelSuccess(result, true);
    }

    private void getTMallGenieAccount(Map<String, Object> map, MethodChannel.Result result) {
        // Writes into the caller's argument map, replacing any "accountType" Dart sent, so this
        // request always carries THIRD_ACCOUNT_TYPE_TAOBAO.
        map.put("accountType", THIRD_ACCOUNT_TYPE_TAOBAO);
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userGetThirdPartyStatus.getUrl(), map, AliApiVersion.ApiVersion_1_0_6.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserCheckTMallGenieBindStatusFailed, ErrorCode.ErrUserCheckTMallGenieBindStatusFailed.getErrorResId(), error);
            }
        });
    }


    private void bindTMallGenie(Map<String, Object> map, MethodChannel.Result result) {
        // The map is sent as received, with no "accountType" added, and with version 1.0.5.
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userBindThirdPartyAccount.getUrl(), map, AliApiVersion.ApiVersion_1_0_5.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserBindTMallGenieFailed, ErrorCode.ErrUserBindTMallGenieFailed.getErrorResId(), error);
            }
        });
    }


    private void unbindTMallGenie(Map<String, Object> map, MethodChannel.Result result) {
        // As in getTMallGenieAccount, the incoming map is changed in place before sending; version
        // 1.0.5 matches bindTMallGenie.
        map.put("accountType", THIRD_ACCOUNT_TYPE_TAOBAO);
        AliApiSDKPlugin.getInstance().sendToRequest(ApiRequestUrlEnum.userUnbindThirdPartyAccount.getUrl(), map, AliApiVersion.ApiVersion_1_0_5.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String error) {
                methodChannelFail(result, ErrorCode.ErrUserUnbindTMallGenieFailed, ErrorCode.ErrUserUnbindTMallGenieFailed.getErrorResId(), error);
            }
        });
    }

    /**
     * Time in milliseconds from System.currentTimeMillis() of the last login call that was
     * accepted; only login reads or writes it.
     */
    private long lastClickTime = 0L;
    /**
     * Length of the login debounce window in milliseconds.
     */
    private static final long DEBOUNCE_DELAY = 500L;

    public void onEvent(ActivityResultEvent event) {
        // Only events whose request code equals 9001 are handled; all other activity results are
        // ignored here.
        if (event.getRequestCode() == 9001) {
            Log.d(TAG, String.format("google sign-in result: %s", event));
            // 将 onActivityResult() 的结果交给 OauthService 处理
            OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
            // Request code, result code and intent are passed through unchanged.
            oauthService.authorizeCallback(event.getRequestCode(), event.getResultCode(), event.getIntent());
        }
    }

    /**
     * flutter 预留的 oneClickLogin 接口
     */
    private void oneClickLogin(Map<String, Object> map, MethodChannel.Result result) {
        // 不处理预留接口
    }


}
