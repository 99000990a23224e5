/*
 * Single-method callback receiving a result of type T; lambdas fit it.
 */
package com.zenlerex.aliiot.model;

@FunctionalInterface
public interface SuccessCallback<T> {
    void onSuccess(T t);
}
