/*
 * Exposes a ListenPlayer through the string-keyed KeyValueStore get/set interface, so callers read
 * and change player state by key name instead of calling the player directly. Each key constant
 * maps to one player getter or setter. The readable and writable key sets differ: CURRENT_VOLUME,
 * CURRENT_IP and PLAYING can only be read, and NETWORK can only be written. Every call catches any
 * Throwable, prints it and does not rethrow it.
 */
package com.netease.play.player.listen.viewer;

import com.netease.cloudmusic.INoProguard;
import com.netease.play.player.listen.viewer.meta.PlayerReuseMeta;

import app.store.KeyValueStore;

public class ListenPlayerWrapper implements KeyValueStore, INoProguard {

    private static final String VOLUME = "VOLUME";
    private static final String CURRENT_VOLUME = "CURRENT_VOLUME";
    private static final String CURRENT_IP = "CURRENT_IP";
    private static final String PLAYING = "PLAYING";
    private static final String WARNING = "WARNING";
    private static final String PLAYER_ID = "PLAYER_ID";
    private static final String REUSE_PLAYER = "REUSE_PLAYER";
    private static final String NETWORK = "NETWORK";

    private final ListenPlayer listenPlayer;

    public ListenPlayerWrapper(ListenPlayer listenPlayer) {
        this.listenPlayer = listenPlayer;
    }

    /**
     * 获取播放器属性
     */
    @Override
    public Object get(String key) {
        // A null key makes the string switch throw NullPointerException, which the catch handles.
        // So get returns null for a null key, an unknown key or a failing getter alike.
        try {
            switch (key) {
                case VOLUME:
                    return listenPlayer.getVolume();
                case CURRENT_VOLUME:
                    return listenPlayer.getCurrentVolume();
                case CURRENT_IP:
                    return listenPlayer.getCurrentIp();
                case PLAYING:
                    return listenPlayer.isPlaying();
                case WARNING:
                    return listenPlayer.getWarning();
                case PLAYER_ID:
                    return listenPlayer.getPlayerId();
                case REUSE_PLAYER:
                    return listenPlayer.getReuse();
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
            // Each value must already be the boxed type its case casts to, for example a Float for
            // VOLUME. A Double 0.5 throws ClassCastException, which is caught, and the player is
            // never called. Unlisted keys are ignored.
            switch (key) {
                case VOLUME:
                    listenPlayer.setVolume((Float) value);
                    break;
                case WARNING:
                    listenPlayer.setWarning((Boolean) value);
                    break;
                case PLAYER_ID:
                    listenPlayer.setPlayerId((PlayerReuseMeta) value);
                    break;
                case NETWORK:
                    listenPlayer.networkChanged((Boolean) value);
                    break;
                case REUSE_PLAYER:
                    listenPlayer.setReuse((Boolean) value);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
