/*
 * Declares the engine-independent surface for a real-time audio/video session: joining and leaving
 * a channel, muting local and remote streams, audio mixing and effects, video setup, and pushing
 * transcoded streams. Subclasses must implement the abstract members. The open members have empty
 * or delegating bodies, so a subclass overrides them only for the features its engine offers. The
 * constructor takes a MicConnectCallback, a MicChannel and an Int mode, and the subclass also
 * supplies the Android Handler through the abstract handler property.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.imicconnect.meta.MicRtcStats
import android.os.Handler
import android.view.View
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.DataStreamConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * 不结合业务的proxy，需要功能自己再封回去
 */
abstract class MicChannelHandler(private val event: MicConnectCallback, val channel: MicChannel, val mode: Int) {
    /**
     * Empty by default, so turning ear monitoring on or off has no effect on a subclass that does
     * not override it.
     */
    open fun enableInEarMonitoring(enable: Boolean) {}
    abstract fun muteLocalAudioStream(mute: Boolean)
    abstract fun muteRemoteAudioStream(uid: Long, mute: Boolean)
    /**
     * Unlike the abstract audio and video mute methods, this one is optional and does nothing
     * unless overridden.
     */
    open fun muteRemoteStream(uid: Long, mute: Boolean) {}
    abstract fun muteRemoteVideoStream(uid: Long, mute: Boolean)
    abstract fun setLiveTranscoding(enable: Boolean, config: MicTranscodingConfig?)
    abstract fun startPreview()
    abstract fun playEffect(soundId: Int, filePath: String?, loopCount: Int, gain: Int, publish: Boolean)
    abstract fun muteLocalVideoStream(mute: Boolean)
    abstract fun sendUserData(uid: Long, data: ByteArray?, length: Int)
    /**
     * This is a hook with an empty default, as are onVolumeIndication, onRtcStats and
     * onRemoteAudioLevel, so a subclass reacts to these only by overriding them.
     */
    open fun onVideoFrame(videoFrame: VideoFrame) {}
    abstract fun setParameters(params: String?)
    abstract fun renewToken(token: String?)
    abstract fun stopPreview()
    abstract fun sendStreamMessage(streamId: Int, data: ByteArray?)
    abstract fun enableLocalAudio(enable: Boolean)
    abstract fun registerAudioFrameObserver(observer: IAudioFrameObserver?)
    abstract fun setAudioProfile(profile: Int, scenario: Int)
    open fun onVolumeIndication(uids: List<Long>?) {}
    abstract fun setChannelProfile(profile: Int)
    abstract fun enableAudioVolumeIndication(interval: Int, smooth: Int)
    open fun setVideoResolution(width: Int, height: Int, adaptive: Boolean) {}
    abstract fun setEnableSpeakerphone(enabled: Boolean)
    abstract fun setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker: Boolean)
    open fun onRtcStats(stats: MicRtcStats?) {}
    abstract fun addPublishStreamUrl(url: String?, transcodingEnabled: Boolean)
    abstract fun adjustRecordingSignalVolume(volume: Int)
    open fun setAudioFormat(sampleRate: Int, channels: Int, samplesPerCall: Int) {}
    abstract fun adjustPlaybackSignalVolume(volume: Int)
    abstract fun setVideoEncoderParams(width: Int, height: Int, frameRate: Int, bitrate: Int)
    abstract fun adjustAudioMixingVolume(volume: Int)
    abstract fun setVoiceBeautifierPreset(preset: Int)
    abstract fun stopEffect(soundId: Int)
    abstract fun setLocalVideoRegion(left: Int, top: Int, right: Int, bottom: Int)
    abstract fun setAudioMixingPosition(position: Int)
    open fun setVideoMirror(mirror: Boolean) {}
    open fun onRemoteAudioLevel(uid: Long, level: Int) {}
    abstract fun setVideoSource(source: IVideoSource?)
    abstract fun enableVideo(enable: Boolean)
    abstract fun setupLocalVideo(canvas: VideoCanvas?)
    abstract fun destroy()
    abstract fun setRtcObserver(observer: MicConnectListener?)
    abstract fun createDataStream(config: DataStreamConfig?): Int
    abstract fun setupRemoteView(view: View?, uid: Long)
    abstract fun setClientRole(broadcaster: Boolean, lowLatency: Boolean): Int
    abstract fun setupRemoteVideo(canvas: VideoCanvas?)
    abstract fun stopAllEffects()
    abstract fun enableAudioProcessing(aec: Boolean, ns: Boolean, agc: Boolean)
    abstract fun muteAllRemoteAudioStreams(mute: Boolean)
    abstract fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int)
    abstract fun muteAllRemoteVideoStreams(mute: Boolean)
    abstract fun removePublishStreamUrl(url: String?)
    open fun enableWebSdkInteroperability(enable: Boolean) {}
    abstract fun switchCamera()
    abstract fun enableLocalVideo(enable: Boolean)
    abstract fun stopAudioMixing()
    abstract fun enableDualStreamMode(enable: Boolean)
    abstract fun setLocalVoiceChanger(voiceChanger: Int)
    abstract fun getConnectionState(): Int
    abstract fun setRemoteVideoStreamType(uid: Long, highQuality: Boolean)
    abstract fun getNetworkType(): Int
    abstract fun release()
    abstract fun enableRecording(enable: Boolean, filePath: String?)
    /**
     * Each subclass provides this Handler; nothing declared in this class creates or reads it.
     */
    abstract val handler: Handler
    abstract fun setVideoConfig(width: Int, height: Int, frameRate: Int, bitrate: Int, orientation: Int)
    /**
     * Defaults to 0, so a caller that adds this offset to a time keeps the time unchanged unless a
     * subclass overrides it.
     */
    open fun getServerTimeOffset(): Long = 0
    abstract fun setVideoProfile(width: Int, height: Int, orientation: VideoEncoderConfiguration.ORIENTATION_MODE?)
    abstract fun setVideoEncoderConfiguration(encoderConfig: VideoEncoderConfiguration?)
    /**
     * The uid is a Long here, while MicTranscodingConfig.transcodingConfig narrows user uids to
     * Int.
     */
    abstract fun joinChannel(token: String?, channelId: String?, uid: Long, isBroadcaster: Boolean)
    abstract fun setRtcOptions(options: MicConfigBuilder?)
    abstract fun leaveChannel()
    abstract fun pauseAudioMixing(pause: Boolean)
    abstract fun enableAudio(enable: Boolean)
    /**
     * Mutes or unmutes the local audio stream and reports the result through onMicStatus: index is
     * the engine's return code, speaking tells a remote-driven change (forceMute).
     */
    abstract fun configureAudio(muteAudio: Boolean, forceMute: Boolean, notify: Boolean)
    /**
     * Both mixing-volume variants forward to adjustAudioMixingVolume by default. Setting playout
     * to 50 or publish to 50 therefore makes the same single call, and the two are not told apart
     * until a subclass overrides one of them.
     */
    open fun adjustAudioMixingPlayoutVolume(volume: Int) = adjustAudioMixingVolume(volume)
    open fun adjustAudioMixingPublishVolume(volume: Int) = adjustAudioMixingVolume(volume)
    /**
     * The optional features from here down have empty defaults and are no-ops on any subclass that
     * does not override them.
     */
    open fun adjustEarMonitoringVolume(volume: Int) {}
    open fun enableLocalSubAudio(enable: Boolean) {}
    open fun muteLocalSubAudio(mute: Boolean) {}
    open fun setExternalSubAudioSource(sampleRate: Int, channels: Int, enable: Boolean) {}
    open fun closeExternalAudioSource() {}
    open fun setHighQuality(on: Boolean) {}
    open fun setStreamAlignmentProperty(enable: Boolean) {}
    open fun setAudioFrameSink(sink: AudioFrameSink?) {}
    open fun setVoiceReverb(reverb: LiveTranscodingConfig) {}
    open fun setupLocalVideo2(message: MicMessage?) {}

    /**
     * This empty companion object declares nothing, but it gives a MicChannelHandler.Companion
     * receiver for extension functions.
     */
    companion object
}
