package com.netease.cloudmusic.live.overseas;

import com.netease.cloudmusic.share.framework.ShareConfig;

import kotlin.c0;
import kotlin.k0.c.a_2;

/**
 * Holds the three share outcome callbacks; only getters exist here, so each field stays null
 * unless set elsewhere.
 */
public final class ShareCallbacks extends ShareConfig {

    private a_2<c0> onShareSuccess;
    private a_2<c0> onShareCancel;
    private a_2<c0> onShareError;


    public final a_2<c0> getOnShareSuccess() {
        return this.onShareSuccess;
    }

    public final a_2<c0> getOnShareCancel() {
        return this.onShareCancel;
    }

    public final a_2<c0> getOnShareError() {
        return this.onShareError;
    }

    /**
     * Passes null to the ShareConfig constructor; protected so only subclasses or this package can
     * build one.
     */
    protected ShareCallbacks() {
        super(null);
    }
}
