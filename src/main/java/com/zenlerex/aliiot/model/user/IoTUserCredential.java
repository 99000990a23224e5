/*
 * Mutable holder for a user's identity id, IoT token and IoT refresh token; the setters let either
 * token be replaced on the same object.
 */
package com.zenlerex.aliiot.model.user;

public class IoTUserCredential {
    private String identityId;
    private String iotToken;
    private String iotRefreshToken;

    /**
     * Stores the three strings as given, in order identityId, iotToken, iotRefreshToken, with no
     * null or empty check.
     */
    public IoTUserCredential(
            String identityId,
            String iotToken,
            String iotRefreshToken
    ) {
        this.identityId = identityId;
        this.iotToken = iotToken;
        this.iotRefreshToken = iotRefreshToken;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getIotToken() {
        return iotToken;
    }

    public void setIotToken(String iotToken) {
        this.iotToken = iotToken;
    }

    public String getIotRefreshToken() {
        return iotRefreshToken;
    }

    public void setIotRefreshToken(String iotRefreshToken) {
        this.iotRefreshToken = iotRefreshToken;
    }

}
