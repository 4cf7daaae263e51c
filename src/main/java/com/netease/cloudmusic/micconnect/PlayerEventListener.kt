/*
 * Declares the engine events that the player layer reports upward, covering joins, remote users
 * and their audio, statistics, errors, warnings and token renewal. Implementers must define every
 * member except onAudioMixingFinished and onClientRoleChanged, which have empty default bodies.
 * Ids come in as Long, while the statistics keep Agora's own types, including for callers fed by
 * other engines.
 */
package com.netease.cloudmusic.micconnect

import com.netease.cloudmusic.imicconnect.MicStatus
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.imicconnect.meta.MicRtcStats
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * Engine events as EnginePlayer and the Zego PlayerEventHandler report them; MicManager forwards
 * them to its MicConnectListeners.
 */
interface PlayerEventListener {
    fun onVoiceResult(ret: MicStatus)
    fun onUserMuteAudio(uid: Long, muted: Boolean)
    fun onRemoteAudioVolume(uid: Long, volume: Int, vad: Int)
    fun onJoinResult(success: Boolean, info: String?)
    fun onStreamMessage(id: Long, role: Int, data: ByteArray?)
    fun onChannelStateReset()
    fun onMicReady(ntpTime: Long, aloneOptions: Int)
    fun onJoinSuccess(ch: String?, uid: Long, elapsed: Int)
    fun onRejoinSuccess(ch: String?, uid: Long, elapsed: Int)
    fun onRemoteStatsUpdated(uid: Long, txQuality: Int, rxQuality: Int, delay: Int, lost: Int)
    fun onError(errorPos: Int)
    fun onTokenRenewNeeded(rtcId: String, newToken: String?)
    fun onMicRtcStats(ntpTime: MicRtcStats?)
    fun onRemoteAudioStats(uid: IRtcEngineEventHandler.RemoteAudioStats?)
    fun onNetworkQualityChanged(channelId: Int, progress: Int)
    fun onFirstRemoteFrame(uid: Long, width: Int, height: Int)
    fun onUserStreamEvent(uid: Long, state: Int, reason: Int)
    fun onUserEvent(uid: Long, event: Int, extra: Int)
    fun onReconnecting()
    fun onConnectionLost()
    fun onLocalStats(stats: IRtcEngineEventHandler.RtcStats?)
    fun onRejoin()
    fun onAudioEffectFinished(soundId: Int)
    fun onRtcEngineStats(stats: IRtcEngineEventHandler.RtcStats?)
    /**
     * The engine may be null, so listeners cannot count on receiving an RtcEngine.
     */
    fun onEngineCreated(engine: RtcEngine?)
    fun onRemoteUserState(uid: Long, state: Boolean)
    fun onRemoteUserStateChanged(uid: Long, state: Boolean, options: Int)
    fun onMicStatusUpdate(values: Array<SpeakerVolume>?)
    fun onWarning(warn: Int)
    /**
     * Because these two members have empty default bodies, an implementer can leave them out and
     * still compile.
     */
    fun onAudioMixingFinished() {}
    fun onClientRoleChanged(oldRole: Int, newRole: Int) {}
}
