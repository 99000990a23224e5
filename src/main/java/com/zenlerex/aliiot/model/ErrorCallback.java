package com.zenlerex.aliiot.model;

/**
 * Has a single method, so a lambda taking the code and message can be passed.
 */
@FunctionalInterface
public interface ErrorCallback {
    /**
     * 定义失败回调
     * @param errorCode 错误代码
     * @param errorMessage 错误信息,失败详细描述
     */
    void onError(String errorCode, String errorMessage);
}
