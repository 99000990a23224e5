package com.zenlerex.aliiot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlerex.aliiot.ui.MainActivity;

import io.flutter.plugin.common.MethodChannel;

/** Test helper: calls a channel of a MainActivity as Dart does and gives the first answer. */
final class DartCall {
    static final Object NOT_IMPLEMENTED = new Object();

    /** An error answer. */
    record Error(String code, String message) {
    }

    private DartCall() {
    }

    /** The success value, an Error, NOT_IMPLEMENTED, or null when no answer came once the main looper is idle. */
    static Object call(MainActivity host, String channel, String method, Object args) {
        Object[] answer = {null};
        host.getFlutterEngine().getDartExecutor().send(channel, method, args, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = answer[0] == null ? result : answer[0];
            }

            public void error(String code, String message, Object details) {
                answer[0] = answer[0] == null ? new Error(code, message) : answer[0];
            }

            public void notImplemented() {
                answer[0] = answer[0] == null ? NOT_IMPLEMENTED : answer[0];
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }
}
