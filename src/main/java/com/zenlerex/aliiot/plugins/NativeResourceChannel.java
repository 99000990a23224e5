/*
 * Serves native resources to Flutter: the raw bytes of an asset file named by the call argument,
 * and playback of a bundled sound. postInit registers both handlers, builds a SoundPool and starts
 * loading R.raw.deng, keeping the returned sound id for playSound. onDetachedFromEngine runs the
 * base cleanup and then releases the pool. Unknown method names are answered with notImplemented.
 */
package com.zenlerex.aliiot.plugins;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import com.zenlerex.aliiot.R;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供给Flutter获取本地资源的插件
 */
public class NativeResourceChannel extends BasePlugin {
    private final String TAG = this.getClass().getName();

    // channel name
    private static final String CHANNEL_NAME = "plugins.linkjob.top/native_resource_channel";
    private static final String METHOD_NAME_GET_IMAGE = "getNativeImage";// 获取图片
    private static final String METHOD_NAME_PLAY_SOUND = "playSound";// 播放声音

    // 错误码：1001
    private static final String ERR_ILLEGAL_STATE = "1001";

    protected MethodChannel methodChannel;
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private SoundPool soundPool;
    /**
     * Stays 0 until load in postInit returns an id. Loading finishes in the background, so a play
     * that arrives before it completes may be silent.
     */
    private int soundID = 0;

    @Override
    protected String getMethodChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    protected void postInit() {
        super.postInit();
        this.initMethodHandlers();

        // 加载音频文件
        soundPool = new SoundPool.Builder().build();
        Context context = getApplication();
        soundID = soundPool.load(context, R.raw.deng, 1);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The base cleanup runs first, so no further Dart calls reach playSound once the pool is
        // released.
        super.onDetachedFromEngine(binding);
        // postInit makes a new one on the next attach.
        soundPool.release();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler methodCallHandler = methodHandlers.get(call.method);
        if (methodCallHandler == null) {
            Log.e(TAG, "no handler found for method: " + call.method);
            result.notImplemented();
            return;
        }

        Log.i(TAG, String.format("on method call: %s, arguments; %s", call.method, call.arguments));
        methodCallHandler.onMethodCall(call, result);
    }

    protected void initMethodHandlers() {
        methodHandlers.put(METHOD_NAME_GET_IMAGE, this::getNativeImage);
        methodHandlers.put(METHOD_NAME_PLAY_SOUND, this::playSound);
    }

    private void getNativeImage(MethodCall call, MethodChannel.Result result) {
        // getString also needs the binding, so the message in this reply is "".
        if (pluginBinding == null) {
            methodChannelFail(result, ERR_ILLEGAL_STATE, R.string.version_upgrade_str_1001);
            return;
        }

        Log.d(TAG, "call method getNativeImage(): " + call.arguments);
        // The argument's string form is used as a path relative to the app's assets folder.
        String imagePath = call.arguments.toString();
        // 获取asset资源
        Context context = getApplication();
        // Try-with-resources closes the asset stream on both success and failure.
        try (InputStream stream = context.getAssets().open(call.arguments.toString())) {
            int len = stream.available();
            byte[] buffer = new byte[len];
            stream.read(buffer);
            // 返回图片二进制数据
            result.success(buffer);
        } catch (IOException err) {
            Log.e(TAG, String.format("read image failed, img => %s", imagePath), err);
            // The failure carries the exception's message and the requested path as data, and is
            // posted to the main thread.
            methodChannelFail(result, ERR_ILLEGAL_STATE, err.getMessage(), imagePath);
        }
    }

    private void playSound(MethodCall call, MethodChannel.Result result) {
        // The arguments are left volume 0.1, right volume 0.5, priority 0, no loop and normal rate
        // 1.0. The reply is true whatever play returns.
        soundPool.play(soundID, 0.1f, 0.5f, 0, 0, 1);
        result.success(true);
    }
}
