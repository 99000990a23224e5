// Stand-in for Flutter's MethodChannel (Flutter embedding): a named channel on a BinaryMessenger. No codec:
// calls and replies carry plain Java objects.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call from Dart. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Calls from Dart on this channel go to handler; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a call to Dart on this channel (no reply is awaited). */
    public void invokeMethod(String method, Object arguments) {
        messenger.toDart(name, new MethodCall(method, arguments));
    }
}
