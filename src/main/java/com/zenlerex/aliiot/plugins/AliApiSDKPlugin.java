/*
 * Sends authenticated HTTPS calls through the Aliyun IoT API client and turns each reply into an
 * ApiIoTCallBack call. Both senders read the application from the plugin binding, add the current
 * language, build an IoTRequest with iotAuth, and send it through a fresh IoTAPIClientFactory
 * client. A 200 reply goes to onSuccess with its data; any other code goes to onFailed, and a 401
 * also posts EventUserTokenInvalid on the default EventBus first. Its Flutter channel registers no
 * handlers, so other Java code reaches it through the shared instance.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.IoTChannelName;
import com.zenlerex.aliiot.model.device.IoTBindDeviceDDQRRequest;
import com.zenlerex.aliiot.model.event.EventUserTokenInvalid;
import com.zenlerex.aliiot.plugins.utils.LocaleManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AliApiSDKPlugin extends  AliBasePlugin {
    /**
     * Lazily created shared instance used by AliBasePlugin.invokeApi; getInstance builds it on the
     * first call and returns the same object afterwards.
     */
    private static AliApiSDKPlugin _instance;
    public static AliApiSDKPlugin getInstance() {
        if (_instance == null){
            _instance = new AliApiSDKPlugin();
        }
        return _instance;
    }

    /***
     * 发起aliiot的request请求
     * @param path 路径
     * @param params 参数
     * @param version 版本
     * @param callBack 请求结果回调
     */
    public void sendToRequest(String path, Map<String, Object> params, String version,final ApiIoTCallBack callBack)
    {
        // The application comes from this instance's plugin binding; without it the method logs
        // and returns, and neither callback is called.
        AApplication application = getAliApplication();
        if (application == null) {
            Log.e(TAG, "application is NULL!!");
            return;
        }
        // The language from LocaleManager is added as one more param on top of the caller's map,
        // so every request carries it.
        String language = LocaleManager.getCurrentLanguage(application);
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setApiVersion(version)
                .setPath(path)
                .setParams(params)
                .addParam("language", language)
                .setAuthType("iotAuth")
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // A transport exception becomes onFailed with ErrApiRequestFailed's code and the
                // exception's text, not an HTTP code.
                callBack.onFailed(ErrorCode.ErrApiRequestFailed.getValue(), e.toString());
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // Only exactly 200 counts as success; for example 401 posts the token-invalid
                // event and then calls onFailed("401", localized message), while 500 just calls
                // onFailed("500", localized message).
                if(response.getCode() == 200) {
                    callBack.onSuccess(response.getData());
                } else {
                    if (response.getCode() == 401) {
                        // 用户认证失效
                        EventBus.getDefault().post(new EventUserTokenInvalid());
                    }
                    callBack.onFailed(String.valueOf(response.getCode()), response.getLocalizedMsg());

                }
            }
        });
    }


    /**
     * Binds a device from a DDQR request, using the fixed bindDeviceDDQR path and the
     * ApiVersion_1_0_9 version instead of caller-given ones. The request's own callbacks are not
     * used; results go to callBack with the same 200 and 401 handling as sendToRequest.
     */
    public void ddqrSendToRequest(IoTBindDeviceDDQRRequest request,final ApiIoTCallBack callBack)
    {
        AApplication application = getAliApplication();
        if (application == null) {
            Log.e(TAG, "application is NULL!!");
            return;
        }
        String language = LocaleManager.getCurrentLanguage(application);
        // insideClientId and insideToken go into a nested map sent as the single extraParams
        // param, while the other request fields are top-level params.
        Map<String,String> params = new HashMap<>();
        params.put("insideClientId", request.insideClientId);
        params.put("insideToken", request.insideToken);

        IoTRequest iotRequest = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(ApiRequestUrlEnum.bindDeviceDDQR.getUrl())
                .setApiVersion(AliApiVersion.ApiVersion_1_0_9.getVersion())
                .setAuthType("iotAuth")
                .addParam("homeId", request.homeId)
                .addParam("productKey", request.productKey)
                .addParam("token", request.token)
                .addParam("deviceName", request.deviceName)
                .addParam("extraParams", params)
                .addParam("language", language)
                .build();
        new IoTAPIClientFactory().getClient().send(iotRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callBack.onFailed(ErrorCode.ErrApiRequestFailed.getValue(), e.toString());
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if(response.getCode() == 200) {
                    callBack.onSuccess(response.getData());
                } else {
                    if (response.getCode() == 401) {
                        // 用户认证失效
                        EventBus.getDefault().post(new EventUserTokenInvalid());
                    }
                    callBack.onFailed(String.valueOf(response.getCode()), response.getLocalizedMsg());

                }
            }
        });

    }

    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.ApiSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {

    }
}
