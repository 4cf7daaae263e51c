/*
 * Extends the player to push a side stream. When the engine is created, it sets 44100 Hz mono
 * audio frames, routes them through the data source's liveStream, applies ear monitoring, headback
 * and volume, and registers a callback that keeps a transcoding layout in step with who is
 * connected. The layout is built lazily from the data source's streamId and bitrate, cached, and
 * re-sent whole with optUserTranscoding3 after each user change. stop and release drop the cache,
 * so the next session builds it from the data source current at that time. start and stop also
 * attach and detach the data source's event listener on its liveStream.
 */
package com.netease.play.player.agora

import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.MicTranscodingConfig
import com.netease.cloudmusic.imicconnect.TranscodingUser
import com.netease.play.player.getSupervisorScope
import com.netease.play.player.audioeffect.AudioEffectHelper
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.RtcEngine

class SidePushAgoraPlayer : AgoraPlayer() {
    private var mTranscoding: MicTranscodingConfig? = null
    private val audioEffectHelper: AudioEffectHelper by lazy {
        AudioEffectHelper(getSupervisorScope())
    }
    /**
     * Forwarded to liveStream only when the value changes, so setting the same volume again makes
     * no call.
     */
    var musicVolume = 1f
        set(value) {
            if (field != value) {
                field = value
                dataSource?.liveStream?.setMusicVolume(musicVolume)
            }
        }

    private fun getTranscoding(): MicTranscodingConfig {
        // Built once and reused until stop or release clears it. With no data source, the stream
        // id is empty and the audio bitrate falls back to 128.
        return mTranscoding ?: MicTranscodingConfig(dataSource?.streamId ?: "").apply {
            width = 16
            height = 16
            bitrate = 1
            audioChannels = 2
            videoFrameRate = 15
            audioBitrate = dataSource?.bitrate ?: 128
        }.also { mTranscoding = it }
    }

    private val transcodingCallback = object : AgoraPlayerBase() {

        override fun onConnectionChanged(
            connected: Boolean,
            previous: Boolean,
            handler: MicChannelHandler?
        ) {
            super.onConnectionChanged(connected, previous, handler)
            // Only the change from disconnected to connected adds the local uid (0 without a data
            // source), so repeated connected reports add nothing.
            if (connected && !previous) {
                addTranscodingUser(dataSource?.uid ?: 0)
            }
        }

        override fun onRemoteStateChanged(uid: Long, remoteState: Boolean, transportState: Int) {
            super.onRemoteStateChanged(uid, remoteState, transportState)
            // A remote user whose state turns true is added to the layout and one whose state
            // turns false is removed, each followed by a full update.
            if (remoteState) {
                addTranscodingUser(uid)
            } else {
                removeTranscodingUser(uid)
            }
        }
    }

    private fun addTranscodingUser(uid: Long) {
        // Nothing happens while the service is absent, not even caching the user;
        // removeTranscodingUser, by contrast, edits the cached layout regardless.
        micService?.let {
            val user = TranscodingUser()
            user.uid = uid
            user.width = 16
            user.height = 16
            getTranscoding().let {
                it.addUser(user)
                micService?.optUserTranscoding3(true, it)
            }
        }
    }

    private fun removeTranscodingUser(uid: Long) {
        val transcoding = getTranscoding()
        transcoding.removeUser(uid)
        micService?.optUserTranscoding3(true, transcoding)
    }

    /**
     * Muting takes the remote user out of the mixed layout, and unmuting puts them back.
     */
    fun muteUser(mute: Boolean, remoteUid: Long) {
        if (mute) removeTranscodingUser(remoteUid) else addTranscodingUser(remoteUid)
    }

    override fun onServiceCreate(engine: RtcEngine?) {
        dataSource?.liveStream?.setMusicMode(1)
        dataSource?.liveStream?.setMusicOutInfo(44100, 1)
        // 882 samples per call at 44100 Hz is one callback every 20 ms, matching the mono rate
        // given to the live stream above.
        micService?.setRecordingAudioFrameParameters(
            44100,
            1,
            2,
            882
        )
        micService?.setPlaybackAudioFrameParameters(
            44100,
            1,
            2,
            882
        )
        // Mic and playback frames are passed through the live stream for mixing
        micService?.setAudioFrameObserver(object : IAudioFrameObserver {
            override fun onPlaybackFrame(
                audioData: ByteArray,
                uid: Int,
                samplesPerSec: Int,
                channels: Int,
                samplesPerCall: Int
            ): Boolean {
                dataSource?.liveStream?.getMusicPlaybackData(
                    audioData, audioData.size, 0L
                )
                return true
            }

            override fun onRecordFrame(
                audioData: ByteArray,
                uid: Int,
                samplesPerSec: Int,
                channels: Int,
                samplesPerCall: Int
            ): Boolean {
                // The mic frame is handed to the live stream first, then the same buffer is passed
                // to getMusicRecordData; returning true reports the frame as valid.
                dataSource?.liveStream?.setExternalMicData(
                    audioData,
                    audioData.size,
                    channels,
                    samplesPerCall
                )
                dataSource?.liveStream?.getMusicRecordData(
                    audioData, audioData.size, 0L
                )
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
        // The stored volume is scaled by 200 for the push volume, so 1f becomes 200 and 0.5f
        // becomes 100.
        setVolume(((dataSource?.volume ?: 1f) * 200).toInt())
        // Added to the base dispatcher, so transcoding updates begin with the next connection and
        // remote-state callbacks.
        addCallback(transcodingCallback)
    }

    override fun release(force: Boolean) {
        micService?.unregister(transcodingCallback)
        mTranscoding = null
        super.release(force)
        // liveStream is destroyed only after the base release has left the channel and destroyed
        // the mic service.
        dataSource?.liveStream?.destroy()
    }

    override fun stop() {
        super.stop()
        mTranscoding = null
        // The listener set in start is detached after the channel has been left.
        dataSource?.liveStream?.unsetEventNotifyListener(dataSource?.eventListener)
    }

    override fun start(ds: AgoraDataSource) {
        super.start(ds)
        // Removing before setting means a repeated start does not register the listener twice,
        // including a start that the base returned from early for the same channel.
        dataSource?.liveStream?.unsetEventNotifyListener(dataSource?.eventListener)
        dataSource?.liveStream?.setOnEventNotifyListener(dataSource?.eventListener)
    }

    fun setSoundEffect(type: String) {
        // The helper is created on first use with the player's supervisor scope.
        audioEffectHelper.setSoundEffect(type, dataSource?.liveStream)
    }

    fun startSoundPlay(url: String?) {
        // A null url is ignored; otherwise the effect is added with the argument 0 and playback is
        // started.
        url ?: return
        dataSource?.liveStream?.addSoundEffect(url, 0)
        dataSource?.liveStream?.startSoundPlay()
    }
}
