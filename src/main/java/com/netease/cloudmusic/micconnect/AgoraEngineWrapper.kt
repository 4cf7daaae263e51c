/*
 * Adapts the Agora RtcEngine to MicChannelHandler, so the rest of the mic-connect code can drive
 * the engine without touching it directly. The constructor creates the engine and puts it in
 * live-broadcasting mode, then reports the engine through callback.onEngineCreated. After that,
 * most methods map one to one onto an engine call, and methods returning Int fall back to -1 or
 * the disconnected state. joinChannel, configureAudio and release also report back through the
 * same MicConnectCallback: a join result, a mic status and the end of the session. The expected
 * order is construct, join, configure, then release, which ends the shared engine.
 */
package com.netease.cloudmusic.micconnect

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
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.micconnect.constants.SecretKeys
import io.agora.rtc.Constants
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.DataStreamConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * MicChannelHandler over the Agora engine. Every call is skipped when the engine could not be
 * created (its native libraries missing): then onFailed and onStateChanged(-1) are reported.
 */
internal class AgoraEngineWrapper(
    eventHandler: IRtcEngineEventHandler,
    private val callback: MicConnectCallback,
    channel: MicChannel,
    profile: Int,
    config: MicConfigBuilder?,
    anchor: Boolean
) : MicChannelHandler(callback, channel, profile) {

    /**
     * A handler on the main looper, so anything posted to it runs on the main thread.
     */
    override val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Null until RtcEngine.create succeeds and again after release. Every call goes through ?., so
     * with no engine the call does nothing.
     */
    private var rtc: RtcEngine? = null

    init {
        try {
            // The app id comes from config when it gives one, otherwise from SecretKeys. The
            // channel profile is set straight after creation, and setClientRole later picks
            // between broadcaster and audience within that profile.
            rtc = RtcEngine.create(AppContext.getInstance(), config?.appId ?: SecretKeys.keys.firstKey, eventHandler)
            rtc?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        } catch (e: Throwable) {
            Logger2.e("AgoraWrapper", "create engine failed: $e")
            callback.onFailed(-1, e)
            callback.onStateChanged(-1)
        }
        // Runs on both the success path and the failure path, so the callback receives null after
        // a failure and must accept it.
        callback.onEngineCreated(rtc)
    }

    override fun enableInEarMonitoring(enable: Boolean) { rtc?.enableInEarMonitoring(enable) }
    override fun adjustEarMonitoringVolume(volume: Int) { rtc?.setInEarMonitoringVolume(volume) }
    override fun muteLocalAudioStream(mute: Boolean) { rtc?.muteLocalAudioStream(mute) }
    override fun configureAudio(muteAudio: Boolean, forceMute: Boolean, notify: Boolean) {
        // ret is the engine's return code, or -1 when there is no engine, and MicStatus carries it
        // to the callback either way.
        val ret = rtc?.muteLocalAudioStream(muteAudio) ?: -1
        callback.onMicStatus(MicStatus(ret, muteAudio, forceMute, notify))
    }
    /**
     * uid.toInt() keeps only the low 32 bits: 4294967297 becomes 1. Every uid handed to the engine
     * in this class is narrowed the same way.
     */
    override fun muteRemoteAudioStream(uid: Long, mute: Boolean) { rtc?.muteRemoteAudioStream(uid.toInt(), mute) }
    /**
     * Identical to muteRemoteAudioStream; only audio is muted.
     */
    override fun muteRemoteStream(uid: Long, mute: Boolean) { rtc?.muteRemoteAudioStream(uid.toInt(), mute) }
    override fun muteRemoteVideoStream(uid: Long, mute: Boolean) { rtc?.muteRemoteVideoStream(uid.toInt(), mute) }
    override fun setLiveTranscoding(enable: Boolean, config: MicTranscodingConfig?) {
        // When enable is false or config is null, nothing reaches the engine.
        if (enable && config != null) rtc?.setLiveTranscoding(config.transcodingConfig)
    }
    override fun startPreview() { rtc?.startPreview() }
    override fun stopPreview() { rtc?.stopPreview() }
    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, gain: Int, publish: Boolean) {
        // Pitch is fixed at 1.0 and pan at 0.0, and the integer gain is widened to a double.
        rtc?.audioEffectManager?.playEffect(soundId, filePath, loopCount, 1.0, 0.0, gain.toDouble(), publish)
    }
    override fun stopEffect(soundId: Int) { rtc?.audioEffectManager?.stopEffect(soundId) }
    override fun stopAllEffects() { rtc?.audioEffectManager?.stopAllEffects() }
    override fun muteLocalVideoStream(mute: Boolean) { rtc?.muteLocalVideoStream(mute) }
    override fun sendUserData(uid: Long, data: ByteArray?, length: Int) {
        if (data != null) rtc?.pushExternalAudioFrame(data, uid)
    }
    override fun setParameters(params: String?) { rtc?.setParameters(params) }
    override fun renewToken(token: String?) { rtc?.renewToken(token) }
    override fun sendStreamMessage(streamId: Int, data: ByteArray?) { rtc?.sendStreamMessage(streamId, data) }
    override fun enableLocalAudio(enable: Boolean) { rtc?.enableLocalAudio(enable) }
    override fun registerAudioFrameObserver(observer: IAudioFrameObserver?) { rtc?.registerAudioFrameObserver(observer) }
    override fun setAudioProfile(profile: Int, scenario: Int) { rtc?.setAudioProfile(profile, scenario) }
    override fun setAudioFormat(sampleRate: Int, channels: Int, samplesPerCall: Int) {
        // READ_WRITE mode lets an observer registered through registerAudioFrameObserver change
        // the recorded frames as well as read them.
        rtc?.setRecordingAudioFrameParameters(sampleRate, channels, Constants.RAW_AUDIO_FRAME_OP_MODE_READ_WRITE, samplesPerCall)
    }
    override fun setChannelProfile(profile: Int) { rtc?.setChannelProfile(profile) }
    /**
     * The third argument is fixed at true, so voice-activity detection is reported along with the
     * volumes.
     */
    override fun enableAudioVolumeIndication(interval: Int, smooth: Int) { rtc?.enableAudioVolumeIndication(interval, smooth, true) }
    override fun setEnableSpeakerphone(enabled: Boolean) { rtc?.setEnableSpeakerphone(enabled) }
    override fun setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker: Boolean) { rtc?.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker) }
    override fun addPublishStreamUrl(url: String?, transcodingEnabled: Boolean) { rtc?.addPublishStreamUrl(url, transcodingEnabled) }
    override fun removePublishStreamUrl(url: String?) { rtc?.removePublishStreamUrl(url) }
    override fun adjustRecordingSignalVolume(volume: Int) { rtc?.adjustRecordingSignalVolume(volume) }
    override fun adjustPlaybackSignalVolume(volume: Int) { rtc?.adjustPlaybackSignalVolume(volume) }
    override fun onRemoteAudioLevel(uid: Long, level: Int) { rtc?.adjustUserPlaybackSignalVolume(uid.toInt(), level) }
    /**
     * Delegates to setVideoConfig with the adaptive orientation value, so the frame-rate matching
     * done there applies here too.
     */
    override fun setVideoEncoderParams(width: Int, height: Int, frameRate: Int, bitrate: Int) =
        setVideoConfig(width, height, frameRate, bitrate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE.value)
    override fun adjustAudioMixingVolume(volume: Int) { rtc?.adjustAudioMixingVolume(volume) }
    override fun adjustAudioMixingPlayoutVolume(volume: Int) { rtc?.adjustAudioMixingPlayoutVolume(volume) }
    override fun adjustAudioMixingPublishVolume(volume: Int) { rtc?.adjustAudioMixingPublishVolume(volume) }
    override fun setVoiceBeautifierPreset(preset: Int) { rtc?.setVoiceBeautifierPreset(preset) }
    override fun setLocalVideoRegion(left: Int, top: Int, right: Int, bottom: Int) {}
    override fun setAudioMixingPosition(position: Int) { rtc?.setAudioMixingPosition(position) }
    override fun setVideoSource(source: IVideoSource?) { rtc?.setVideoSource(source) }
    override fun enableVideo(enable: Boolean) { if (enable) rtc?.enableVideo() else rtc?.disableVideo() }
    override fun enableAudio(enable: Boolean) { if (enable) rtc?.enableAudio() else rtc?.disableAudio() }
    override fun setupLocalVideo(canvas: VideoCanvas?) { rtc?.setupLocalVideo(canvas) }
    override fun setupRemoteVideo(canvas: VideoCanvas?) { rtc?.setupRemoteVideo(canvas) }
    override fun setupRemoteView(view: View?, uid: Long) {
        rtc?.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid.toInt()))
    }
    /**
     * Only leaves the channel. The engine and rtc stay in place; release does the full teardown.
     */
    override fun destroy() { rtc?.leaveChannel() }
    override fun leaveChannel() { rtc?.leaveChannel() }
    override fun release() {
        if (rtc != null) {
            rtc?.leaveChannel()
            // The static destroy tears down the engine singleton. rtc is cleared afterwards, so
            // later calls become no-ops instead of reaching a destroyed engine.
            RtcEngine.destroy()
            rtc = null
        }
        // Called even when rtc was already null, so a second release reports onFinished again.
        callback.onFinished()
    }
    override fun setRtcObserver(observer: MicConnectListener?) {}
    override fun setRtcOptions(options: MicConfigBuilder?) {}
    override fun createDataStream(config: DataStreamConfig?): Int = rtc?.createDataStream(config) ?: -1
    override fun setClientRole(broadcaster: Boolean, lowLatency: Boolean): Int =
        rtc?.setClientRole(if (broadcaster) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE) ?: -1
    override fun enableAudioProcessing(aec: Boolean, ns: Boolean, agc: Boolean) {
        // Builds a JSON string from the three flags. For example, aec=true, ns=false and agc=true
        // give
        // {"che.audio.enable.aec":true,"che.audio.enable.ns":false,"che.audio.enable.agc":true}.
        rtc?.setParameters("{\"che.audio.enable.aec\":$aec,\"che.audio.enable.ns\":$ns,\"che.audio.enable.agc\":$agc}")
    }
    override fun muteAllRemoteAudioStreams(mute: Boolean) { rtc?.muteAllRemoteAudioStreams(mute) }
    override fun muteAllRemoteVideoStreams(mute: Boolean) { rtc?.muteAllRemoteVideoStreams(mute) }
    override fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int) {
        rtc?.startAudioMixing(filePath, loopback, replace, cycle)
    }
    override fun stopAudioMixing() { rtc?.stopAudioMixing() }
    override fun pauseAudioMixing(pause: Boolean) { if (pause) rtc?.pauseAudioMixing() else rtc?.resumeAudioMixing() }
    override fun enableWebSdkInteroperability(enable: Boolean) { rtc?.enableWebSdkInteroperability(enable) }
    override fun switchCamera() { rtc?.switchCamera() }
    override fun enableLocalVideo(enable: Boolean) { rtc?.enableLocalVideo(enable) }
    override fun enableDualStreamMode(enable: Boolean) { rtc?.enableDualStreamMode(enable) }
    override fun setLocalVoiceChanger(voiceChanger: Int) { rtc?.setLocalVoiceChanger(voiceChanger) }
    /**
     * With no engine this reports the disconnected state instead of throwing.
     */
    override fun getConnectionState(): Int = rtc?.connectionState ?: Constants.CONNECTION_STATE_DISCONNECTED
    override fun setRemoteVideoStreamType(uid: Long, highQuality: Boolean) {
        rtc?.setRemoteVideoStreamType(uid.toInt(), if (highQuality) Constants.VIDEO_STREAM_HIGH else Constants.VIDEO_STREAM_LOW)
    }
    /**
     * Always 0, whatever the network.
     */
    override fun getNetworkType(): Int = 0
    override fun enableRecording(enable: Boolean, filePath: String?) {
        if (enable) rtc?.startAudioRecording(filePath, Constants.AUDIO_RECORDING_QUALITY_MEDIUM) else rtc?.stopAudioRecording()
    }
    override fun setVideoConfig(width: Int, height: Int, frameRate: Int, bitrate: Int, orientation: Int) {
        // orientation must equal an enum entry's value; any other number falls back to adaptive.
        // frameRate is matched the same way and falls back to 15 fps when no entry has that value.
        val mode = VideoEncoderConfiguration.ORIENTATION_MODE.values().firstOrNull { it.value == orientation }
            ?: VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        rtc?.setVideoEncoderConfiguration(VideoEncoderConfiguration(width, height, VideoEncoderConfiguration.FRAME_RATE.values().firstOrNull { it.value == frameRate } ?: VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, bitrate, mode))
    }
    override fun setVideoProfile(width: Int, height: Int, orientation: VideoEncoderConfiguration.ORIENTATION_MODE?) {
        // Frame rate and bitrate are fixed here; only the size and the orientation come from the
        // caller, and a null orientation becomes adaptive.
        rtc?.setVideoEncoderConfiguration(VideoEncoderConfiguration(width, height, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, VideoEncoderConfiguration.STANDARD_BITRATE, orientation ?: VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE))
    }
    override fun setVideoEncoderConfiguration(encoderConfig: VideoEncoderConfiguration?) { rtc?.setVideoEncoderConfiguration(encoderConfig) }
    override fun joinChannel(token: String?, channelId: String?, uid: Long, isBroadcaster: Boolean) {
        // Copying the mutable property into a local lets the null check and the join use the same
        // value, and lets Kotlin smart-cast it to non-null.
        val engine = rtc
        if (engine == null) {
            callback.onStateChanged(-1)
            return
        }
        // The optional info argument is an empty string. The engine's return code goes to
        // onStateChanged unchanged, and the uid is narrowed to an Int as elsewhere.
        val ret = engine.joinChannel(token, channelId, "", uid.toInt())
        callback.onStateChanged(ret)
    }
}
