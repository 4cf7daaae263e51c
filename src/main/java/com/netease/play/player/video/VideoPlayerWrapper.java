/*
 * Exposes a VideoPlayer as a string-keyed KeyValueStore: get maps read keys to VideoPlayer
 * getters, and set maps write keys to setters after casting the value. Any Throwable, such as a
 * ClassCastException from a wrongly typed value or an unboxing failure on null, is printed and
 * swallowed. In that case get returns null, as it does for an unknown key, and set does nothing.
 */
package com.netease.play.player.video;

import android.graphics.SurfaceTexture;

import com.netease.cloudmusic.INoProguard;
import com.netease.play.player.listen.viewer.meta.PlayerReuseMeta;

import app.store.KeyValueStore;

public class VideoPlayerWrapper implements KeyValueStore, INoProguard {
    private final VideoPlayer videoPlayer;

    public VideoPlayerWrapper(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public Object get(String key) {
        try {
            // A null key makes the string switch throw, which the catch turns into a null result.
            switch (key) {
                case "PLAYING":
                    return videoPlayer.isPlaying();
                case "WARNING":
                    return videoPlayer.getWarning();
                case "PLAYER_ID":
                    return videoPlayer.getPlayerId();
                case "VOLUME":
                    return videoPlayer.getVolume();
                case "CURRENT_IP":
                    return videoPlayer.getCurrentIp();
                case "SURFACE":
                    return videoPlayer.getSurface();
                case "REUSE_PLAYER":
                    return videoPlayer.getReuse();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }


    @Override
    public void set(String key, Object value) {
        try {
            switch (key) {
                // The key sets differ: NETWORK is write-only, PLAYING and CURRENT_IP are
                // read-only, and PLAYER_ID is written with a PlayerReuseMeta value.
                case "NETWORK":
                    videoPlayer.networkChanged((Boolean) value);
                    break;
                case "PLAYER_ID":
                    videoPlayer.setPlayerId((PlayerReuseMeta) value);
                    break;
                case "WARNING":
                    videoPlayer.setWarning((Boolean) value);
                    break;
                case "VOLUME":
                    videoPlayer.setVolume((Float) value);
                    break;
                case "REUSE_PLAYER":
                    videoPlayer.setReuse((Boolean) value);
                    break;
                case "SURFACE":
                    videoPlayer.setSurface((SurfaceTexture) value);
                    break;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
