/*
 * Extends ShareConfig with three callbacks, each a Kotlin Function0 returning Unit, read through
 * final getters for a share's success, cancel or error.
 */
package com.netease.cloudmusic.live.overseas;

import com.netease.cloudmusic.share.framework.ShareConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareCallbacks extends ShareConfig {

    private Function0<Unit> onShareSuccess;
    private Function0<Unit> onShareCancel;
    private Function0<Unit> onShareError;


    public final Function0<Unit> getOnShareSuccess() {
        return this.onShareSuccess;
    }

    public final Function0<Unit> getOnShareCancel() {
        return this.onShareCancel;
    }

    public final Function0<Unit> getOnShareError() {
        return this.onShareError;
    }

    /**
     * Protected, so only subclasses or this package can create one; ShareConfig receives null.
     */
    protected ShareCallbacks() {
        super(null);
    }
}
