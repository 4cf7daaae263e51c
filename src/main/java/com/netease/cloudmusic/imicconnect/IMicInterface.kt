/*
 * Abstracts a real-time voice and video engine behind one contract, so callers need not depend on
 * a concrete implementation; MicFactory.get hands out instances. It covers taking and releasing
 * the mic, joining and leaving a channel, switching roles, muting local and remote audio and
 * video, sound effects and audio mixing, external audio and video sources, data streams, stream
 * pushing and listener registration. Several parameter types come from the Agora RTC SDK, such as
 * VideoCanvas, VideoEncoderConfiguration, DataStreamConfig, IVideoSource and IAudioFrameObserver.
 * The rest are this package's own.
 */
package com.netease.cloudmusic.imicconnect

import android.content.Context
import android.view.View
import com.netease.cloudmusic.INoProguard
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.DataStreamConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

interface IMicInterface : INoProguard {
    fun getEngineType(): EngineType

    /**
     * Has an empty default body, so implementations may leave it out, and calling it then does
     * nothing.
     */
    fun checkEngineType(engineType: EngineType) {
    }

    /**
     * Accepts null, as setAudioFrameObserver and setVideoSource also do.
     */
    fun setMicAudioFrameObserver(observer: AudioFrameSink?)

    fun getNtpOffset():Long

    fun releaseMic()

    fun acquireMic()

    fun adjustPlayBackVolume(volume: Int)

    fun adjustEarMonitoringVolume(volume: Int)

    fun adjustUserPlaybackSignalVolume(uid: Long, volume: Int)


    fun closeExternalAudioSource()


    fun preview(open: Boolean)

    fun enableVideo(enable: Boolean)


    fun enableAudio(enable: Boolean)

    fun enableLocalAudio(enable: Boolean)

    fun muteLocalAudio(enable: Boolean)

    fun muteRemoteAudio(uid: Long, enable: Boolean)

    /**
     * These room-management requests each take an agoraRoomNo and return a Long whose meaning is
     * set by the implementation.
     */
    fun micManagement(action: ManageAction, agoraRoomNo: Long, userId: String, position: Int): Long

    fun manageRequest(action: ManageAction, agoraRoomNo: Long, userId: String): Long

    fun requestMic(action: ManageAction, agoraRoomNo: Long): Long

    fun manageInvite(action: ManageAction, agoraRoomNo: Long): Long

    fun userOperate(action: ManageAction, agoraRoomNo: Long, notify: Boolean): Long

    fun invite(agoraRoomNo: Long, userId: String): Long

    fun userUpload(action: ManageAction, agoraRoomNo: Long): Long

    fun getToken(agoraRoomNo: Long, channel: MicChannel): Long

    fun adminRequestMic(agoraRoomNo: Long): Long

    fun muteAll(mute: Boolean)

    fun joinChannel(rtcChannel: String, token: String, channel: MicChannel, anchor: Boolean, uid: Long)

    /**
     * Unlike joinChannel, both role switches accept a null token.
     */
    fun switchRole(anchor: Boolean, token: String?)

    fun switchRole2(anchor: Boolean, token: String?)

    fun leaveChannel(rtcId: String)

    fun playEffect(id: Int, path: String, loopCount: Int, volume: Int, isPublish: Boolean)

    fun stopEffect(id: Int)

    fun stopAllEffects()

    fun startAudioMixing(filePath:String,loopback:Boolean,replace:Boolean,cycle:Int)

    fun stopAudioMixing()

    fun pauseAudioMixing()

    fun resumeAudioMixing()

    fun silenceSelf(mute: Boolean, notify: Boolean)

    fun forceSilenceSelf(mute: Boolean, notify: Boolean)

    fun silenceRemote(mute: Boolean)

    fun setupLocalVideo(canvas: VideoCanvas?)

    /**
     * Local video can be set up from an Agora VideoCanvas or from a MicMessage; both overloads
     * accept null.
     */
    fun setupLocalVideo2(message: MicMessage?)

    fun setHeadback(on: Boolean)

    fun subscribeVideo(uid: Long, enabled: Boolean)

    fun setupRemoteVideo(canvas: VideoCanvas?)

    /**
     * Besides the VideoCanvas overload, remote video can be bound from a plain View plus the
     * remote uid, such as the View createSurfaceView returns.
     */
    fun setupRemoteVideo(view: View?, uid: Long)

    fun createSurfaceView(context: Context): View

    /**
     * Three overloads follow: size, fps, brs and orientation as ints; size with an Agora
     * orientation enum; or a full VideoEncoderConfiguration.
     */
    fun updateVideoInfo(w: Int, h: Int, fps: Int, brs: Int, orientation: Int)

    fun updateVideoInfo(w: Int, h: Int, orientation: VideoEncoderConfiguration.ORIENTATION_MODE)

    fun updateVideoInfo(videoInfo: VideoEncoderConfiguration)

    fun setChannelProfile(channelProfile: Int)

    fun sendStreamMessage(streamId:Int,data:ByteArray)

    fun setParams(params: String, enable: Boolean)

    fun switchCamera()

    /**
     * Both createDataStream overloads return an Int, the same type sendStreamMessage takes as
     * streamId.
     */
    fun createDataStream(config: DataStreamConfig): Int

    fun createDataStream(reliable:Boolean , ordered:Boolean):Int

    fun setExternalAudioSource(sampleRate: Int, channel: Int)

    fun setExternalSubAudioSource(sampleRate: Int, channels: Int, enable: Boolean)

    fun enableLocalSubAudio(enable:Boolean)

    fun muteLocalSubAudio(mute:Boolean)

    fun muteRemoteSubAudio(uid:Long,mute:Boolean)

    fun pushExternalVideoFrame(videoFrame:VideoFrame)

    fun pushExternalAudioFrame(timestamp: Long, byteArray: ByteArray, sourceId: Int)

    fun updateVoiceReverb(info:LiveTranscodingConfig)

    fun adjustAudioMixingVolume(volume:Int)

    fun adjustAudioMixingPlayoutVolume(volume:Int)

    fun adjustAudioMixingPublishVolume(volume:Int)

    fun getAudioMixingCurrentPosition():Int

    fun getAudioMixingDuration():Int

    fun setAudioSubscribeOnlyBy(userIds: List<Long>?)

    fun setAudioProfile(profile:Int,scenario:Int)

    fun configCustomRepo(micRepo: MicRepo)

    fun optUserTranscoding3(add: Boolean, transcoding: MicTranscodingConfig)

    fun startPushStream2(url: String)

    fun removePushStream(url: String)

    fun setVideoSource(source: IVideoSource?)

    fun setRecordingAudioFrameParameters(sampleRate: Int, channel: Int, mode: Int, samplesPerCall: Int)

    fun setPlaybackAudioFrameParameters(sampleRate: Int, channel: Int, mode: Int, samplesPerCall: Int)

    fun setPlaybackAudioFrameBeforeMixingParameters(sampleRate: Int, channel: Int, mode: Int)

    fun setAudioFrameObserver(observer:IAudioFrameObserver?)

    fun closeAudioFrameObserver(enable: Boolean)

    fun setPushVolumn(volumn: Int)

    fun enableSpeakerPhone(enable:Boolean)

    fun muteLocalVideo(enable:Boolean)

    fun muteRemoteVideo(uid: Long, enable: Boolean)

    fun renewToken(newToken: String)

    fun setAudioDump(enable:Boolean)

    fun setHighQuality(on: Boolean)

    fun setStreamAlignmentProperty(enable:Boolean)

    /**
     * Listeners are added and removed by passing the MicConnectListener instance itself.
     */
    fun register(ob: MicConnectListener)

    fun unregister(ob: MicConnectListener)

    fun isAnchor():Boolean

    fun isInChannel():Boolean

    fun destroy()
}
