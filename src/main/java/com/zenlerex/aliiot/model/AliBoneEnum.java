package com.zenlerex.aliiot.model;

public enum AliBoneEnum {
    CONNECT_CONFIG(1000,"link://router/connectConfig"),
    FEED_BACK(1001,"link://router/feedback"),
    DEVICE_NOTICE(1002,"link://router/devicenotices"),
    /**
     * Holds only the bare router prefix, with no path after the slash.
     */
    DEVICE_VIEW(1003,"link://router/"),
    DEVICE_SCENE(1004,"link://router/scene"),
    CLOUD_TIME(1005,"link://router/cloudtime"),
    ;

    private final int requestCode;
    private final String URL;

    AliBoneEnum(int requestCode,String URL) {
        this.requestCode = requestCode;
        this.URL = URL;
    }

    public String getURL() {
        return URL;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
