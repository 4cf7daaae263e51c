/*
 * Supplies a media-player load-resource callback that ignores whatever error code it receives.
 */
package com.netease.cloudmusic.micconnect.engine

import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback

internal object NoopLoadResourceCallback: IZegoMediaPlayerLoadResourceCallback {
    override fun onLoadResourceCallback(errorCode: Int) {}
}
