package com.zenlerex.aliiot.model.event;

import java.io.Serializable;

/**
 * 运行过程中用户 Token 失效事件
 */
public class EventUserTokenInvalid implements Serializable {
}
