/*
 * Lists the known API versions, each constant holding its dotted version string, which getVersion
 * returns unchanged.
 */
package com.zenlerex.aliiot.model;

public enum AliApiVersion {
    ApiVersion_1_0_0("1.0.0"),
    ApiVersion_1_0_1("1.0.1"),
    ApiVersion_1_0_2("1.0.2"),
    ApiVersion_1_0_3("1.0.3"),
    ApiVersion_1_0_4("1.0.4"),
    ApiVersion_1_0_5("1.0.5"),
    ApiVersion_1_0_6("1.0.6"),
    ApiVersion_1_0_7("1.0.7"),
    ApiVersion_1_0_8("1.0.8"),
    ApiVersion_1_0_9("1.0.9"),
    ApiVersion_1_1_0("1.1.0");

    /**
     * Fixed at construction, for example "1.0.9" for ApiVersion_1_0_9.
     */
    private final String _version;

    AliApiVersion(String version) {
        _version = version;
    }

    public String getVersion() {
        return _version;
    }
}
