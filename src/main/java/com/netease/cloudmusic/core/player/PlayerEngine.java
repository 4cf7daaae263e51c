package com.netease.cloudmusic.core.player;

/**
 * The engine is generic over its source type T. load, play, pause and seek each take the source
 * they act on.
 */
public interface PlayerEngine<T> {

    void setStateListener(PlayerListener listener);

    void load(T source);

    void play(T source);

    void pause(T source);

    void seek(T source);

    int getCurrentPosition();

    int getDuration();
}
