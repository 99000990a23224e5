/*
 * Registers no handlers, so this plugin only supplies the FeedbackSDK channel name.
 */
package com.zenlerex.aliiot.plugins;

import com.zenlerex.aliiot.model.IoTChannelName;

public class AliFeedbackSDKPlugin extends AliBasePlugin {
    @Override
    protected String getMethodChannelName() {
        return IoTChannelName.FeedbackSDK.getValue();
    }

    @Override
    protected void initMethodHandlers() {

    }
}
