/*
 * Callback receiving one string key and its string value.
 */
package com.netease.cloudmusic.network.utils;

public interface KeyValueCallback {
    void onResult(String key, String value);
}
