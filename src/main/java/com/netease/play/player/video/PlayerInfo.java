/*
 * Holds one player's details: id, local and remote IP, URL, state, reuse metadata, rendering
 * surface and video path. They are exposed as read-only getters under the PlayerCapability type.
 * No code here assigns the fields.
 */
package com.netease.play.player.video;

import android.graphics.SurfaceTexture;

import com.netease.play.player.PlayerCapability;
import com.netease.play.player.listen.viewer.meta.PlayerReuseMeta;

public class PlayerInfo implements PlayerCapability {

    private String playerId;

    private String currentIp;

    private String remoteIp;

    private String url;

    private int state;

    private PlayerReuseMeta reuse;

    private SurfaceTexture surface;

    private String videoPath;

    public final String getCurrentIp() {
        return currentIp;
    }

    public final String getRemoteIp() {
        return remoteIp;
    }

    public final int getState() {
        return state;
    }

    public final PlayerReuseMeta getReuse() {
        return reuse;
    }

    public final String getPlayerId() {
        return playerId;
    }

    /**
     * getUrl is the only getter not declared final, so a subclass may override it.
     */
    public String getUrl() {
        return url;
    }

    public final SurfaceTexture getSurface() {
        return surface;
    }

    public final String getVideoPath() {
        return videoPath;
    }


}
