/*
 * Callback that receives a login error as a string code.
 */
package com.netease.live.login.interfaces;

public interface LoginErrorListener {
    void onError(String code);
}
