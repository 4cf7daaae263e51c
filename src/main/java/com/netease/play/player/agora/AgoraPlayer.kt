/*
 * Drives a mic/RTC service for an AgoraDataSource. start leaves any previous channel, creates the
 * service through MicFactory on first use, registers the private dispatcher, and joins once the
 * data source's LiveData delivers a token. The dispatcher holds callbacks added through
 * addCallback, fires onServiceCreate when the engine exists, and on a token message asks the data
 * source for a new token and renews it. stop leaves the channel but keeps the service; release
 * also destroys it. The setters and mute/silence methods forward to micService and do nothing
 * while it is null.
 */
package com.netease.play.player.agora

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.imicconnect.IMicInterface
import com.netease.cloudmusic.imicconnect.MicConfigBuilder
import com.netease.cloudmusic.imicconnect.MicFactory
import com.netease.cloudmusic.network.NetworkFacade
import com.netease.play.player.AudioFrameParams
import com.netease.play.player.getSupervisorScope
import com.netease.play.player.LivePlayer
import com.netease.play.player.RoleSwitch
import com.netease.play.player.SilenceState
import com.netease.play.player.TranscodingOptions
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.RtcEngine

open class AgoraPlayer : LivePlayer<AgoraDataSource, AgoraPlayerBase>() {

    /**
     * Hook called from the dispatcher's onEngineCreated after the base handling; the default does
     * nothing.
     */
    open fun onServiceCreate(engine: RtcEngine?) {
    }

    var micService: IMicInterface? = null

    /**
     * Single dispatcher shared by every start: it is registered on the service in start,
     * unregistered in release, and holds the callbacks added through addCallback.
     */
    private val real = object : MicCallbackDispatcher() {
        override fun onEngineCreated(engine: RtcEngine?) {
            super.onEngineCreated(engine)
            onServiceCreate(engine)
        }

        override fun onMessage(rtcId: String, token: String?) {
            super.onMessage(rtcId, token)
            // Ignored when no data source is set. A null token is sent to the preparer as an empty
            // string, and every value the resulting LiveData emits is passed to renewToken.
            val ds = dataSource ?: return
            val data = ds.prepareLiveDataWithToken(
                this@AgoraPlayer.getSupervisorScope(),
                token ?: ""
            ) ?: return
            data.observeForever(true) { _, newToken ->
                micService?.renewToken(newToken)
            }
        }
    }

    fun setAudioFrameObserver(observer: IAudioFrameObserver) {
        micService?.setAudioFrameObserver(observer)
    }

    fun setVolume(volume: Int) {
        micService?.setPushVolumn(volume)
    }

    fun setPlaybackAudioFrameParameters(params: AudioFrameParams) {
        // isPlayback picks which stream the same four parameters configure: playback frames when
        // true, recorded mic frames otherwise.
        if (params.isPlayback) {
            micService?.setPlaybackAudioFrameParameters(
                params.sampleRate,
                params.channels,
                params.mode,
                params.samplesPerCall
            )
        } else {
            micService?.setRecordingAudioFrameParameters(
                params.sampleRate,
                params.channels,
                params.mode,
                params.samplesPerCall
            )
        }
    }

    /**
     * Passed as the anchor flag on every joinChannel; subclasses override it to join as a
     * non-anchor.
     */
    open fun joinChannelIsAnchor(): Boolean {
        return true
    }

    override fun start(ds: AgoraDataSource) {
        val oldDS = dataSource
        // A repeat start does nothing only when the key and engine type match and the service
        // still reports being in the channel; a matching key after stop, for instance, goes on to
        // rejoin.
        if (oldDS?.channelKey == ds.channelKey &&
            oldDS?.engineType == ds.engineType &&
            micService?.isInChannel() == true
        ) {
            return
        }

        // The old channel is left by its channelId only when the key changes; with the same key
        // but a different engine type, the channel is not left here.
        if (ds.channelKey != oldDS?.channelKey) oldDS?.channelId?.let { micService?.leaveChannel(it) }
        super.start(ds)
        micService.let {
            // The service is built once and reused across starts; an existing one is only told the
            // new engine type.
            if (it == null) {
                val factory = ServiceLocator2.getService(
                    MicFactory::class.java
                )
                val builder = MicConfigBuilder()
                    .withType(ds.engineType)
                    .withEnabled(true)
                // Subclasses can adjust the builder before the factory uses it.
                modifyConfig(builder)
                micService = factory.get(
                    ds.channelProfile,
                    NetworkFacade.getInstance().domainConfig.isReleaseMode,
                    builder,
                    null
                )
            } else {
                it.checkEngineType(ds.engineType)
            }
        }
        micService?.register(real)
        // On failure the dispatcher receives onError(-110). On success the channel is joined with
        // the delivered token, the data source's channel id, profile and uid, and
        // joinChannelIsAnchor.
        ds.prepareLiveData(getSupervisorScope())
            .observeForever(true, false, error = { real.onError(-110) }) { param, token ->
                micService?.joinChannel(
                    param.channelId,
                    token,
                    param.channelProfile,
                    joinChannelIsAnchor(),
                    param.uid
                )
            }
    }

    open fun modifyConfig(config: MicConfigBuilder) {
    }

    override fun stop() {
        val channelId = dataSource?.channelId
        // Without a data source there is nothing to leave. The service stays alive so that a later
        // start can reuse it.
        if (channelId != null) {
            micService?.leaveChannel(channelId)
            micService?.closeAudioFrameObserver(false)
        }
    }

    /**
     * stop runs first so the channel is left before the service is destroyed; the next start then
     * builds a fresh service. The base release then cancels the supervisor scope.
     */
    override fun release(force: Boolean) {
        stop()
        micService?.unregister(real)
        micService?.destroy()
        micService = null
        super.release(force)
    }

    /**
     * Callbacks go to the dispatcher rather than the service, so they stay attached when the
     * service is re-created and registered again on a later start.
     */
    override fun addCallback(callback: AgoraPlayerBase) {
        real.addCallback(callback)
    }

    override fun removeCallback(callback: AgoraPlayerBase) {
        real.removeCallback(callback)
    }

    override fun preload(ds: AgoraDataSource) {

    }

    override fun unpreload(ds: AgoraDataSource) {

    }

    fun silenceRemote(state: SilenceState) {
        micService?.silenceRemote(state.selfSilenced)
    }

    /**
     * Unlike silenceRemote and silenceAll, this passes both the self and remote flags.
     */
    fun silenceSelf(state: SilenceState) {
        micService?.forceSilenceSelf(state.selfSilenced, state.remoteSilenced)
    }

    fun silenceAll(state: SilenceState) {
        micService?.muteAll(state.selfSilenced)
    }

    /**
     * When video is true, the local video track is muted or unmuted; otherwise local audio is, the
     * same as setMuteLocalAudio.
     */
    fun muteLocal(hasMute: Boolean, video: Boolean = false) {
        if (video) {
            micService?.muteLocalVideo(hasMute)
        } else {
            micService?.muteLocalAudio(hasMute)
        }
    }

    fun setMuteLocalAudio(on: Boolean) {
        micService?.muteLocalAudio(on)
    }

    fun enableLocalAudio(enable: Boolean) {
        micService?.enableLocalAudio(enable)
    }

    fun setHeadBack(on: Boolean) {
        micService?.setHeadback(on)
    }

    fun switchRole(roleSwitch: RoleSwitch) {
        micService?.switchRole2(roleSwitch.broadcaster, roleSwitch.roleName)
    }

    fun setEnableSpeakerphone(enable: Boolean) {
        micService?.enableSpeakerPhone(enable)
    }

    fun optUserTranscoding3(operateTranscoding: TranscodingOptions) {
        micService?.optUserTranscoding3(
            operateTranscoding.isEnabled,
            operateTranscoding.transcodingConfig
        )
    }
}
