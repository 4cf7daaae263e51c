package com.netease.cloudmusic.core.music.list;

/**
 * A track the music lists can hold; tracks are told apart by their id.
 */
public interface IMusic {

    String getId();
}
