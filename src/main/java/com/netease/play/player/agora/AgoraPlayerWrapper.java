/*
 * Exposes an AgoraPlayer through the string-keyed KeyValueStore interface. set matches the key,
 * casts the value to the parameter type of the matching player method and calls it, while get
 * matches no key and returns null. Unknown keys do nothing, and any Throwable, such as a
 * ClassCastException from a wrongly typed value, is printed and swallowed.
 */
package com.netease.play.player.agora;

import com.netease.cloudmusic.INoProguard;
import com.netease.play.player.AudioFrameParams;
import com.netease.play.player.RoleSwitch;
import com.netease.play.player.SilenceState;
import com.netease.play.player.TranscodingOptions;

import app.store.KeyValueStore;
import io.agora.rtc.IAudioFrameObserver;

public class AgoraPlayerWrapper implements KeyValueStore, INoProguard {

    private final AgoraPlayer agoraPlayer;

    public AgoraPlayerWrapper(AgoraPlayer agoraPlayer) {
        this.agoraPlayer = agoraPlayer;
    }

    @Override
    public Object get(String key) {
        // A null key makes the string switch throw NullPointerException, which is caught here, so
        // every call ends by returning null.
        try {
            switch (key) {
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void set(String key, Object value) {
        try {
            // Keys are exact, case-sensitive strings in mixed styles, for example "silenceSelf"
            // next to "SET_VOLUME"; a misspelled key is ignored without error.
            switch (key) {
                case "silenceSelf": {
                    agoraPlayer.silenceSelf((SilenceState) value);
                    break;
                }
                case "silenceRemote": {
                    agoraPlayer.silenceRemote((SilenceState) value);
                    break;
                }
                case "silenceAll": {
                    agoraPlayer.silenceAll((SilenceState) value);
                    break;
                }
                case "switchRole": {
                    agoraPlayer.switchRole((RoleSwitch) value);
                    break;
                }
                case "SET_VOLUME": {
                    // Casting an Object to int unboxes an Integer. A Long or a null value throws,
                    // the catch below swallows it, and setVolume is never called.
                    agoraPlayer.setVolume((int) value);
                    break;
                }
                case "SET_AUDIO_FRAME_OB": {
                    agoraPlayer.setAudioFrameObserver((IAudioFrameObserver) value);
                    break;
                }
                case "SET_HEAD_BACK": {
                    agoraPlayer.setHeadBack((boolean) value);
                    break;
                }
                case "SET_MUTE_LOCAL_AUDIO": {
                    agoraPlayer.setMuteLocalAudio((boolean) value);
                    break;
                }
                case "optUserTranscoding3": {
                    agoraPlayer.optUserTranscoding3((TranscodingOptions) value);
                    break;
                }
                case "SPEAKER": {
                    agoraPlayer.setEnableSpeakerphone((boolean) value);
                    break;
                }
                case "enableLocalAudio": {
                    agoraPlayer.enableLocalAudio((boolean) value);
                    break;
                }
                case "PlaybackRecordFrameParameters": {
                    agoraPlayer.setPlaybackAudioFrameParameters((AudioFrameParams) value);
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable e) {
            // Failures are only printed, so a caller gets no signal that a key or value was
            // rejected.
            e.printStackTrace();
        }
    }
}
