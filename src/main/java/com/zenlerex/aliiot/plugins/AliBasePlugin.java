/*
 * Routes Flutter method-channel calls to handlers by method name and offers helpers shared by the
 * Ali plugins. After postInit runs the base setup, subclasses fill methodHandlers in
 * initMethodHandlers; onMethodCall then looks up the handler, parses the string argument as JSON
 * into a map and passes it along with the Result. The ErrorCode and MethodName overloads only
 * unwrap enum values before delegating to overloads taking the raw values, and invokeApi forwards
 * an API call through AliApiSDKPlugin's shared instance and answers the Result from its callback.
 */
package com.zenlerex.aliiot.plugins;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.zenlerex.aliiot.model.AliApiVersion;
import com.zenlerex.aliiot.model.ApiRequestUrlEnum;
import com.zenlerex.aliiot.model.ErrorCode;
import com.zenlerex.aliiot.model.MethodName;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

public abstract class AliBasePlugin extends BasePlugin {
    // channel methods
    protected final Map<String, IMethodHandler> methodHandlers = new HashMap();

    protected abstract void initMethodHandlers();

    /**
     * Converts the ErrorCode to its value and passes the message resource id and details on
     * unchanged.
     */
    protected void methodChannelFail(Result result, ErrorCode code, int resId, Object details) {
        this.methodChannelFail(result, code.getValue(), resId, details);
    }

    protected void methodChannelFail(Result result, ErrorCode code, String message, Object details) {
        this.methodChannelFail(result, code.getValue(), message, details);
    }

    protected void methodChannelFail(Result result, ErrorCode code, int resId) {
        this.methodChannelFail(result, code.getValue(), resId);
    }

    @Override
    protected void postInit() {
        super.postInit();
        this.initMethodHandlers();
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        IMethodHandler handler = this.methodHandlers.get(call.method);
        if (handler == null) {
            Log.e(this.TAG, "no handler found for method: " + call.method);
            result.notImplemented();
        } else {
            Log.i(this.TAG, String.format("on method call: %s, arguments; %s", call.method, call.arguments));

            Map<String, Object> args;
            // Arguments must arrive as one JSON object string. A non-string argument
            // (ClassCastException) or malformed JSON falls into the catch, and the handler still
            // runs with an empty map, so handlers must cope with missing keys.
            try {
                JSONObject params = JSON.parseObject((String) call.arguments());
                args = params.getInnerMap();
            } catch (RuntimeException e) {
                Log.e("MethodCall", "call method: " + call.method + "argumengs参数转换有误: " + e.getLocalizedMessage());
                args = new HashMap();
            }

            // The handler owns result and must answer it; nothing here replies after dispatch.
            handler.handle(args, result);
        }
    }

    protected void invokeFlutterChannelMethodWithSuccess(MethodName name, Object arguments) {
        this.invokeFlutterChannelMethodWithSuccess(name.getValue(), arguments);
    }

    protected void invokeFlutterChannelMethodWithFailed(MethodName name, ErrorCode errorCode, int errMessageResId) {
        this.invokeFlutterChannelMethodWithFailed(name.getValue(), errorCode.getValue(), errMessageResId);
    }

    protected void invokeFlutterChannelMethodWithFailed(MethodName name, ErrorCode errorCode, String errMessage) {
        this.invokeFlutterChannelMethodWithFailed(name.getValue(), errorCode.getValue(), errMessage);
    }

    /**
     * Null until pluginBinding is set; otherwise the application context cast to AApplication.
     */
    protected AApplication getAliApplication() {
        return this.pluginBinding == null ? null : (AApplication) this.pluginBinding.getApplicationContext();
    }

    /**
     * Whatever code the server returns, failure is reported with the given errorCode and its
     * message resource id, with the server's message as details; for example a 401 still reports
     * errorCode, though sendToRequest also posts the token-invalid event.
     */
    protected void invokeApi(ApiRequestUrlEnum apiUrl, AliApiVersion version, ErrorCode errorCode, Map<String, Object> params, Result result) {
        AliApiSDKPlugin.getInstance().sendToRequest(apiUrl.getUrl(), params, version.getVersion(), new ApiIoTCallBack() {
            @Override
            public void onSuccess(Object data) {
                methodChannelSuccess(result, data);
            }

            @Override
            public void onFailed(String code, String message) {
                methodChannelFail(result, errorCode, errorCode.getErrorResId(), message);
            }
        });
    }
}
