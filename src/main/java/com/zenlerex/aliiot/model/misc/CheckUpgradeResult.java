/*
 * Upgrade-check reply extended with an upgradable flag.
 */
package com.zenlerex.aliiot.model.misc;

public class CheckUpgradeResult extends CheckUpgradeResponse {
    private boolean upgradable;

    public CheckUpgradeResult(boolean upgradable) {
        this.upgradable = upgradable;
    }

    public CheckUpgradeResult() {}

    public boolean getUpgradable() {
        return this.upgradable;
    }
    public void setUpgradable(boolean upgradable) {
        this.upgradable = upgradable;
    }

    /**
     * Copies version, build number, descriptions and download URL from response but leaves
     * upgradable unchanged; a null response throws NullPointerException.
     */
    public void setCheckUpgradeResponse(CheckUpgradeResponse response) {
        this.setVersion(response.getVersion());
        this.setBuildNo(response.getBuildNo());
        this.setDescriptions(response.getDescriptions());
        this.setDownloadUrl(response.getDownloadUrl());
    }
}
