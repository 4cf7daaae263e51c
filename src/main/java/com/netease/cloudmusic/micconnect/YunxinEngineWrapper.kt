/*
 * Adapts the NERtc engine to MicChannelHandler. Construction initialises the shared NERtcEx
 * instance with an app id and a stats observer, and records whether that worked in inited.
 * joinChannel and release check inited; the other calls go straight to the instance. CDN
 * publishing is tracked in liveTasks, one task per url: addPublishStreamUrl and setLiveTranscoding
 * create tasks, setLiveTranscoding updates existing ones, removePublishStreamUrl deletes them and
 * release clears the map. Video and other methods the engine is not driven through here have empty
 * bodies, and muting remote audio is expressed as not subscribing to it.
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
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.DataStreamConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * MicChannelHandler over the NERtc engine. CDN pushes run as live-stream tasks named by their url;
 * the transcoding layout is applied to those tasks.
 */
internal class YunxinEngineWrapper(
    statsObserver: NERtcStatsObserver,
    eventHandler: NERtcCallbackEx,
    private val callback: MicConnectCallback,
    channel: MicChannel,
    profile: Int,
    config: MicConfigBuilder?,
    anchor: Boolean
) : MicChannelHandler(callback, channel, profile) {

    override val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The shared instance. release() calls release on it, which ends the session for any other
     * holder as well.
     */
    private val rtc: NERtcEx = NERtcEx.getInstance()
    /**
     * Maps a push url to its live-stream task, in insertion order. An entry stays only if
     * addLiveStreamTask returned 0.
     */
    private val liveTasks = LinkedHashMap<String, NERtcLiveStreamTaskInfo>()
    private var frameObserver: IAudioFrameObserver? = null
    /**
     * True only when both init and setStatsObserver completed. release sets it back to false, so
     * the engine is released at most once per initialisation.
     */
    private var inited = false

    init {
        try {
            // The app id comes from config when given, otherwise from SecretKeys; the fourth
            // argument is passed as null.
            rtc.init(AppContext.getInstance(), config?.appId ?: SecretKeys.keys.secondKey, eventHandler, null)
            rtc.setStatsObserver(statsObserver)
            inited = true
        } catch (e: Throwable) {
            Logger2.e("YunxinWrapper", "init failed: $e")
            callback.onFailed(-1, e)
        }
        // Always reports null, even on success, because this engine is not an RtcEngine.
        callback.onEngineCreated(null)
    }

    /**
     * The volume passed along with enable is fixed at 100; adjustEarMonitoringVolume changes it
     * afterwards.
     */
    override fun enableInEarMonitoring(enable: Boolean) { rtc.enableEarback(enable, 100) }
    override fun adjustEarMonitoringVolume(volume: Int) { rtc.setEarbackVolume(volume) }
    override fun muteLocalAudioStream(mute: Boolean) { rtc.muteLocalAudioStream(mute) }
    override fun configureAudio(muteAudio: Boolean, forceMute: Boolean, notify: Boolean) {
        val ret = rtc.muteLocalAudioStream(muteAudio)
        callback.onMicStatus(MicStatus(ret, muteAudio, forceMute, notify))
    }
    /**
     * Muting is expressed as subscribing, so the flag is inverted: mute=true unsubscribes.
     */
    override fun muteRemoteAudioStream(uid: Long, mute: Boolean) { rtc.subscribeRemoteAudioStream(uid, !mute) }
    override fun muteRemoteStream(uid: Long, mute: Boolean) { rtc.subscribeRemoteAudioStream(uid, !mute) }
    override fun muteRemoteVideoStream(uid: Long, mute: Boolean) {}
    override fun setLiveTranscoding(enable: Boolean, config: MicTranscodingConfig?) {
        // A null config, or a config without a url, returns without doing anything.
        val url = config?.url ?: return
        // A NERtc live task carries its layout, so the first transcoding config of a url starts
        // the push to it; later ones update the running task.
        val info = liveTasks[url]
        if (info == null) {
            if (enable) addPublishStreamUrl(url, true)
            return
        }
        // Once a task exists for the url, the stored task is sent to updateLiveStreamTask whatever
        // enable is.
        rtc.updateLiveStreamTask(info, LiveTaskCallback)
    }
    override fun startPreview() {}
    override fun stopPreview() {}
    override fun playEffect(soundId: Int, filePath: String?, loopCount: Int, gain: Int, publish: Boolean) {
        // NERtc takes publish before gain, so the last two arguments swap places compared with
        // this method's signature.
        rtc.playEffect(soundId, filePath, loopCount, publish, gain)
    }
    override fun stopEffect(soundId: Int) { rtc.stopEffect(soundId) }
    override fun stopAllEffects() { rtc.stopAllEffects() }
    override fun muteLocalVideoStream(mute: Boolean) { rtc.muteLocalVideoStream(mute) }
    override fun sendUserData(uid: Long, data: ByteArray?, length: Int) {}
    override fun setParameters(params: String?) {}
    override fun renewToken(token: String?) {}
    override fun sendStreamMessage(streamId: Int, data: ByteArray?) {
        // The bytes are decoded as UTF-8, which is Kotlin's default for String(ByteArray), and
        // sent as an SEI message. A null data sends nothing.
        if (data != null) rtc.sendSEIMsg(String(data))
    }
    override fun enableLocalAudio(enable: Boolean) { rtc.enableLocalAudio(enable) }
    override fun enableLocalSubAudio(enable: Boolean) { rtc.enableLocalSubStreamAudio(enable) }
    override fun muteLocalSubAudio(mute: Boolean) { rtc.muteLocalSubStreamAudio(mute) }
    override fun registerAudioFrameObserver(observer: IAudioFrameObserver?) { frameObserver = observer }
    override fun setAudioProfile(profile: Int, scenario: Int) { rtc.setAudioProfile(profile, scenario) }
    override fun setChannelProfile(profile: Int) { rtc.setChannelProfile(profile) }
    /**
     * A positive interval turns the indication on at that period, for example 200 gives one report
     * every 200; zero or a negative value turns it off. smooth is not passed on.
     */
    override fun enableAudioVolumeIndication(interval: Int, smooth: Int) { rtc.enableAudioVolumeIndication(interval > 0, interval) }
    override fun setEnableSpeakerphone(enabled: Boolean) { rtc.setSpeakerphoneOn(enabled) }
    /**
     * Both speaker methods call setSpeakerphoneOn, so the default route takes effect immediately
     * rather than as a default.
     */
    override fun setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker: Boolean) { rtc.setSpeakerphoneOn(defaultToSpeaker) }
    override fun addPublishStreamUrl(url: String?, transcodingEnabled: Boolean) {
        // A null url, or a url that already has a task, returns at once, so a repeated call never
        // starts a second push to the same url.
        if (url == null || liveTasks.containsKey(url)) return
        val info = NERtcLiveStreamTaskInfo().apply {
            // The task id is the url's hashCode in hex: a hash of 255 gives "ff", and -1 gives
            // "ffffffff" because toHexString prints negatives as unsigned.
            taskId = Integer.toHexString(url.hashCode())
            this.url = url
        }
        // The task is stored before the engine call and removed again on a nonzero return, so the
        // map holds only tasks the engine accepted.
        liveTasks[url] = info
        val ret = rtc.addLiveStreamTask(info)
        if (ret != 0) liveTasks.remove(url)
    }
    override fun removePublishStreamUrl(url: String?) {
        // An unknown url makes remove return null, and nothing is sent to the engine.
        val info = liveTasks.remove(url ?: return) ?: return
        rtc.removeLiveStreamTask(info.taskId)
    }
    override fun adjustRecordingSignalVolume(volume: Int) { rtc.adjustRecordingSignalVolume(volume) }
    override fun adjustPlaybackSignalVolume(volume: Int) { rtc.adjustPlaybackSignalVolume(volume) }
    override fun onRemoteAudioLevel(uid: Long, level: Int) { rtc.adjustUserPlaybackSignalVolume(uid, level) }
    override fun setVideoEncoderParams(width: Int, height: Int, frameRate: Int, bitrate: Int) {}
    override fun adjustAudioMixingVolume(volume: Int) {
        // Sets the same volume for both the sent and the locally played mix.
        rtc.setAudioMixingSendVolume(volume)
        rtc.setAudioMixingPlaybackVolume(volume)
    }
    override fun adjustAudioMixingPlayoutVolume(volume: Int) { rtc.setAudioMixingPlaybackVolume(volume) }
    override fun adjustAudioMixingPublishVolume(volume: Int) { rtc.setAudioMixingSendVolume(volume) }
    override fun setVoiceBeautifierPreset(preset: Int) { rtc.setVoiceBeautifierPreset(preset) }
    override fun setLocalVideoRegion(left: Int, top: Int, right: Int, bottom: Int) {}
    override fun setAudioMixingPosition(position: Int) { rtc.setAudioMixingPosition(position.toLong()) }
    override fun setVideoSource(source: IVideoSource?) {}
    override fun enableVideo(enable: Boolean) { rtc.enableLocalVideo(enable) }
    override fun enableAudio(enable: Boolean) { rtc.enableLocalAudio(enable) }
    override fun setupLocalVideo(canvas: VideoCanvas?) {}
    override fun setupRemoteVideo(canvas: VideoCanvas?) {}
    override fun setupRemoteView(view: View?, uid: Long) {}
    /**
     * Only leaves the channel; release is what frees the engine.
     */
    override fun destroy() { rtc.leaveChannel() }
    override fun leaveChannel() { rtc.leaveChannel() }
    override fun release() {
        // The map is emptied without removing each task from the engine one by one. onFinished
        // then fires whether or not the engine was initialised.
        liveTasks.clear()
        if (inited) {
            rtc.release()
            inited = false
        }
        callback.onFinished()
    }
    override fun setRtcObserver(observer: MicConnectListener?) {}
    override fun setRtcOptions(options: MicConfigBuilder?) {}
    override fun createDataStream(config: DataStreamConfig?): Int = 0
    /**
     * broadcaster maps to 0 and any other role to 1, passed to NERtc as they are.
     */
    override fun setClientRole(broadcaster: Boolean, lowLatency: Boolean): Int = rtc.setClientRole(if (broadcaster) 0 else 1)
    override fun enableAudioProcessing(aec: Boolean, ns: Boolean, agc: Boolean) {}
    override fun muteAllRemoteAudioStreams(mute: Boolean) { rtc.subscribeAllRemoteAudioStreams(!mute) }
    override fun muteAllRemoteVideoStreams(mute: Boolean) {}
    override fun startAudioMixing(filePath: String?, loopback: Boolean, replace: Boolean, cycle: Int) {
        // loopback is passed inverted as the third argument, and the fourth argument is always
        // true.
        rtc.startAudioMixing(filePath, cycle, !loopback, true)
    }
    override fun stopAudioMixing() { rtc.stopAudioMixing() }
    override fun pauseAudioMixing(pause: Boolean) { if (pause) rtc.pauseAudioMixing() else rtc.resumeAudioMixing() }
    override fun switchCamera() { rtc.switchCamera() }
    override fun enableLocalVideo(enable: Boolean) { rtc.enableLocalVideo(enable) }
    override fun enableDualStreamMode(enable: Boolean) { rtc.enableDualStreamMode(enable) }
    override fun setLocalVoiceChanger(voiceChanger: Int) {}
    override fun getConnectionState(): Int = rtc.getConnectionState()
    override fun setRemoteVideoStreamType(uid: Long, highQuality: Boolean) {}
    override fun getNetworkType(): Int = 0
    override fun enableRecording(enable: Boolean, filePath: String?) {
        if (enable) rtc.startAudioRecording(filePath, 32000, 1) else rtc.stopAudioRecording()
    }
    override fun setVideoConfig(width: Int, height: Int, frameRate: Int, bitrate: Int, orientation: Int) {}
    override fun setVideoProfile(width: Int, height: Int, orientation: VideoEncoderConfiguration.ORIENTATION_MODE?) {}
    override fun setVideoEncoderConfiguration(encoderConfig: VideoEncoderConfiguration?) {}
    /**
     * Posting to the main-looper handler runs the task later on the main thread, not within the
     * caller's stack.
     */
    override fun setStreamAlignmentProperty(enable: Boolean) { handler.post(StreamAlignmentTask(enable)) }
    override fun joinChannel(token: String?, channelId: String?, uid: Long, isBroadcaster: Boolean) {
        if (!inited) {
            callback.onStateChanged(-1)
            return
        }
        val ret = rtc.joinChannel(token, channelId, uid)
        // Zero is reported as is, and any other code is negated: 5 becomes -5, and -5 becomes 5.
        callback.onStateChanged(if (ret == 0) 0 else -ret)
    }
}
