package com.netease.cloudmusic.core.jsbridge.audio.player;

/**
 * 音频播放器接口。
 */
public interface AudioPlayer {

    /**
     * 播放指定地址音频。
     */
    void play(String url);
    /**
     * 暂停音频播放。
     */
    void pause();
    /**
     * 是否正在播放。
     */
    boolean isPlaying();
    /**
     * 释放播放器资源。
     */
    void release();
}
