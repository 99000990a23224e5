// Stand-in for the IoT API client and the Living Link cloud behind it (outside code, a server).
// It answers at once on the caller's thread: before IoTSmart.init every send fails; an iotAuth
// request without a logged-in user answers 401; the bind paths bind through CloudDevices; every
// other path answers the path, API version and params it was asked with, as org.json values.
package com.aliyun.iot.aep.sdk.apiclient;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class IoTAPIClient {

    public void send(IoTRequest request, IoTCallback callback) {
        if (!IoTSmart.isInitialized()) {
            callback.onFailure(request, new IllegalStateException("IoTSmart.init has not been called"));
            return;
        }
        if ("iotAuth".equals(request.getAuthType()) && !LoginBusiness.isLogin()) {
            callback.onResponse(request, response(401, null, "identity is not logged in or the session expired"));
            return;
        }
        try {
            callback.onResponse(request, answer(request));
        } catch (JSONException e) {
            callback.onFailure(request, e);
        }
    }

    private static IoTResponse answer(IoTRequest request) throws JSONException {
        Map<String, Object> params = request.getParams();
        String path = String.valueOf(request.getPath());
        String productKey = text(params.get("productKey"));
        String deviceName = text(params.get("deviceName"));
        boolean bind = path.equals("/awss/token/user/bind") || path.equals("/awss/time/window/user/bind")
                || path.equals("/awss/gprs/user/bind");
        if (!bind) {
            return response(200, new JSONObject().put("path", path).put("apiVersion", request.getAPIVersion())
                    .put("params", new JSONObject(JSON.toJSONString(params))), null);
        }
        if (productKey == null || deviceName == null) {
            return response(460, null, "productKey and deviceName are required");
        }
        boolean tokenBind = path.equals("/awss/token/user/bind");
        if (tokenBind && !CloudDevices.isTokenValid(productKey, deviceName, text(params.get("token")))) {
            return response(6608, null, "token is not valid for " + productKey + "/" + deviceName);
        }
        String iotId = CloudDevices.bind(productKey, deviceName);
        // GPRS binds and the token bind at 1.0.9 (the DDQR call) answer the bare iotId.
        boolean bare = path.equals("/awss/gprs/user/bind") || (tokenBind && "1.0.9".equals(request.getAPIVersion()));
        return response(200, bare ? iotId : new JSONObject().put("iotId", iotId), null);
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }

    private static IoTResponse response(int code, Object data, String message) {
        return new IoTResponse() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public Object getData() {
                return data;
            }

            @Override
            public String getLocalizedMsg() {
                return message;
            }
        };
    }
}
