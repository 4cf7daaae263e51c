/*
 * Listener with two methods: one receives a LoginInfo2 result, the other an error message with its
 * exception.
 */
package com.netease.loginapi.impl.callback;

public interface LoginCallback {
    void onResult(LoginInfo2 logInfo);

    void onError(String error, Exception e);
}
