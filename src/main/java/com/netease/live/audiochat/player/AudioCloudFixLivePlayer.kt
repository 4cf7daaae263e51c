/*
 * Reuses a push already set up rather than rebuilding it. A config with no URL is ignored. The
 * same URL and live object only restart streaming when not already recording. Anything else goes
 * through the base start.
 */
package com.netease.live.audiochat.player

import com.netease.play.player.push.AudioCloudLivePlayer
import com.netease.play.player.push.PushConfig

class AudioCloudFixLivePlayer : AudioCloudLivePlayer() {


    override fun start(ds: PushConfig) {
        if (ds.url.isNullOrEmpty()) {
            return
        }
        if (dataSource?.url == ds.url && cloudLive == ds.live) {
            if (cloudLive?.isRecording != true) {
                cloudLive?.setRtmpUrlPath(ds.url, 1)
                cloudLive?.startLiveStreaming()
            }
        } else {
            super.start(ds)
        }
    }
}
