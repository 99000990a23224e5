package com.zenlerex.aliiot.plugins;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * A channel handler that takes arguments as a map. It must answer through result exactly once.
 */
public interface IMethodHandler {
    void handle(Map<String, Object> args, MethodChannel.Result result);
}
