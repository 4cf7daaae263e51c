/*
 * Callback that receives a data string together with its signature string.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

public interface StringPairCallback {
    void accept(String data, String signature);
}
