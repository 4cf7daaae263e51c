/*
 * Plays one looping stream on a single VideoPlayManager with no preloading, so preload and
 * unpreload do nothing. Listeners attach through a relay that is bound to the manager on each
 * start.
 */
package com.netease.play.player.listen.viewer

import com.netease.cloudmusic.cache.player.VideoPlayManager
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.media.player.MediaPlayerProxy
import com.netease.play.player.LivePlayer
import com.netease.play.player.callback.CallbackBroadcaster
import com.netease.play.player.callback.DefaultPlayerCallback
import com.netease.play.player.callback.NoOpPlayerListener

internal class SimpleListenPlayer : LivePlayer<DefaultPlayerCallback, NoOpPlayerListener>() {

    private var current = VideoPlayManager()

    private val real = SimpleRelay()

    init {
        current.attach()
        current.setVolumeDB(1)
        MediaPlayerProxy.setUsePreLoad(true)
        MediaPlayerProxy.initGslb(AppContext.getContext())
    }

    /**
     * Applies the backup option, looping and the relay to current before prepare is called.
     */
    protected fun doStart(ds: DefaultPlayerCallback) {
        if (!ds.backupIp.isNullOrEmpty()) {
            current.setOption(ds.backupIp, ds.cacheKey)
        }
        current.setDataSource(ds.getUrl())
        current.setLooping(true)
        current.registerCallback(real)
        current.prepare()
    }

    override fun release(released: Boolean) {
        current.registerCallback(null)
        current.detach()
        current.doNothing()
    }

    fun setGslbIPV6Domain(autoPlay: Boolean) {
        current.setAutoPlay(autoPlay)
    }

    override fun addCallback(callback: NoOpPlayerListener) {
        real.registerCallback(callback)
    }

    override fun preload(ds: DefaultPlayerCallback) {
    }

    override fun removeCallback(callback: NoOpPlayerListener) {
        real.unregisterCallback(callback)
    }

    override fun start(ds: DefaultPlayerCallback) {
        if (ds.getUrl().isEmpty()) return
        // Same URL already playing returns early unless any non-empty backupIp is given, which
        // always restarts. A stream that is only buffering is restarted too.
        if (dataSource?.getUrl() == ds.getUrl() && current.isPlaying()) {
            if (ds.backupIp.isNullOrEmpty()) return
        }
        // Any earlier source is reset first; on the first start dataSource has no URL, so this
        // step is skipped.
        if (!dataSource?.getUrl().isNullOrEmpty()) {
            current.reset()
        }
        super.start(ds)
        doStart(ds)
    }

    override fun stop() {
        current.stop()
    }

    override fun unpreload(ds: DefaultPlayerCallback) {
    }

    private class SimpleRelay : CallbackBroadcaster()
}
