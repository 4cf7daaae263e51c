/*
 * Read-only holder exposing an enabled flag, strength, level, URL, settings and engine instance
 * through getters. Nothing in this class assigns the fields, so a default-constructed instance
 * returns false, 0f and null.
 */
package com.netease.play.player.push;

import com.netease.play.player.PlayerCapability;

public final class PushConfig implements PlayerCapability {
    private boolean enabled;
    private float strength;
    private float level;
    private String url;
    private PushSettings settings;
    private ICloudMusicLive live;

    public final ICloudMusicLive getLive() {
        return live;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final PushSettings getSettings() {
        return settings;
    }

    public final float getStrength() {
        return strength;
    }

    public String getUrl() {
        return url;
    }

    public final float getLevel() {
        return level;
    }
}
