// Stand-in for OpenAccount's ConfigManager (outside code): keeps the bundle whose resources the
// SDK's UI modules use.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private String bundleName;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }
}
