/*
 * Anchor-side Agora player that moves audio between the engine and the data source's live stream,
 * and keeps a transcoding layout of the users being heard. onServiceCreate sets the frame formats
 * and installs an observer that feeds microphone data into the live stream and passes frames to it
 * for music. It then registers transcodingCallback, which adds or removes users as connections and
 * remote states change; muteUser does the same on demand. The transcoding config is built lazily
 * and dropped on stop and release, so the next session rebuilds it from its own data source.
 */
package com.netease.live.audiochat.player

import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.MicTranscodingConfig
import com.netease.cloudmusic.imicconnect.TranscodingUser
import com.netease.play.player.agora.AgoraDataSource
import com.netease.play.player.agora.AgoraPlayer
import com.netease.play.player.agora.AgoraPlayerBase
import com.netease.play.player.push.NoOpEventNotifyListener
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.RtcEngine

class AnchorAgoraPlayer @JvmOverloads constructor(var callback: NoOpEventNotifyListener? = null) : AgoraPlayer() {

    private var mTranscoding: MicTranscodingConfig? = null
    /**
     * Registered at the end of onServiceCreate and unregistered in release. Each override calls
     * the base handler first.
     */
    private val transcodingCallback = object : AgoraPlayerBase() {
        override fun onConnectionChanged(connected: Boolean, interrupted: Boolean, handler: MicChannelHandler?) {
            super.onConnectionChanged(connected, interrupted, handler)
            // Only a fresh, uninterrupted connection adds the local user. With no data source, uid
            // 0 is used.
            if (connected && !interrupted) {
                addTranscodingUser(dataSource?.uid ?: 0L)
            }
        }

        override fun onRemoteStateChanged(uid: Long, enabled: Boolean, state: Int) {
            super.onRemoteStateChanged(uid, enabled, state)

            if (enabled) {
                addTranscodingUser(uid)
            } else {
                removeTranscodingUser(uid)
            }
        }
    }

    /**
     * Adds the user to the cached config in place, then pushes the whole config, at the same 16 by
     * 16 size as the canvas.
     */
    private fun addTranscodingUser(uid: Long) {
        micService?.optUserTranscoding3(true, transcoding.apply {
            addUser(TranscodingUser().apply {
                setUid(uid)
                setWidth(16)
                setHeight(16)
            })
        })
    }

    // created on first use and cached until stop or release
    private val transcoding
        get() = mTranscoding
            ?: MicTranscodingConfig(dataSource?.streamId ?: "").apply {
                // Cached before its fields are set, so every later read returns this instance
                // until stop or release clears it.
                mTranscoding = this

                width = 16
                height = 16
                bitrate = 1
                audioChannels = 2
                gop = 15
                // Falls back to 128 when there is no data source or no bitrate.
                audioBitrate = dataSource?.bitrate ?: 128
            }

    /**
     * Mutates the same cached config and pushes it again, so the service receives the full current
     * user list, as it does on add.
     */
    private fun removeTranscodingUser(uid: Long) {
        transcoding.apply {
            removeUser(uid)
        }.also { micService?.optUserTranscoding3(true, it) }
    }

    /**
     * Muting takes the user out of the transcoded mix; unmuting adds it back.
     */
    fun muteUser(mute: Boolean, remoteUid: Long) {
        if (mute) {
            removeTranscodingUser(remoteUid)
        } else {
            addTranscodingUser(remoteUid)
        }
    }

    override fun onServiceCreate(engine: RtcEngine?) {
        val sampleRate = 44100
        // At 44100 Hz, 882 samples per call is 20 ms per frame.
        val samplePerCall = 882
        dataSource?.liveStream?.setMusicOutInfo(sampleRate, 1)
        micService?.setRecordingAudioFrameParameters(sampleRate, 1, 2, samplePerCall)
        micService?.setPlaybackAudioFrameParameters(sampleRate, 1, 2, samplePerCall)
        micService?.setAudioFrameObserver(object : IAudioFrameObserver {
            override fun onRecordFrame(bytes: ByteArray, audioFrameType: Int, samples: Int, bytesPerSample: Int, channels: Int): Boolean {
                // The microphone data is handed to the live stream first; the same buffer is then
                // passed to getMusicRecordData.
                dataSource?.liveStream?.setExternalMicData(bytes, bytes.size, bytesPerSample, channels)
                dataSource?.liveStream?.getMusicRecordData(bytes, bytes.size, 0L)
                return true
            }

            override fun onPlaybackFrame(bytes: ByteArray, audioFrameType: Int, samples: Int, bytesPerSample: Int, channels: Int): Boolean {
                dataSource?.liveStream?.getMusicPlaybackData(bytes, bytes.size, 0L)
                return true
            }
        
            // Frames of the other stages are not used: they pass through unchanged.
            override fun onPlaybackFrameBeforeMixing(audioData: ByteArray, uid: Int, audioFrameType: Int, samples: Int, bytesPerSample: Int, channels: Int): Boolean = true

            override fun onMixedFrame(audioData: ByteArray, audioFrameType: Int, samples: Int, bytesPerSample: Int, channels: Int): Boolean = true

            override fun isMultipleChannelFrameWanted(): Boolean = false

            override fun onPlaybackFrameBeforeMixingEx(audioData: ByteArray, uid: Int, audioFrameType: Int, samples: Int, bytesPerSample: Int, channels: Int, channelId: String?): Boolean = true
        })
        micService?.adjustEarMonitoringVolume(100)

        setHeadBack(dataSource?.headBack ?: false)
        // Volume is scaled by 200: the default of 1 gives 200, and 0.5 gives 100.
        setVolume(((dataSource?.volume ?: 1f) * 200).toInt())

        addCallback(transcodingCallback)
    }

    override fun release(force: Boolean) {
        // The callback and config are cleared before the base release; the live stream is
        // destroyed only afterwards.
        micService?.unregister(transcodingCallback)
        mTranscoding = null
        super.release(force)
        dataSource?.liveStream?.destroy()
    }


    override fun stop() {
        super.stop()
        mTranscoding = null
        // stop detaches the listener and stops streaming but keeps the live stream, which only
        // release destroys.
        dataSource?.liveStream?.unsetEventNotifyListener(callback)
        dataSource?.liveStream?.stopLiveStreaming()
    }

    override fun start(ds: AgoraDataSource) {
        super.start(ds)
        // Any earlier registration of callback is removed before it is attached again after the
        // base start.
        dataSource?.liveStream?.unsetEventNotifyListener(callback)
        dataSource?.liveStream?.setOnEventNotifyListener(callback)
    }
}
