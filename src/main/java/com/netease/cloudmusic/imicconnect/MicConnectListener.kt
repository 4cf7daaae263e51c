/*
 * Listener for a mic-connect session that receives three kinds of events: mic-control messages
 * (invite, request, reject, mic change, management), results of requests made for a user id, and
 * events forwarded from an RTC engine such as stats, volumes, user joins and quality. Every method
 * has an empty default body, so an implementer overrides only the events it needs and ignores the
 * rest.
 */
package com.netease.cloudmusic.imicconnect

import com.netease.cloudmusic.imicconnect.meta.MicRtcStats
import com.netease.cloudmusic.network.retrofit.ApiResult

import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

interface MicConnectListener {
    fun onInviteMic(inviteIMModel: InviteMicIMModel) {}
    fun onRequestMic(requestMicIMModel: RequestMicIMModel) {}
    fun onRejectInvite(rejectInviteIMModel: RejectInviteIMModel) {}
    fun onRejectMic(rejectMicIMModel: RejectMicIMModel) {}
    fun onStopped() {}
    fun onEnded() {}
    fun onMicChange(micChangeIMModel: MicChangeIMModel) {}
    fun onMicManagement(micManagementIMModel: MicManagementIMModel) {}
    /**
     * Request results pass the target uid with an ApiResult that may be null, so implementations
     * must handle a missing result; the same holds for every other Result method below.
     */
    fun onRequestResult(uid: Long, result: ApiResult<Any>?) {}
    fun onMessage(rtcId: String, message: String?) {}
    fun onRequestMicResult(uid: Long, result: ApiResult<RequestModel>?) {}
    fun onManageInviteResult(uid: Long, result: ApiResult<ManageInviteModel>?) {}
    fun onMicOffResult(uid: Long, result: ApiResult<Any>?) {}
    fun onMuteResult(uid: Long, result: ApiResult<Any>?) {}
    fun onUnmuteResult(uid: Long, result: ApiResult<Any>?) {}
    fun onKickResult(uid: Long, result: ApiResult<Any>?) {}
    fun onLeaveResult(uid: Long, result: ApiResult<Any>?) {}
    fun onMicStatus(ret: MicStatus) {}
    fun onReady() {}
    fun onReleased() {}
    fun onChannelJoined(isUserChannelJoined: Boolean, channelId: String?) {}
    /**
     * Reports the joined and interrupted flags together; the handler is nullable, so
     * implementations must check it before use.
     */
    fun onConnectionChanged(
        joined: Boolean,
        interrupted: Boolean,
        handler: MicChannelHandler?
    ) {}
    fun onTokenResult(uid: Long, result: ApiResult<TokenModel>?) {}
    fun onRtcStats(rtcStats: IRtcEngineEventHandler.RtcStats?) {}
    fun onNetworkQuality(
        uid: Long,
        txQuality: Int,
        rxQuality: Int
    ) {}
    fun onUserJoined(uid: Long, joined: Boolean, elapsed: Int) {}
    fun onUserOffline(uid: Long, reason: Long) {}
    fun onUserMuted(uid: Long, muted: Boolean) {}
    fun onUserRoleChanged(uid: Long, oldRole: Int, newRole: Int) {}
    fun onLastMileStats(rtcStats: IRtcEngineEventHandler.RtcStats?) {}
    fun onRemoteStateChanged(uid: Long, state: Boolean, reason: Int) {}
    fun onUserStreamEvent(uid: Long, state: Int, reason: Int) {}
    fun onUserEvent(uid: Long, event: Int, extra: Int) {}
    fun onDisconnected() {}
    fun onRemoteAudioStats(rtcStats: IRtcEngineEventHandler.RemoteAudioStats?) {}
    fun onAudioData(uid: Long, streamId: Int, data: ByteArray?) {}
    fun onAudioEffectFinished(pId: Int) {}
    /**
     * Speakers arrive as a nullable array, so check for null before iterating.
     */
    fun onSpeakerVolumes(speakers: Array<out SpeakerVolume>?) {}
    fun onAudioVolume(
        uid: Long,
        volumeSpeaker: Int,
        totalVolume: Int,
        vad: Int,
        pitch: Int
    ) {}
    fun onSpeakingChanged(uid: Long, isSpeaking: Boolean) {}
    fun onMicStats(micStats: MicRtcStats?) {}
    fun onEngineCreated(adapter: RtcEngine?) {}
    fun onQualityChanged(
        uid: Long,
        txQuality: Int,
        rxQuality: Int,
        delay: Int,
        lost: Int
    ) {}
    /**
     * Unlike most callbacks here, both channels are non-null, so implementers can read the old and
     * new channel directly.
     */
    fun onChannelSwitched(oldChannel: MicChannel, newChannel: MicChannel) {}
    fun onError(code: Int) {}
}
