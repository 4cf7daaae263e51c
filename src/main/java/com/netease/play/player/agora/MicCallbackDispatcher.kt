/*
 * Fans out microphone-connection and RTC engine events to a set of listeners: each override here
 * takes one event and calls the same method, with the same arguments, on every adapter registered
 * at that moment. Listeners join and leave through addCallback and removeCallback, which edit the
 * one copy-on-write list that every dispatch loop reads. The class itself extends
 * MicIMEventAdapter, so a dispatcher can be registered with another dispatcher, nesting fan-outs.
 */
package com.netease.play.player.agora

import com.netease.cloudmusic.imicconnect.InviteMicIMModel
import com.netease.cloudmusic.imicconnect.ManageInviteModel
import com.netease.cloudmusic.imicconnect.MicChangeIMModel
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.MicIMEventAdapter
import com.netease.cloudmusic.imicconnect.MicManagementIMModel
import com.netease.cloudmusic.imicconnect.MicStatus
import com.netease.cloudmusic.imicconnect.RejectInviteIMModel
import com.netease.cloudmusic.imicconnect.RejectMicIMModel
import com.netease.cloudmusic.imicconnect.RequestMicIMModel
import com.netease.cloudmusic.imicconnect.RequestModel
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.imicconnect.TokenModel
import com.netease.cloudmusic.network.retrofit.ApiResult
import io.agora.rtc.IRtcEngineEventHandler.RtcStats
import io.agora.rtc.RtcEngine
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Open and internal, so a subclass in this module can override a single event, for instance to act
 * on it before or instead of forwarding it; the fan-out keeps no state besides the listener list.
 */
internal open class MicCallbackDispatcher : MicIMEventAdapter() {

    /**
     * Holds each adapter at most once, since addCallback skips ones already present. Each dispatch
     * runs over a snapshot, so add and remove calls may overlap a dispatch.
     */
    private val callbacks = CopyOnWriteArrayList<MicIMEventAdapter>()

    /**
     * Delivery follows registration order over the snapshot taken when the loop begins: an adapter
     * added mid-loop first hears the next event, and one removed mid-loop still gets this one. The
     * same holds for each forwarding method below.
     */
    override fun onConnectionChanged(connected: Boolean, reconnected: Boolean, channel: MicChannelHandler?) {
        for (callback in callbacks) {
            callback.onConnectionChanged(connected, reconnected, channel)
        }
    }

    /**
     * A null reply is passed through unchanged, so each adapter must handle the null case itself.
     */
    override fun onMuteResult(uid: Long, reply: ApiResult<Any>?) {
        // No try/catch wraps these calls: if one adapter throws, the exception leaves this method
        // and the adapters later in the list miss the event. The same holds for every loop in this
        // class.
        for (callback in callbacks) {
            callback.onMuteResult(uid, reply)
        }
    }

    override fun onTokenResult(uid: Long, reply: ApiResult<TokenModel>?) {
        for (callback in callbacks) {
            callback.onTokenResult(uid, reply)
        }
    }

    override fun onChannelSwitched(oldChannel: MicChannel, newChannel: MicChannel) {
        for (callback in callbacks) {
            callback.onChannelSwitched(oldChannel, newChannel)
        }
    }

    override fun onRequestMicResult(uid: Long, reply: ApiResult<RequestModel>?) {
        for (callback in callbacks) {
            callback.onRequestMicResult(uid, reply)
        }
    }

    override fun onRejectInvite(rejectInviteIMModel: RejectInviteIMModel) {
        for (callback in callbacks) {
            callback.onRejectInvite(rejectInviteIMModel)
        }
    }

    override fun onMicOffResult(uid: Long, reply: ApiResult<Any>?) {
        for (callback in callbacks) {
            callback.onMicOffResult(uid, reply)
        }
    }

    override fun onRequestResult(uid: Long, reply: ApiResult<Any>?) {
        for (callback in callbacks) {
            callback.onRequestResult(uid, reply)
        }
    }

    override fun onMicManagement(micManagementIMModel: MicManagementIMModel) {
        for (callback in callbacks) {
            callback.onMicManagement(micManagementIMModel)
        }
    }

    override fun onLeaveResult(uid: Long, reply: ApiResult<Any>?) {
        for (callback in callbacks) {
            callback.onLeaveResult(uid, reply)
        }
    }

    override fun onRejectMic(rejectMicIMModel: RejectMicIMModel) {
        for (callback in callbacks) {
            callback.onRejectMic(rejectMicIMModel)
        }
    }

    override fun onMicChange(micChangeIMModel: MicChangeIMModel) {
        for (callback in callbacks) {
            callback.onMicChange(micChangeIMModel)
        }
    }

    override fun onManageInviteResult(uid: Long, reply: ApiResult<ManageInviteModel>?) {
        for (callback in callbacks) {
            callback.onManageInviteResult(uid, reply)
        }
    }

    override fun onKickResult(uid: Long, reply: ApiResult<Any>?) {
        for (callback in callbacks) {
            callback.onKickResult(uid, reply)
        }
    }

    override fun onInviteMic(inviteIMModel: InviteMicIMModel) {
        for (callback in callbacks) {
            callback.onInviteMic(inviteIMModel)
        }
    }

    override fun onMicStatus(ret: MicStatus) {
        for (callback in callbacks) {
            callback.onMicStatus(ret)
        }
    }

    override fun onRequestMic(requestMicIMModel: RequestMicIMModel) {
        for (callback in callbacks) {
            callback.onRequestMic(requestMicIMModel)
        }
    }

    /**
     * Every adapter is handed the same buffer array object, not a copy, so an adapter that writes
     * into it changes what the adapters after it see.
     */
    override fun onAudioData(uid: Long, sampleRate: Int, buffer: ByteArray?) {
        for (callback in callbacks) {
            callback.onAudioData(uid, sampleRate, buffer)
        }
    }

    override fun onEnded() {
        for (callback in callbacks) {
            callback.onEnded()
        }
    }

    override fun onMessage(rtcId: String, uid: String?) {
        for (callback in callbacks) {
            callback.onMessage(rtcId, uid)
        }
    }

    override fun onError(err: Int) {
        for (callback in callbacks) {
            callback.onError(err)
        }
    }

    override fun onStopped() {
        for (callback in callbacks) {
            callback.onStopped()
        }
    }

    override fun onDisconnected() {
        for (callback in callbacks) {
            callback.onDisconnected()
        }
    }

    override fun onQualityChanged(peerId: Long, split: Int, open: Int, join: Int, elapsed: Int) {
        for (callback in callbacks) {
            callback.onQualityChanged(peerId, split, open, join, elapsed)
        }
    }

    /**
     * Each adapter receives the same engine reference, possibly null, so all listeners act on one
     * RtcEngine instance.
     */
    override fun onEngineCreated(engine: RtcEngine?) {
        for (callback in callbacks) {
            callback.onEngineCreated(engine)
        }
    }

    override fun onNetworkQuality(uid: Long, txQuality: Int, rxQuality: Int) {
        for (callback in callbacks) {
            callback.onNetworkQuality(uid, txQuality, rxQuality)
        }
    }

    /**
     * The speakers array is likewise shared by all adapters in turn, and may be null.
     */
    override fun onSpeakerVolumes(speakers: Array<out SpeakerVolume>?) {
        for (callback in callbacks) {
            callback.onSpeakerVolumes(speakers)
        }
    }

    override fun onUserMuted(id: Long, mute: Boolean) {
        for (callback in callbacks) {
            callback.onUserMuted(id, mute)
        }
    }

    override fun onReady() {
        for (callback in callbacks) {
            callback.onReady()
        }
    }

    override fun onUserOffline(uid: Long, reason: Long) {
        for (callback in callbacks) {
            callback.onUserOffline(uid, reason)
        }
    }

    override fun onUserRoleChanged(uid: Long, oldRole: Int, newRole: Int) {
        for (callback in callbacks) {
            callback.onUserRoleChanged(uid, oldRole, newRole)
        }
    }

    override fun onSpeakingChanged(volume: Long, speaking: Boolean) {
        for (callback in callbacks) {
            callback.onSpeakingChanged(volume, speaking)
        }
    }

    override fun onRemoteStateChanged(uid: Long, state: Boolean, reason: Int) {
        for (callback in callbacks) {
            callback.onRemoteStateChanged(uid, state, reason)
        }
    }

    override fun onLastMileStats(stats: RtcStats?) {
        for (callback in callbacks) {
            callback.onLastMileStats(stats)
        }
    }

    override fun onChannelJoined(success: Boolean, channel: String?) {
        for (callback in callbacks) {
            callback.onChannelJoined(success, channel)
        }
    }

    /**
     * The duplicate check uses equals through contains, so registering the same adapter twice
     * leaves one entry, and that adapter still receives each event once.
     */
    fun addCallback(callback: MicIMEventAdapter) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Removing an adapter that was never added, or was already removed, does nothing and leaves
     * the list as it was.
     */
    fun removeCallback(callback: MicIMEventAdapter) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    /**
     * Forwards RTC statistics the same way as onLastMileStats, nulls included.
     */
    override fun onRtcStats(stats: RtcStats?) {
        for (callback in callbacks) {
            callback.onRtcStats(stats)
        }
    }
}
