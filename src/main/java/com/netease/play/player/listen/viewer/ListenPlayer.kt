/*
 * Plays a looping live stream through one VideoPlayManager while a second manager can prepare the
 * next URL in advance. preload readies the spare manager; when start later asks for that same URL,
 * doStart swaps the two so the prepared player becomes current and starts, and otherwise it
 * discards the preload and prepares current from scratch. Listeners register with one Relay that
 * is bound to whichever manager is current, so they keep receiving events across swaps. Volume and
 * warning live here and are reapplied on each start.
 */
package com.netease.play.player.listen.viewer

import android.os.RemoteException
import com.netease.cloudmusic.cache.player.VideoPlayManager
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.media.player.MediaPlayerProxy
import com.netease.play.player.LivePlayer
import com.netease.play.player.callback.CallbackBroadcaster
import com.netease.play.player.callback.NoOpPlayerListener
import com.netease.play.player.callback.PlaySource
import com.netease.play.player.listen.viewer.meta.PlayerReuseMeta

internal class ListenPlayer : LivePlayer<PlaySource, NoOpPlayerListener>() {

    var reuse = false
        @Throws(RemoteException::class)
        set(value) {
            field = value
            current.getBufferPercent(value)
        }

    /**
     * While true the stream is muted; clearing it restores the stored volume, so with volume 0.5
     * the player gets setVolume(0.5, 0.5). Setting the same value again does nothing.
     */
    var warning = false
        set(value) {
            if (field != value) {
                field = value
                if (field) {
                    current.setVolume(0f, 0f)
                } else {
                    current.setVolume(volume, volume)
                }
            }
        }

    /**
     * The new value is always stored but only pushed to the player while warning is off. With
     * warning on, setting 0.5 stays silent until warning turns false.
     */
    var volume = 1f
        set(value) {
            if (field != value) {
                field = value
                if (!warning) {
                    current.setVolume(volume, volume)
                }
            }
        }

    private var current = VideoPlayManager()
    private var preload = VideoPlayManager()

    /**
     * This relay lasts as long as the player, and doStart rebinds it to whichever manager ends up
     * current.
     */
    private val real = Relay()

    init {
        current.attach()
        preload.attach()
        current.setVolumeDB(1)
        preload.setVolumeDB(1)
        MediaPlayerProxy.setUsePreLoad(true)
        MediaPlayerProxy.initGslb(AppContext.getContext())
    }

    protected fun beforeStart(player: VideoPlayManager, ds: PlaySource) {
        if (!ds.backupIp.isNullOrEmpty()) {
            player.setOption(ds.backupIp, ds.cacheKey)
        }

        if (ds.ip.isNotEmpty() && ds.host.isNotEmpty()) {
            player.setHeader(ds.ip, ds.host)
        }

        // preload turns looping off, so this call also turns looping back on for a swapped-in
        // preload player.
        player.setLooping(true)
    }

    protected fun doStart(ds: PlaySource) {
        current.stop()
        // Swap path: unbind the relay from the old current, bind it to the preloaded manager, swap
        // the references, run its preload callbacks, then start the already prepared player.
        if (preload.isPreloadingUrl(ds.getUrl())) {
            current.registerCallback(null)
            preload.registerCallback(real)
            val temp = current
            current = preload
            preload = temp
            current.runPreloadCallbacks()
            current.setPreload(false)
            beforeStart(current, ds)
            current.start()
        } else {
            preload.clearPreloadTasks()
            preload.setPreload(false)
            preload.reset()
            beforeStart(current, ds)
            current.registerCallback(real)
            current.setDataSource(ds.getUrl())
            current.prepare()
        }
        // Applied on every start, so the new stream stays at zero while warning is on and plays
        // at the stored volume otherwise.
        val level = if (warning) 0f else volume
        current.setVolume(level, level)
    }

    fun getCurrentIp(): String = current.currentIp

    /**
     * Divides the stored dB value by 96, so 48 gives 0.5 and 96 gives 1.0.
     */
    fun getCurrentVolume(): Float = current.currentVolumeDB.toFloat() / 96f

    @Throws(RemoteException::class)
    fun getPlayerId(): Int = current.getBufferPercent(true)

    fun isPlaying(): Boolean = current.isPlaying

    fun networkChanged(connect: Boolean) {
        current.close()
    }

    override fun release(released: Boolean) {
        current.registerCallback(null)
        preload.registerCallback(null)
        current.detach()
        preload.detach()
        current.doNothing()
        preload.doNothing()
    }

    fun setGslbIPV6Domain(autoPlay: Boolean) {
        current.setAutoPlay(autoPlay)
        preload.setAutoPlay(autoPlay)
    }

    fun setPlayerId(playerInfo: PlayerReuseMeta) {
        // A playerId of 0 is skipped, and meta.reuse keeps its previous value.
        if (playerInfo.playerId == 0) return
        playerInfo.reuse = current.reusePlayer(playerInfo.playerId)
    }

    override fun addCallback(callback: NoOpPlayerListener) {
        real.registerCallback(callback)
    }

    override fun preload(ds: PlaySource) {
        if (preload.isPreloadingUrl(ds.getUrl())) return
        preload.stop()
        preload.setDataSource(ds.getUrl())
        preload.setLooping(false)
        preload.setPreload(true)
        preload.prepare()
    }

    override fun removeCallback(callback: NoOpPlayerListener) {
        real.unregisterCallback(callback)
    }

    override fun start(ds: PlaySource) {
        val meta = ds.reuseMeta
        // reuseMeta is cleared first, so it applies to this one start only. When reusePlayer
        // succeeds, the existing playback is kept, restarted only if stopped, and the URL checks
        // below are bypassed.
        if (meta != null) {
            ds.reuseMeta = null
            setPlayerId(meta)
            if (meta.reuse) {
                if (current.isStopped) {
                    doStart(ds)
                }
                current.registerCallback(real)
                super.start(ds)
                return
            }
        }

        if (ds.getUrl().isEmpty()) return
        // Same URL already playing or buffering: keep it unless a non-empty backupIp differs from
        // the stored one. For example, while A plays with backup X, start(A, Y) restarts, but
        // start(A, X) and start(A, null) return.
        if (dataSource?.getUrl() == ds.getUrl() && (current.isPlaying() || current.isBuffering)) {
            if (ds.backupIp.isNullOrEmpty() || ds.backupIp == dataSource?.backupIp) return
        }
        if (!dataSource?.getUrl().isNullOrEmpty()) {
            current.reset()
        }
        super.start(ds)
        doStart(ds)
    }

    override fun stop() {
        current.stop()
    }

    override fun unpreload(ds: PlaySource) {
        preload.clearPreloadTasks()
        preload.setPreload(false)
        preload.reset()
    }

    private class Relay : CallbackBroadcaster()

    companion object {
        const val REUSE_PLAYER = "REUSE_PLAYER"
        const val PLAYER_ID = "PLAYER_ID"
        const val PLAYING = "PLAYING"
        const val VOLUME = "VOLUME"
        const val CURRENT_VOLUME = "CURRENT_VOLUME"
        const val CURRENT_IP = "CURRENT_IP"
        const val NETWORK = "NETWORK"
        const val WARNING = "WARNING"
    }
}
