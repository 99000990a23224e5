/*
 * Base for Flutter plugins. On engine attach it stores the binding, creates a MethodChannel named
 * by the subclass, registers itself as that channel's handler, and then runs the postInit hook.
 * Replies go back through methodChannelSuccess and methodChannelFail, which wrap data in a
 * ChannelResult and hand its JSON to result.success, so failures also arrive at Dart as successful
 * replies. All reply helpers except the resource-id-only methodChannelFail post to a main-looper
 * Handler, so they may be called from other threads. Activity bindings are tracked across attach,
 * detach and configuration changes.
 */
package com.zenlerex.aliiot.plugins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zenlerex.aliiot.model.ChannelResult;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public abstract class BasePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Built from the runtime class, so every subclass logs under its own full class name.
     */
    protected final String TAG = this.getClass().getName();
    // main thread handler
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    protected FlutterPluginBinding pluginBinding;
    protected BinaryMessenger messenger;
    protected MethodChannel methodChannel;
    protected ActivityPluginBinding activityPluginBinding;
    /**
     * Called once in onAttachedToEngine, before postInit runs, so the name must not depend on
     * state set up in postInit.
     */
    protected abstract String getMethodChannelName();

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        this.pluginBinding = flutterPluginBinding;
        initInstance(flutterPluginBinding.getBinaryMessenger());
        postInit();
    }

    /**
     * post init method, child class can override this to do some init operations.
     */
    protected void postInit() {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        }

        messenger = null;
        pluginBinding = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        this.activityPluginBinding = activityPluginBinding;
    }

    @Override
    public void onDetachedFromActivity() {
        this.activityPluginBinding = null;
    }

    /**
     * Left empty so the old activity binding survives a configuration change until
     * onReattachedToActivityForConfigChanges replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        this.activityPluginBinding = activityPluginBinding;
    }

    /**
     * init plugin instance
     *
     * @param messenger binary messenger
     */
    private void initInstance(BinaryMessenger messenger) {
        methodChannel = new MethodChannel(messenger, getMethodChannelName());
        methodChannel.setMethodCallHandler(this);
        this.messenger = messenger;
    }

    /**
     * get string with string id
     *
     * @param strId string resource id
     * @return content of the string
     */
    protected String getString(int strId) {
        Context context = this.getApplication();
        if (context == null) {
            return "";
        }

        return context.getString(strId);
    }

    protected Context getApplication() {
        if(pluginBinding == null) {
            return null;
        }

        return pluginBinding.getApplicationContext();
    }

    /**
     * Expects call.arguments to be a JSON string. Any other argument type fails at the cast with a
     * ClassCastException.
     */
    protected <T> T parseParameters(MethodCall call, Class<T> tClass) {
        return JSON.parseObject((String) call.arguments, tClass);
    }

    /**
     * Unlike the other reply helpers, this one answers immediately on the calling thread instead
     * of posting to the main thread.
     */
    protected void methodChannelFail(MethodChannel.Result result, String error, int errorMessageResId) {
        result.success(JSON.toJSONString(ChannelResult.fail(error, getString(errorMessageResId))));
    }

    protected void methodChannelSuccess(MethodChannel.Result result, Object data) {
        // The caller name is captured before posting, because inside the lambda the stack belongs
        // to the main looper. At this point stack[0] is getCallerName, stack[1] is this method and
        // stack[2] is its caller.
        final String caller = getCallerName();
        uiThreadHandler.post(() -> {
            // MapSortField writes map keys in sorted order, so identical data gives identical
            // JSON. The failure helpers serialise without this flag.
            String resultStr = JSON.toJSONString(ChannelResult.success(data), SerializerFeature.MapSortField);
            Log.d(TAG, String.format("method channel success: %s, result = %s", caller, resultStr));
            result.success(resultStr);
        });
    }

    protected void methodChannelFail(MethodChannel.Result result, String error, int errorMessageResId, Object data) {
        methodChannelFail(result, error, getString(errorMessageResId), data);
    }

    protected void methodChannelFail(MethodChannel.Result result, String error, String errorMessage, Object data) {
        // When the call comes through the resource-id overload, stack index 2 is that overload
        // rather than the original handler.
        Log.d(TAG, String.format("methodChannelFail caller => %s", getCallerName()));
        uiThreadHandler.post(() -> {
            String resultStr = JSON.toJSONString(ChannelResult.fail(error, errorMessage, data));
            result.success(resultStr);
        });
    }

    // invoke flutter channel
    protected void invokeFlutterChannelMethodWithSuccess(String flutterMethodName, Object data) {
        // With no channel yet, meaning before attach, the event is dropped without notice.
        if (methodChannel == null) {
            return;
        }

        // Serialising before posting fixes the payload at call time, so later changes to data do
        // not affect what Flutter receives.
        final String resultData = JSON.toJSONString(ChannelResult.success(data));
        uiThreadHandler.post(() ->
                methodChannel.invokeMethod(flutterMethodName, resultData));
    }

    // invoke flutter channel
    protected void invokeFlutterChannelMethodWithFailed(String flutterMethodName, String errCode, int errId) {
        if (methodChannel == null) {
            return;
        }

        // The message string is resolved on the calling thread, and it is "" if the plugin is not
        // attached.
        final String resultData = JSON.toJSONString(ChannelResult.fail(errCode, getString(errId)));
        uiThreadHandler.post(() -> methodChannel.invokeMethod(flutterMethodName, resultData));
    }

    // invoke flutter channel
    protected void invokeFlutterChannelMethodWithFailed(String flutterMethodName, String errCode, String errMsg) {
        if (methodChannel == null) {
            return;
        }

        final String resultData = JSON.toJSONString(ChannelResult.fail(errCode, errMsg));
        uiThreadHandler.post(() -> methodChannel.invokeMethod(flutterMethodName, resultData));
    }

    private String getCallerName() {
        // With frames [getCallerName, helper, caller], fewer than three frames gives "". Otherwise
        // the result reads "Class.method" for the caller.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        if(stackTraceElements.length < 3) {
            return "";
        }

        // 获取调用者的堆栈信息
        StackTraceElement callerStackTrace = stackTraceElements[2];
        return String.format("%s.%s", callerStackTrace.getClassName(), callerStackTrace.getMethodName());
    }


}
