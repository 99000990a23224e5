/*
 * Device network-setup steps in order, each carrying a fixed int (0, 1, 2) that getValue returns,
 * annotated for fastjson.
 */
package com.zenlerex.aliiot.model.device;

import com.alibaba.fastjson.annotation.JSONField;

public enum IoTNetworkConfigStep {
    DISCOVERED(0) // 扫描认证，配网中
    , CONNECTED_CLOUD(1) // 设备已连接云，配网完成
    , BINDED(2); // 设备已绑定，绑定完成

    private final int value;
    IoTNetworkConfigStep(int value) {
        this.value = value;
    }

    @JSONField
    public int getValue() {
        return value;
    }
}
