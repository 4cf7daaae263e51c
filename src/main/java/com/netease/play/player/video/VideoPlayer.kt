/*
 * Plays live video with two VideoPlayManager instances: current plays, and preload prepares a URL
 * in the background. start either keeps a running stream and only updates the surface, resumes a
 * reused player, or calls doStart. doStart swaps the two managers when preload already holds the
 * URL and otherwise prepares current afresh. Events from whichever manager is current go to one
 * ProxyCallback, which passes them to listeners added through addCallback. Volume, mute and
 * surface live in fields and are reapplied to current after every switch.
 */
package com.netease.play.player.video

import android.graphics.SurfaceTexture
import android.view.Surface
import com.netease.cloudmusic.cache.player.VideoPlayManager
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.media.player.MediaPlayerProxy
import com.netease.play.player.LivePlayer
import com.netease.play.player.callback.CallbackBroadcaster
import com.netease.play.player.callback.NoOpPlayerListener
import com.netease.play.player.listen.viewer.meta.PlayerReuseMeta

open class VideoPlayer: LivePlayer<PlayerInfo, NoOpPlayerListener>(){
    /**
     * Both are vars because doStart swaps them, so current always names the manager that is
     * playing.
     */
    private var current = VideoPlayManager()
    private var preload = VideoPlayManager()
    /**
     * Moved onto whichever manager becomes current, so listeners keep receiving events across
     * swaps.
     */
    private val real = ProxyCallback()
    var volume: Float = 1f
        set(value) {
            // While warning is true the new value is only stored. Example: with warning on, volume
            // = 0.5 stays muted, and clearing warning then applies 0.5 to both channels.
            if (field != value) {
                field = value
                if (!warning) {
                    current.setVolume(value, value)
                }
            }
        }
    /**
     * Mutes current without touching volume, so turning it off restores the earlier level.
     */
    var warning: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    current.setVolume(0f, 0f)
                } else {
                    current.setVolume(volume, volume)
                }
            }
        }
    var surface: SurfaceTexture? = null
        set(value) {
            // A new Surface is bound to current only once a data source exists; otherwise it waits
            // in realSurface for beforeStart to bind.
            if (value != null) {
                val surface = Surface(value)
                if (dataSource !=null) {
                    preload.flush()
                    current.setSurface(surface, value.hashCode())
                }
                realSurface = surface
            } else {
                preload.flush()
                current.flush()
                realSurface = null
            }
            field = value
        }
    private var realSurface: Surface? = null
    var reuse: Boolean = false
        set(value) {
            field = value
            current.getBufferPercent(value)
        }

    /**
     * The MediaPlayerProxy calls are static, so every construction repeats this process-wide
     * setup.
     */
    init {
        current.attach()
        preload.attach()
        current.setVolumeDB(1)
        preload.setVolumeDB(1)
        MediaPlayerProxy.setUsePreLoad(true)
        MediaPlayerProxy.initGslb(AppContext.getContext());
    }
    private fun doStart(ds: PlayerInfo) {
        current.stop()
        // 如果预加载已经准备好了, 切换到预加载
        if (preload.isPreloadingUrl(ds.url)) {
            current.registerCallback(null)
            preload.registerCallback(real)
            // 交换
            current = preload.also { preload = current }
            // 调用preload的准备回调
            current.runPreloadCallbacks()
            current.setPreload(false)
            // 清空预加载的设置
            preload.flush()
            // 设置切换后的回调
            beforeStart(current, ds)
            // 开始播放
            current.start()
        } else {
            // 没有预加载的数据, 切换到普通播放生命周期
            preload.flush()
            // Any half-finished preload is cancelled before current is prepared for an unrelated
            // URL.
            preload.clearPreloadTasks()
            preload.setPreload(false)
            preload.reset()
            beforeStart(current, ds)
            current.registerCallback(real)
            // Only state 1 gets the slice setting, and it must come before setDataSource.
            if(ds.state == 1){
                //拉流之前 设置切流hls时间
                current.setDataSourceSlice(ds.url,32)
            }
            current.setDataSource(ds.url)
            current.prepare()
        }
        // 恢复声音设置
        val level = if (warning) 0f else volume
        // Runs on both branches so a swapped-in manager picks up the current volume and mute.
        current.setVolume(level, level)
        // 恢复Surface设置
        if (ds.surface != null && ds.surface != this.surface) {
            surface = ds.surface
        }
    }
    /**
     * Used for a reused player that is still running; it binds realSurface even when the texture
     * has not changed.
     */
    private fun reBindSurface(ds: PlayerInfo) {
        if (ds.surface != null && ds.surface != this.surface) {
            surface = ds.surface
        }
        val realSurface = realSurface
        if (realSurface != null) {
            preload.flush()
            current.setSurface(realSurface, this.surface.hashCode())
        }
    }

    fun networkChanged(change: Boolean){
        current.close()
    }
    /**
     * Header and option are set only when their values are non-empty; looping is forced on, which
     * undoes preload's looping = false once a preloaded manager is swapped in.
     */
    private fun beforeStart(player: VideoPlayManager, ds: PlayerInfo) {
        if (!ds.playerId.isNullOrEmpty()) {
            player.setOption(ds.playerId,ds.videoPath)
        }
        if (ds.remoteIp.isNotEmpty() && ds.currentIp.isNotEmpty()) {
            player.setHeader(ds.remoteIp, ds.currentIp)
        }
        player.setLooping(true)
        player.unregisterCallback()
        val realSurface = realSurface
        if (realSurface != null) {
            player.setSurface(realSurface, surface.hashCode())
        }
    }

    override fun preload(ds: PlayerInfo) {
        // A repeated call for the URL already preloading is ignored, so preparation is not
        // restarted.
        if (!preload.isPreloadingUrl(ds.url)) {
            preload.stop()
            preload.setDataSource(ds.url)
            preload.setLooping(false)
            preload.setPreload(true)
            preload.prepare()
        }
    }

    /**
     * Ignores ds and clears whatever preload holds.
     */
    override fun unpreload(ds: PlayerInfo) {
        preload.clearPreloadTasks()
        preload.setPreload(false)
        preload.reset()
    }
    fun setPlayerId(playerInfo: PlayerReuseMeta){
        // A playerId of 0 skips the reuse attempt and leaves the meta's reuse flag as it was;
        // otherwise the flag records what current.reusePlayer returned, and start reads it.
        if(playerInfo.playerId==0) return
        playerInfo?.apply {
            playerInfo.reuse = current.reusePlayer(playerInfo.playerId)
        }
    }

    override fun addCallback(callback: NoOpPlayerListener) {
        real.registerCallback(callback)
    }

    override fun removeCallback(callback: NoOpPlayerListener) {
        real.unregisterCallback(callback)
    }

    override fun start(ds: PlayerInfo) {
        ds.reuse?.let{
            setPlayerId(it)
            // A reused player has already passed its size and first-frame events, so they are
            // replayed to listeners. This path returns before the empty-URL check.
            if(it.reuse) {
                if (current.isStopped()) {
                    doStart(ds)
                    real.onVideoSizeChanged(current.getVideoWidth(), current.getVideoHeight())
                    real.onFirstFrame()
                } else {
                    reBindSurface(ds)
                    real.onProgressUpdate(current.getVideoWidth(), current.getVideoHeight())
                    real.onVideoSizeChanged(current.getVideoWidth(), current.getVideoHeight())
                    real.onFirstFrame()
                }
                current.registerCallback(real)
                super.start(ds)
                return
            }
        }
        if(ds.url.isEmpty()) {
            return
        }
        // 同一个地址正在播放, 参数没变时只更新Surface
        if (dataSource?.url == ds.url && (current.isPlaying() || current.isBuffering())) {
            // Example: a running state of 2 and an incoming state of 1 is not compared, so only
            // the surface updates, while an incoming 3 restarts. The empty branches fall through
            // to reset and doStart.
            if (!ds.playerId.isNullOrEmpty() && ds.playerId != dataSource?.playerId) {
                // 播放id还是新的, 需要重启播放, 可能是重连把
            } else if (ds.state != 1 && ds.state != dataSource?.state) {
                // 同一个地址, 但是显式传递状态不一样, 也需要重启播放
            } else {
                // 更新Surface
                if (ds.surface != null && ds.surface != this.surface) {
                    surface = ds.surface
                }
                return
            }
        }
        // Reset only when a previous non-empty URL was playing.
        if (dataSource?.url?.isNotEmpty() == true) {
            current.reset()
        }
        super.start(ds)
        doStart(ds)
    }

    override fun stop() {
        current.stop()
    }

    /**
     * Both managers are torn down, while real keeps its listener list.
     */
    override fun release(force: Boolean) {
        current.registerCallback(null)
        preload.registerCallback(null)
        current.detach()
        preload.detach()
        preload.flush()
        current.flush()
        current.doNothing()
        preload.doNothing()
    }

    /**
     * Reads current, so after a swap this reports the formerly preloaded manager.
     */
    fun isPlaying(): Boolean {
        return current.isPlaying
    }

    fun setGslbIPV6Domain(domain: Boolean){
        current.setAutoPlay(domain)
        preload.setAutoPlay(domain)
    }
    val playerId: Int get() = current.getBufferPercent(true)
    val currentIp: String get() = current.currentIp
    /**
     * Adds nothing to CallbackBroadcaster.
     */
    private class ProxyCallback : CallbackBroadcaster()
    companion object {
        const val SURFACE = "SURFACE"
    }
}
