/*
 * Exposes an AnchorAgoraPlayer through a string-keyed get/set interface, so callers can drive it
 * by key instead of calling its methods. set matches the key against a fixed set of string
 * constants, casts the value to the type the matching player method takes, and forwards it. get
 * answers null for every key. Any Throwable raised along the way, such as a null key, a wrong
 * value type or an error from the player call, is printed and swallowed, so callers get no signal
 * of failure.
 */
package com.netease.live.audiochat.player;

import com.netease.cloudmusic.INoProguard;
import com.netease.play.player.TranscodingOptions;
import com.netease.play.player.AudioFrameParams;
import com.netease.play.player.SilenceState;
import com.netease.play.player.RoleSwitch;

import app.store.KeyValueStore;

import io.agora.rtc.IAudioFrameObserver;

public class AnchorAgoraPlayerWrapper implements KeyValueStore, INoProguard {

    /**
     * The player that every set call forwards to; it is fixed at construction and never replaced.
     */
    private final AnchorAgoraPlayer anchorAgoraPlayer;

    public AnchorAgoraPlayerWrapper(AnchorAgoraPlayer anchorAgoraPlayer) {
        this.anchorAgoraPlayer = anchorAgoraPlayer;
    }

    @Override
    public Object get(String key) {
        try {
            // 没有可读取的键；key 为 null 时抛出的异常在下面被捕获
            switch (key) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached for every key because the switch has no cases, so callers always get null.
        return null;
    }

    @Override
    public void set(String key, Object value) {
        try {
            // Keys are matched case-sensitively and mix camelCase with upper snake case, so a
            // caller must pass the exact constant; an unmatched key falls through the switch and
            // does nothing.
            switch (key) {
                case "silenceSelf": {
                    anchorAgoraPlayer.silenceSelf((SilenceState) value);
                    break;
                }
                case "silenceRemote": {
                    anchorAgoraPlayer.silenceRemote((SilenceState) value);
                    break;
                }
                case "silenceAll": {
                    anchorAgoraPlayer.silenceAll((SilenceState) value);
                    break;
                }
                case "switchRole": {
                    anchorAgoraPlayer.switchRole((RoleSwitch) value);
                    break;
                }
                case "SET_VOLUME": {
                    // A value that is not an Integer throws ClassCastException here, and the catch
                    // below prints it instead of propagating it.
                    anchorAgoraPlayer.setVolume((Integer) value);
                    break;
                }
                case "SET_AUDIO_FRAME_OB": {
                    anchorAgoraPlayer.setAudioFrameObserver((IAudioFrameObserver) value);
                    break;
                }
                case "SET_HEAD_BACK": {
                    anchorAgoraPlayer.setHeadBack((Boolean) value);
                    break;
                }
                case "SET_MUTE_LOCAL_AUDIO": {
                    anchorAgoraPlayer.setMuteLocalAudio((Boolean) value);
                    break;
                }
                case "optUserTranscoding3": {
                    anchorAgoraPlayer.optUserTranscoding3((TranscodingOptions) value);
                    break;
                }
                case "SPEAKER": {
                    anchorAgoraPlayer.setEnableSpeakerphone((Boolean) value);
                    break;
                }
                case "enableLocalAudio": {
                    anchorAgoraPlayer.enableLocalAudio((Boolean) value);
                    break;
                }
                case "PlaybackRecordFrameParameters": {
                    anchorAgoraPlayer.setPlaybackAudioFrameParameters((AudioFrameParams) value);
                    break;
                }
            }
        } catch (Throwable e) {
            // The only trace of a bad key, a bad value or a player error is this printed stack.
            e.printStackTrace();
        }
    }
}
