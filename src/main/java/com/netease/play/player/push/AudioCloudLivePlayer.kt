/*
 * Drives an ICloudMusicLive instance for audio-only pushing. start binds the instance supplied in
 * PushConfig, attaches one shared CallbackList to it, then configures it and starts streaming. The
 * property setters forward their values to whichever instance is bound. release detaches the list,
 * destroys the instance and unbinds it; after that the setters only store values.
 */
package com.netease.play.player.push

import com.netease.cloudmusic.utils.AppUtils
import com.netease.play.player.LivePlayer

open class AudioCloudLivePlayer : LivePlayer<PushConfig, NoOpEventNotifyListener>() {

    companion object {
        const val MUSIC_VOLUME = "MUSIC_VOLUME"
        const val VOICE_VOLUME = "VOICE_VOLUME"
        const val HEAD_BACK = "HEAD_BACK"
    }

    protected var cloudLive: ICloudMusicLive? = null
    private val realListener = CallbackList()

    /**
     * Unlike the other setters, this one forwards even an unchanged value, so the assignment in
     * start always reaches a newly bound instance.
     */
    var headbackOn = false
        set(value) {
            field = value
            cloudLive?.setHeadBackOn(if (value) 1 else 0)
        }
        
    var headphoneOn = false
        set(value) {
            if (field != value) {
                field = value
                cloudLive?.setHeadphoneOn(if (value) 1 else 0)
            }
        }

    var voiceVolume: Float = 1.0f
        get() = field
        set(value) {
            if (field != value) {
                field = value
                cloudLive?.setVoiceVolume(field)
            }
        }

    var musicVolume: Float = 1.0f
        get() = field
        set(value) {
            if (field != value) {
                field = value
                cloudLive?.setMusicVolume(field)
            }
        }

    /**
     * For example, a currentVolumeDB of 48 gives 0.5; with no bound instance the result is 0.
     */
    val currentVolume: Float
        get() = (cloudLive?.currentVolumeDB ?: 0) / 96.0f

    override fun release(force: Boolean) {
        super.release(force)
        cloudLive?.unsetEventNotifyListener(realListener)
        cloudLive?.destroy()
        cloudLive = null
    }

    /**
     * The instance stays bound, so a later start with the same url and instance resumes it.
     */
    override fun stop() {
        if (cloudLive?.isRecording == true) {
            cloudLive?.stopLiveStreaming()
        }
    }

    override fun addCallback(callback: NoOpEventNotifyListener) {
        realListener.addListener(callback)
    }

    override fun removeCallback(callback: NoOpEventNotifyListener) {
        realListener.removeListener(callback)
    }

    override fun start(ds: PushConfig) {
        if (ds.url.isNullOrEmpty()) return

        // With the same url and the same instance, streaming is only restarted if it is not
        // recording, and nothing is reconfigured.
        if (dataSource?.url == ds.url && cloudLive == ds.live) {

            if (cloudLive?.isRecording != true)
                cloudLive?.startLiveStreaming()
            return
        }

        super.start(ds)

        // The previous instance is detached first so it no longer feeds the registered callbacks.
        cloudLive?.unsetEventNotifyListener(realListener)
        cloudLive = ds.live
        cloudLive?.let {
            it.setOnEventNotifyListener(realListener)
            val debuggable = AppUtils.isDebuggable()
            it.setLogOutput(if (debuggable) 1 else 0)

            it.setAudioLive(1)
            it.setVideoCodecHW(false)
            it.setMusicMode(0)

            it.setVideoFpsBitrate(15, 1800 * 1024)
            it.setRtmpUrlPath(ds.url, 1)
            it.setMusicVolume(ds.strength)
            it.setVoiceVolume(ds.level)
            ds.settings
            headbackOn = ds.isEnabled
            it.startLiveStreaming()
        } ?: run {
            headbackOn = ds.isEnabled
            cloudLive?.startLiveStreaming()
        }


    }

    override fun preload(ds: PushConfig) {}

    override fun unpreload(ds: PushConfig) {}

}
