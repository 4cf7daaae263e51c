/*
 * Adapts an AudioCloudLivePlayer to the string-keyed KeyValueStore interface, routing get and set
 * by key name to the player's volume and headphone getters and setters. CURRENT_VOLUME can only be
 * read, while the other four keys can be both read and written. Every call catches any Throwable,
 * prints it and does not rethrow it.
 */
package com.netease.play.player.push;

import com.netease.cloudmusic.INoProguard;

import app.store.KeyValueStore;

public class AudioCloudLivePlayerWrapper implements KeyValueStore, INoProguard {

    private static final String CURRENT_VOLUME = "CURRENT_VOLUME";
    private static final String VOICE_VOLUME = "VOICE_VOLUME";
    private static final String MUSIC_VOLUME = "MUSIC_VOLUME";
    private static final String HEAD_PHONE = "HEAD_PHONE";
    private static final String HEAD_BACK = "HEAD_BACK";

    private final AudioCloudLivePlayer audioCloudLivePlayer;

    public AudioCloudLivePlayerWrapper(AudioCloudLivePlayer audioCloudLivePlayer) {
        this.audioCloudLivePlayer = audioCloudLivePlayer;
    }

    /**
     * 获取播放器属性
     */
    @Override
    public Object get(String key) {
        // Any Throwable from the switch or the player ends in the catch, including
        // NullPointerException for a null key. A null result can therefore mean an unknown key or
        // a failed read.
        try {
            switch (key) {
                case CURRENT_VOLUME:
                    return audioCloudLivePlayer.getCurrentVolume();
                case VOICE_VOLUME:
                    return audioCloudLivePlayer.getVoiceVolume();
                case MUSIC_VOLUME:
                    return audioCloudLivePlayer.getMusicVolume();
                case HEAD_PHONE:
                    return audioCloudLivePlayer.getHeadphoneOn();
                case HEAD_BACK:
                    return audioCloudLivePlayer.getHeadbackOn();
                default:
                    return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置直播属性
     */
    @Override
    public void set(String key, Object value) {
        try {
            // The two volume keys need a Float and the headphone keys need a Boolean. A value of
            // another type, such as an Integer 1 for HEAD_PHONE, fails the cast, and the setting
            // is silently skipped. Any unlisted key, including CURRENT_VOLUME, is also skipped.
            switch (key) {
                case VOICE_VOLUME:
                    audioCloudLivePlayer.setVoiceVolume((Float) value);
                    break;
                case MUSIC_VOLUME:
                    audioCloudLivePlayer.setMusicVolume((Float) value);
                    break;
                case HEAD_PHONE:
                    audioCloudLivePlayer.setHeadphoneOn((Boolean) value);
                    break;
                case HEAD_BACK:
                    audioCloudLivePlayer.setHeadbackOn((Boolean) value);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
