/*
 * Binds the channel named by IoTChannelName.BleSDK but registers no handlers, so every call there
 * is answered notImplemented.
 */
package com.zenlerex.aliiot.plugins;

import com.zenlerex.aliiot.model.IoTChannelName;

public class AliBleSDKPlugin extends AliBasePlugin {
    @Override
    protected void initMethodHandlers() {

    }

    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.BleSDK.getValue();
    }
}
