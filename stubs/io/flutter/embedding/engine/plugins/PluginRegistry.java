// Stand-in for Flutter's engine PluginRegistry (Flutter embedding): adding a plugin attaches it to the engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
