package com.netease.cloudmusic.core.player;

/**
 * The engine is generic over its source type T. play, pause, resume and stop each take the source
 * they act on.
 */
public interface PlayerEngine<T> {

    void setListener(PlayerListener listener);

    PlayerListener getListener();

    void play(T source);

    void pause(T source);

    void resume(T source);

    void stop(T source);

    int getCurrentPosition();

    int getDuration();
}
