/*
 * Final PlaySource subclass whose protected constructor passes null upward.
 */
package com.netease.play.player.callback;

/**
 * 默认播放回调
 */
public final class DefaultPlayerCallback extends PlaySource {

    protected DefaultPlayerCallback() {
        super(null);
    }

}
