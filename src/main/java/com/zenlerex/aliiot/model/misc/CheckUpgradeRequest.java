package com.zenlerex.aliiot.model.misc;

/**
 * Arguments of checkUpgrade: the app key names the version metadata file.
 */
public class CheckUpgradeRequest {
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
