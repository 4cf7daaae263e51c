/*
 * Read-only pair of an enabled flag and a MicTranscodingConfig, which the player wrappers pass to
 * optUserTranscoding3 under the key of that name.
 */
package com.netease.play.player;

import com.netease.cloudmusic.imicconnect.MicTranscodingConfig;

public final class TranscodingOptions {

    private boolean enabled;
    private MicTranscodingConfig transcodingConfig;

    public final boolean isEnabled() {
        return enabled;
    }

    public final MicTranscodingConfig getTranscodingConfig() {
        return transcodingConfig;
    }

}
