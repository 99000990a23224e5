/*
 * Names the device configuration modes, each with a type string that stringToEnum maps back to its
 * constant.
 */
package com.zenlerex.aliiot.model;

public enum AliConfigTypeEnum {
    APConfig("ApConfig"),
    BleSupportConfig("BleSupportConfig"),
    BroadcastConfig("BroadcastConfig"),
    ZeroConfig("ZeroConfig"),
    QRCodeConfig("QRCodeConfig");

    private final String _type;

    AliConfigTypeEnum(String type) {
        _type = type;
    }

    /**
     * Returns null for null, empty or unmatched input; otherwise the match ignores case, so
     * "apconfig" yields APConfig.
     */
    public static AliConfigTypeEnum stringToEnum(String type) {
        if (type == null || type.equals("")) {
            return null;
        }
        for (AliConfigTypeEnum acte : values()) {
            if (acte.getType().equalsIgnoreCase(type)) {
                return acte;
            }
        }
        return null;
    }

    public String getType() {
        return _type;
    }
}
