/*
 * The constructor picks the outcome. The boolean one leaves errorMessage null, while the String
 * one forces success to false, so a failure with a message never reads as success.
 */
package com.zenlerex.aliiot.model.misc;

/**
 * End of the download: success, or the failure's message.
 */
public class VersionUpgradeResult {
    private boolean success;
    private String errorMessage;

    public VersionUpgradeResult(boolean success) {
        this.success = success;
    }

    public VersionUpgradeResult(String errorMessage) {
        this.success = false;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
