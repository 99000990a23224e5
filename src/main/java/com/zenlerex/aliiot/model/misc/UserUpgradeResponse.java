package com.zenlerex.aliiot.model.misc;

/**
 * The user's answer to the upgrade dialog: true when the download was started, false on cancel.
 */
public class UserUpgradeResponse {
    private boolean upgrade;

    public UserUpgradeResponse(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public boolean isUpgrade() {
        return upgrade;
    }
}
