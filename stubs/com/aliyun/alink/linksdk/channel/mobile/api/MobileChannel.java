// Stand-in for the IoT SDK's mobile push channel (outside code): the phone's link to the cloud.
// It connects when first used (CONNECTING, then CONNECTED once the main looper runs). Messages the
// cloud pushes (pushFromCloud, the start example's hook) reach the downstream listeners whose
// shouldHandle accepts them, for subscribed topics only. A listener registered with uiSafety true
// is called on the main thread.
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.channel.core.base.AError;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MobileChannel {
    private static final MobileChannel instance = new MobileChannel();

    private final Set<String> topics = ConcurrentHashMap.newKeySet();
    private final Map<IMobileDownstreamListener, Boolean> downstreamListeners = new ConcurrentHashMap<>();
    private final Map<IMobileConnectListener, Boolean> connectListeners = new ConcurrentHashMap<>();
    private volatile MobileConnectState state = MobileConnectState.DISCONNECTED;

    public static MobileChannel getInstance() {
        instance.connect();
        return instance;
    }

    public void subscrbie(String topic, IMobileSubscrbieListener listener) {
        if (topic == null || !topic.startsWith("/")) {
            run(listener.needUISafety(), () -> listener.onFailed(topic, new AError(400, "invalid topic: " + topic)));
            return;
        }
        topics.add(topic);
        run(listener.needUISafety(), () -> listener.onSuccess(topic));
    }

    public void unSubscrbie(String topic, IMobileSubscrbieListener listener) {
        topics.remove(topic);
        run(listener.needUISafety(), () -> listener.onSuccess(topic));
    }

    public void registerDownstreamListener(boolean uiSafety, IMobileDownstreamListener listener) {
        downstreamListeners.put(listener, uiSafety);
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        downstreamListeners.remove(listener);
    }

    public void registerConnectListener(boolean uiSafety, IMobileConnectListener listener) {
        connectListeners.put(listener, uiSafety);
        MobileConnectState current = state;
        run(uiSafety, () -> listener.onConnectStateChange(current));
    }

    /** Hook for the start example: the cloud pushes json on topic. */
    public void pushFromCloud(String topic, String json) {
        if (!topics.contains(topic)) {
            return;
        }
        downstreamListeners.forEach((listener, uiSafety) -> {
            if (listener.shouldHandle(topic)) {
                run(uiSafety, () -> listener.onCommand(topic, json));
            }
        });
    }

    private void connect() {
        if (state == MobileConnectState.CONNECTED) {
            return;
        }
        setState(MobileConnectState.CONNECTING);
        new Handler(Looper.getMainLooper()).post(() -> setState(MobileConnectState.CONNECTED));
    }

    private void setState(MobileConnectState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        connectListeners.forEach((listener, uiSafety) -> run(uiSafety, () -> listener.onConnectStateChange(newState)));
    }

    private static void run(boolean onMainThread, Runnable call) {
        if (onMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }
}
