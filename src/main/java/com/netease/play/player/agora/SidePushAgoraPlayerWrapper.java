/*
 * Adapts a SidePushAgoraPlayer to the string-keyed KeyValueStore interface. It accepts every key
 * AgoraPlayerWrapper does, plus "MUSIC_VOLUME", "startSoundPlay" and "soundEffect". set casts the
 * value to the parameter type of the matching player method and calls it, while get answers only
 * "MUSIC_VOLUME". Unmatched keys do nothing and any Throwable is printed and swallowed, so a bad
 * call yields null or no effect.
 */
package com.netease.play.player.agora;

import com.netease.cloudmusic.INoProguard;
import com.netease.play.player.AudioFrameParams;
import com.netease.play.player.RoleSwitch;
import com.netease.play.player.SilenceState;
import com.netease.play.player.TranscodingOptions;

import app.store.KeyValueStore;
import io.agora.rtc.IAudioFrameObserver;

public class SidePushAgoraPlayerWrapper implements KeyValueStore, INoProguard {

    private final SidePushAgoraPlayer sidePushAgoraPlayer;

    public SidePushAgoraPlayerWrapper(SidePushAgoraPlayer sidePushAgoraPlayer) {
        this.sidePushAgoraPlayer = sidePushAgoraPlayer;
    }

    @Override
    public Object get(String key) {
        try {
            switch (key) {
                case "MUSIC_VOLUME":
                    // The result is boxed to fit the Object return type. Any other key, a null key
                    // or a thrown error ends in null.
                    return sidePushAgoraPlayer.getMusicVolume();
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
            switch (key) {
                case "silenceSelf": {
                    sidePushAgoraPlayer.silenceSelf((SilenceState) value);
                    break;
                }
                case "silenceRemote": {
                    sidePushAgoraPlayer.silenceRemote((SilenceState) value);
                    break;
                }
                case "silenceAll": {
                    sidePushAgoraPlayer.silenceAll((SilenceState) value);
                    break;
                }
                case "switchRole": {
                    sidePushAgoraPlayer.switchRole((RoleSwitch) value);
                    break;
                }
                case "SET_VOLUME": {
                    // Needs an Integer, while "MUSIC_VOLUME" needs a Float; mixing them up fails
                    // without any error reaching the caller.
                    sidePushAgoraPlayer.setVolume((int) value);
                    break;
                }
                case "MUSIC_VOLUME": {
                    // The (float) cast on an Object unboxes a Float only. So set("MUSIC_VOLUME",
                    // 0.5f) reaches setMusicVolume, but set("MUSIC_VOLUME", 1) throws
                    // ClassCastException, which is swallowed and leaves the music volume
                    // untouched.
                    sidePushAgoraPlayer.setMusicVolume((float) value);
                    break;
                }
                case "SET_AUDIO_FRAME_OB": {
                    sidePushAgoraPlayer.setAudioFrameObserver((IAudioFrameObserver) value);
                    break;
                }
                case "SET_HEAD_BACK": {
                    sidePushAgoraPlayer.setHeadBack((boolean) value);
                    break;
                }
                case "SET_MUTE_LOCAL_AUDIO": {
                    sidePushAgoraPlayer.setMuteLocalAudio((boolean) value);
                    break;
                }

                case "optUserTranscoding3": {
                    sidePushAgoraPlayer.optUserTranscoding3((TranscodingOptions) value);
                    break;
                }
                case "SPEAKER": {
                    sidePushAgoraPlayer.setEnableSpeakerphone((boolean) value);
                    break;
                }
                case "enableLocalAudio": {
                    sidePushAgoraPlayer.enableLocalAudio((boolean) value);
                    break;
                }
                case "PlaybackRecordFrameParameters": {
                    sidePushAgoraPlayer.setPlaybackAudioFrameParameters((AudioFrameParams) value);
                    break;
                }

                // Both sound keys take a String; a null value passes the cast and reaches the
                // player method unchanged.
                case "startSoundPlay":
                    sidePushAgoraPlayer.startSoundPlay((String) value);
                    break;
                case "soundEffect":
                    sidePushAgoraPlayer.setSoundEffect((String) value);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Errors are only printed, so callers cannot tell a rejected value from a successful
            // call.
            e.printStackTrace();
        }
    }
}
