/*
 * Adapts the Zego Express engine to MicChannelHandler. A channel maps onto a Zego room, and
 * speaking maps onto publishing the user's own stream. The engine is created while the object is
 * constructed, with an inline event handler that turns room states into playerEvent joins or
 * resets, and publisher states into callback.onChannelJoined. joinChannel stores room and userId,
 * and from these every stream id is built, both the user's own and the remote ones, so CDN and
 * publish calls depend on a prior join. release logs out, clears the handlers, destroys the engine
 * and reports onFinished.
 */
package com.netease.cloudmusic.micconnect.engine

import android.os.Handler
import android.os.Looper
import android.view.View
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.MicConfigBuilder
import com.netease.cloudmusic.imicconnect.MicConnectCallback
import com.netease.cloudmusic.imicconnect.MicConnectListener
import com.netease.cloudmusic.imicconnect.MicStatus
import com.netease.cloudmusic.imicconnect.MicTranscodingConfig
import com.netease.cloudmusic.micconnect.PlayerEventListener
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.DataStreamConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * MicChannelHandler over the Zego engine: a channel is a Zego room, speaking is publishing the
 * user's stream. Room and publish states come back as join/leave and streaming events.
 */
class ZegoEngineWrapper(
    eventHandler: PlayerEventHandler,
    private val callback: MicConnectCallback,
    private val playerEvent: PlayerEventListener,
    channel: MicChannel,
    profile: Int,
    anchor: Boolean
) : MicChannelHandler(callback, channel, profile) {

    override val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the given eventHandler; release clears it.
     */
    private val handlers = EventHandlerList().apply { addHandler(eventHandler) }
    /**
     * Null before joinChannel and after leaveChannel. setClientRole only touches publishing while
     * it is set.
     */
    private var room: String? = null
    private var userId: Long = 0
    /**
     * Once true, joinChannel keeps it true until setClientRole(false) resets it.
     */
    private var broadcaster = false
    /**
     * The event handler reads room and userId at the moment an event arrives, not when the engine
     * is created.
     */
    private val engine: ZegoExpressEngine = ZegoExpressEngine.createEngine(0, null, false, 0, AppContext.getInstance(), object : IZegoEventHandler() {
        override fun onRoomStateUpdate(roomID: String, state: Int, errorCode: Int) {
            // State 2 reports onJoinSuccess with the current userId and an elapsed time of 0;
            // state 0 reports a reset; other states are ignored, as is errorCode.
            if (state == 2) playerEvent.onJoinSuccess(roomID, userId, 0) else if (state == 0) playerEvent.onChannelStateReset()
        }

        override fun onPublisherStateUpdate(streamID: String, state: Int, errorCode: Int) {
            // Every publisher update reports onChannelJoined, with true only for state 2.
            callback.onChannelJoined(state == 2, room)
        }
    })

    init {
        // Always reports null, because this engine is not an RtcEngine.
        callback.onEngineCreated(null)
    }

    /**
     * With room "abc" and userId 42 the id is "abc_42". Before any join, room is null and the
     * template yields "null_42".
     */
    private val streamId: String get() = "${room}_$userId"

    override fun enableInEarMonitoring(enable: Boolean) = engine.enableHeadphoneMonitor(enable)
    override fun adjustEarMonitoringVolume(volume: Int) = engine.setHeadphoneMonitorVolume(volume)
    override fun muteLocalAudioStream(mute: Boolean) = engine.muteMicrophone(mute)
    override fun configureAudio(muteAudio: Boolean, forceMute: Boolean, notify: Boolean) {
        engine.muteMicrophone(muteAudio)
        // The status code is always 0, since no result from muteMicrophone is read.
        callback.onMicStatus(MicStatus(0, muteAudio, forceMute, notify))
    }
    /**
     * Remote streams are addressed by the same "<room>_<uid>" pattern, so this works only for
     * users who publish under that naming.
     */
    override fun muteRemoteAudioStream(uid: Long, mute: Boolean) = engine.mutePlayStreamAudio("${room}_$uid", mute)
    override fun muteRemoteVideoStream(uid: Long, mute: Boolean) {}
    override fun setLiveTranscoding(enable: Boolean, config: MicTranscodingConfig?) {}
    override fun startPreview() {}
    override fun stopPreview() {}
    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, gain: Int, publish: Boolean) {}
    override fun stopEffect(soundId: Int) {}
    override fun stopAllEffects() {}
    /**
     * Muting local video turns the camera off, so the flag is inverted.
     */
    override fun muteLocalVideoStream(mute: Boolean) = engine.enableCamera(!mute)
    override fun sendUserData(uid: Long, data: ByteArray?, length: Int) {}
    override fun setParameters(params: String?) {}
    override fun renewToken(token: String?) {}
    override fun sendStreamMessage(streamId: Int, data: ByteArray?) {}
    override fun enableLocalAudio(enable: Boolean) = engine.enableAudioCaptureDevice(enable)
    override fun registerAudioFrameObserver(observer: IAudioFrameObserver?) {}
    override fun setAudioProfile(profile: Int, scenario: Int) {}
    override fun setChannelProfile(profile: Int) {}
    override fun enableAudioVolumeIndication(interval: Int, smooth: Int) {}
    override fun setEnableSpeakerphone(enabled: Boolean) {}
    override fun setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker: Boolean) {}
    /**
     * The CDN url is bound to the user's own stream id, and so to the current room and userId.
     */
    override fun addPublishStreamUrl(url: String?, transcodingEnabled: Boolean) = engine.addPublishCdnUrl(streamId, url)
    override fun removePublishStreamUrl(url: String?) = engine.removePublishCdnUrl(streamId, url)
    override fun adjustRecordingSignalVolume(volume: Int) = engine.setCaptureVolume(volume)
    override fun adjustPlaybackSignalVolume(volume: Int) {}
    override fun onRemoteAudioLevel(uid: Long, level: Int) = engine.setPlayVolume("${room}_$uid", level)
    override fun setVideoEncoderParams(width: Int, height: Int, frameRate: Int, bitrate: Int) {}
    override fun adjustAudioMixingVolume(volume: Int) {}
    override fun setVoiceBeautifierPreset(preset: Int) {}
    override fun setLocalVideoRegion(left: Int, top: Int, right: Int, bottom: Int) {}
    override fun setAudioMixingPosition(position: Int) {}
    override fun setVideoSource(source: IVideoSource?) {}
    override fun enableVideo(enable: Boolean) = engine.enableCamera(enable)
    override fun enableAudio(enable: Boolean) = engine.enableAudioCaptureDevice(enable)
    override fun setupLocalVideo(canvas: VideoCanvas?) {}
    override fun setupRemoteVideo(canvas: VideoCanvas?) {}
    override fun setupRemoteView(view: View?, uid: Long) {}
    override fun destroy() = leaveChannel()
    override fun leaveChannel() {
        // Logs out only when a room is set. Clearing room afterwards stops setClientRole from
        // starting or stopping publishing.
        room?.let { engine.logoutRoom(it) }
        room = null
    }
    override fun release() {
        // Leaving first means the room is logged out before the engine is destroyed.
        leaveChannel()
        handlers.clearHandlers()
        ZegoExpressEngine.destroyEngine()
        callback.onFinished()
    }
    override fun setRtcObserver(observer: MicConnectListener?) {}
    override fun setRtcOptions(options: MicConfigBuilder?) {}
    override fun createDataStream(config: DataStreamConfig?): Int = 0
    override fun setClientRole(broadcaster: Boolean, lowLatency: Boolean): Int {
        // The role is stored even outside a room, so the next joinChannel starts publishing if it
        // is true.
        this.broadcaster = broadcaster
        if (room != null) {
            if (broadcaster) engine.startPublishingStream(streamId) else engine.stopPublishingStream()
        }
        // Always returns 0, whatever the engine does.
        return 0
    }
    override fun enableAudioProcessing(aec: Boolean, ns: Boolean, agc: Boolean) {}
    override fun muteAllRemoteAudioStreams(mute: Boolean) = engine.muteSpeaker(mute)
    override fun muteAllRemoteVideoStreams(mute: Boolean) {}
    override fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int) {}
    override fun stopAudioMixing() {}
    override fun pauseAudioMixing(pause: Boolean) {}
    override fun switchCamera() {}
    override fun enableLocalVideo(enable: Boolean) = engine.enableCamera(enable)
    override fun enableDualStreamMode(enable: Boolean) {}
    override fun setLocalVoiceChanger(voiceChanger: Int) {}
    override fun getConnectionState(): Int = if (engine.isInRoom) 3 else 1
    override fun setRemoteVideoStreamType(uid: Long, highQuality: Boolean) {}
    override fun getNetworkType(): Int = 0
    override fun enableRecording(enable: Boolean, filePath: String?) {}
    override fun setVideoConfig(width: Int, height: Int, frameRate: Int, bitrate: Int, orientation: Int) {}
    override fun setVideoProfile(width: Int, height: Int, orientation: VideoEncoderConfiguration.ORIENTATION_MODE?) {}
    override fun setVideoEncoderConfiguration(encoderConfig: VideoEncoderConfiguration?) {}
    override fun joinChannel(token: String?, channelId: String?, uid: Long, isBroadcaster: Boolean) {
        if (channelId == null) {
            callback.onStateChanged(-1)
            return
        }
        // Both fields are set before login, so the room-state callback and streamId see the new
        // values.
        userId = uid
        room = channelId
        // The numeric uid becomes the Zego user id as text, for example 42 becomes "42".
        engine.loginRoom(channelId, uid.toString())
        // A broadcaster role set earlier through setClientRole survives a join that passes
        // isBroadcaster=false.
        broadcaster = broadcaster || isBroadcaster
        if (broadcaster) engine.startPublishingStream(streamId)
        // Reports 0 as soon as login is requested. Whether the join actually succeeds arrives
        // later through onRoomStateUpdate.
        callback.onStateChanged(0)
    }
}
