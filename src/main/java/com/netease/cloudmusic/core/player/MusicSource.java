/*
 * Loads a source and reports the result through the given callback.
 */
package com.netease.cloudmusic.core.player;

public interface MusicSource<T> {
    void load(T source, OnResultCallback<T> callback);
}
