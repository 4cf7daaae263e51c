/*
 * Adapts a SimpleCloudLivePlayer to a string-keyed KeyValueStore: get and set switch on fixed key
 * strings and forward each one to the matching player getter or setter. Every Throwable is printed
 * and swallowed, so a bad key or value makes get return null and makes set do nothing visible.
 */
package com.netease.play.player.push;

import app.store.KeyValueStore;
import com.netease.cloudmusic.INoProguard;
import com.netease.cloudmusic.media.record.widget.MediaCameraView;
import com.netease.play.player.LiveInfo2;

public class SimpleCloudLivePlayerWrapper implements KeyValueStore,INoProguard {

   /**
    * Fixed at construction; each key forwards to this one player.
    */
   private final SimpleCloudLivePlayer simpleCloudLivePlayer;

    public SimpleCloudLivePlayerWrapper(SimpleCloudLivePlayer simpleCloudLivePlayer){
        this.simpleCloudLivePlayer=simpleCloudLivePlayer;
    }

    @Override
    public Object get(String key) {
        try {
            // A switch on a null String throws NullPointerException, which the catch below
            // absorbs, so a null key yields null.
            switch (key) {
                case "HEAD_BACK":
                    return simpleCloudLivePlayer.getHeadbackOn();
                // CURRENT_VOLUME can only be read; set has no case for it, so setting it is
                // silently ignored.
                case "CURRENT_VOLUME":
                    return simpleCloudLivePlayer.getCurrentVolume();
                case "MUSIC_VOLUME":
                    return simpleCloudLivePlayer.getMusicVolume();
                case "HEAD_PHONE":
                    return simpleCloudLivePlayer.getHeadphoneOn();
                case "VOICE_VOLUME":
                    return simpleCloudLivePlayer.getVoiceVolume();
                case "FILTER_BEAUTY":
                    return simpleCloudLivePlayer.getMFilterBeauty();
                case "CAMERA_VIEW":
                    return simpleCloudLivePlayer.getCameraView();

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }
        // Unknown keys and failures both reach this line, so a null result cannot tell them apart
        // from a getter that returned null.
        return null;
    }

    @Override
    public void set(String key, Object value) {
        try {
            switch (key) {
                // Write-only key with no matching case in get; the value must be a String.
                case "startSoundPlay":
                    simpleCloudLivePlayer.startSoundPlay((String) (value));
                    break;
                case "VOICE_VOLUME":
                    // Casting an Object to float unboxes a Float, so passing 0.5 (a Double) throws
                    // ClassCastException and passing null throws NullPointerException, and both
                    // are swallowed.
                    simpleCloudLivePlayer.setVoiceVolume((float) value);
                    break;
                case "MUSIC_VOLUME":
                    simpleCloudLivePlayer.setMusicVolume((float) value);
                    break;
                case "HEAD_BACK":
                    // Same rule as above: the value must be a Boolean, and null or another type is
                    // caught without effect.
                    simpleCloudLivePlayer.setHeadbackOn((boolean) value);
                    break;
                case "HEAD_PHONE":
                    simpleCloudLivePlayer.setHeadphoneOn((boolean) value);
                    break;
                case "FILTER_BEAUTY":
                    // Unlike the other keys, FILTER_BEAUTY takes a LiveInfo2 object rather than a
                    // primitive.
                    simpleCloudLivePlayer.setMFilterBeauty((LiveInfo2) value);
                    break;
                case "CAMERA_VIEW":
                    simpleCloudLivePlayer.setCameraView((MediaCameraView) value);
                    break;
            }
        } catch (Throwable throwable) {
            // A failed set is only printed, so the caller gets no signal that the value was not
            // applied.
            throwable.printStackTrace();
        }

    }
}
