/*
 * Receives a load outcome; success and failure both carry type T.
 */
package com.netease.cloudmusic.core.player;

public interface OnResultCallback<T> {
    void onSuccess(T result);

    void onFailure(T error);
}
