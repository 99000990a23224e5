/*
 * A two-outcome callback: data on success, or an error string and a message on failure.
 */
package com.zenlerex.aliiot.plugins;

public interface ApiIoTCallBack {
    void onSuccess(Object data);
    void onFailed(String error, String message);
}
