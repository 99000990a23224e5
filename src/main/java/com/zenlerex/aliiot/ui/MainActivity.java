/*
 * Hosts the Flutter UI and registers the app's native plugins on its engine. One EventBus instance
 * is handed to AliUserSDKPlugin and receives every activity result. The AliBoneSDKPlugin instance
 * is kept in a field so network-configuration results can be passed to it directly.
 * configureFlutterEngine must run before onActivityResult, since it creates that plugin.
 */
package com.zenlerex.aliiot.ui;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlerex.aliiot.plugins.AliApiSDKPlugin;
import com.zenlerex.aliiot.plugins.AliBleSDKPlugin;
import com.zenlerex.aliiot.plugins.AliBoneSDKPlugin;
import com.zenlerex.aliiot.plugins.AliConnectSDkPlugin;
import com.zenlerex.aliiot.plugins.AliDeviceSDKPlugin;
import com.zenlerex.aliiot.plugins.AliFeedbackSDKPlugin;
import com.zenlerex.aliiot.plugins.AliFirmwarePlugin;
import com.zenlerex.aliiot.plugins.AliHomeSDKPlugin;
import com.zenlerex.aliiot.plugins.AliIoTSDKPlugin;
import com.zenlerex.aliiot.plugins.AliNetworkSDKPlugin;
import com.zenlerex.aliiot.plugins.AliSceneSDKPlugin;
import com.zenlerex.aliiot.plugins.AliUserSDKPlugin;
import com.zenlerex.aliiot.plugins.CapabilityPlugin;
import com.zenlerex.aliiot.plugins.NativeResourceChannel;
import com.zenlerex.aliiot.plugins.OCRPlugin;
import com.zenlerex.aliiot.plugins.VersionUpgradePlugin;
import com.zenlerex.aliiot.plugins.events.ActivityResultEvent;

import de.greenrobot.event.EventBus;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class MainActivity extends FlutterFragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();


    /**
     * Set only in configureFlutterEngine; null until then.
     */
    private AliBoneSDKPlugin boneSDKPlugin;
    /**
     * Private to this activity rather than the default bus, so only the plugins given this
     * instance see its events.
     */
    private final EventBus eventBus = new EventBus();

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        PluginRegistry plugins = flutterEngine.getPlugins();
        // AliApiSDKPlugin and AliIoTSDKPlugin come from getInstance; the rest are created fresh
        // for each engine configuration.
        plugins.add(AliApiSDKPlugin.getInstance());
        plugins.add(new AliUserSDKPlugin(this, eventBus));
        boneSDKPlugin = new AliBoneSDKPlugin();
        plugins.add(boneSDKPlugin);
        plugins.add(new AliDeviceSDKPlugin());
        plugins.add(new AliHomeSDKPlugin());
        plugins.add(new AliBleSDKPlugin());
        plugins.add(new AliFeedbackSDKPlugin());
        plugins.add(new AliSceneSDKPlugin());
        plugins.add(new AliConnectSDkPlugin());
        plugins.add(new AliNetworkSDKPlugin());
        plugins.add(new NativeResourceChannel());
        plugins.add(new CapabilityPlugin());
        plugins.add(new VersionUpgradePlugin());
        plugins.add(AliIoTSDKPlugin.getInstance());
        plugins.add(new OCRPlugin());
        plugins.add(new AliFirmwarePlugin());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result is posted first, whatever its request code, so subscribers see it even when
        // it is also forwarded below.
        eventBus.post(new ActivityResultEvent(requestCode, resultCode, data));
        if (requestCode == AliBoneSDKPlugin.REQUEST_CODE_NETWORK_CONFIG) {
            boneSDKPlugin.handleNetworkConfigResult(resultCode, data);
        }
        // Called last so the Flutter activity still delivers the result to its plugins' own result
        // listeners.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
