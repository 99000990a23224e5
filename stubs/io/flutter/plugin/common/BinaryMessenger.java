// Stand-in for Flutter's BinaryMessenger (Flutter embedding): carries method calls between the platform
// channels and Dart as plain Java objects (no codec). The Dart side stands here: send() calls a method on a
// channel as Dart does and gets the reply; a DartListener sees every call a plugin sends to Dart.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    /** Dart's end of the calls that plugins make with MethodChannel.invokeMethod. */
    public interface DartListener {
        void onCall(String channel, MethodCall call);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private volatile DartListener dartListener;

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void toDart(String channel, MethodCall call) {
        DartListener listener = dartListener;
        if (listener != null) {
            listener.onCall(channel, call);
        }
    }

    /**
     * Dart calls method on channel; the plugin answers through reply. A channel with no handler answers
     * notImplemented (Dart's MissingPluginException); an exception thrown by the handler answers an error.
     */
    public void send(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
            reply.error("error", e.getMessage(), null);
        }
    }

    public void setDartListener(DartListener listener) {
        dartListener = listener;
    }
}
