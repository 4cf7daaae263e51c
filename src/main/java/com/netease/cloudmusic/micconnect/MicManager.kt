/*
 * Central entry point for mic connection in one process. It turns listener-facing calls into
 * either server requests through a MicRepo or direct calls on one EnginePlayer, and fans every
 * engine and IM event out to the registered MicConnectListeners. Each server call returns an
 * operation id at once and attaches a one-shot observer that delivers the ApiResult with that id;
 * for some actions that observer then drives the engine, for example by switching role or muting.
 * Incoming IM messages of six types are built by the MessageFactory methods and routed by parseIM,
 * where management actions can also change engine state. Engine calls do nothing until config or
 * joinChannel has built an engine, and switching channel or engine type destroys the old engine,
 * which also empties the listener list.
 */
package com.netease.cloudmusic.micconnect

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.im.MessageFactory
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.imicconnect.AudioFrameSink
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.cloudmusic.imicconnect.IMicInterface
import com.netease.cloudmusic.imicconnect.LiveTranscodingConfig
import com.netease.cloudmusic.imicconnect.ManageAction
import com.netease.cloudmusic.imicconnect.ManageInviteModel
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicConfigBuilder
import com.netease.cloudmusic.imicconnect.MicConnectListener
import com.netease.cloudmusic.imicconnect.MicMessage
import com.netease.cloudmusic.imicconnect.MicRepo
import com.netease.cloudmusic.imicconnect.MicStatus
import com.netease.cloudmusic.imicconnect.MicTranscodingConfig
import com.netease.cloudmusic.imicconnect.RequestModel
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.imicconnect.TokenModel
import com.netease.cloudmusic.imicconnect.VideoFrame
import com.netease.cloudmusic.imicconnect.meta.MicRtcStats
import com.netease.cloudmusic.micconnect.im.InviteMicMsg
import com.netease.cloudmusic.micconnect.im.MicChangeMsg
import com.netease.cloudmusic.micconnect.im.MicManagementMsg
import com.netease.cloudmusic.micconnect.im.RejectMicMsg
import com.netease.cloudmusic.micconnect.im.RequestMicMsg
import com.netease.cloudmusic.micconnect.im.UserRejectInviteMsg
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.DataStreamConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import com.netease.cloudmusic.log.Logger2
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Holds the state for one engine at a time, together with the token, room and channel that the
 * request and role-switch paths share.
 */
class MicManager private constructor() : IMicInterface, MessageFactory {

    /**
     * Null before the first config or joinChannel and after destroy. Every forwarding method uses
     * ?., so calls made in that window do nothing and getters return their fallback.
     */
    private var engine: EnginePlayer? = null
    /**
     * Copy-on-write, so each forEach below iterates a snapshot. A listener that unregisters itself
     * inside a callback does not disturb the current dispatch, and the change shows from the next
     * event.
     */
    private val oblist: CopyOnWriteArrayList<MicConnectListener>
    /**
     * Replaceable through configCustomRepo; each request reads this field when it is issued.
     */
    private var repo: MicRepo
    /**
     * Also decides the token provider string: isYunxin true sends "yunxin", while false or a null
     * config sends "agora".
     */
    private var config: MicConfigBuilder? = null
    /**
     * Cached role-switch token. acquireMic reuses it when it is non-empty and fetches a new one
     * otherwise; manageInvite can set it to "", which forces the next acquireMic to fetch.
     */
    private var currentToken: String
    /**
     * Remembered by joinChannel so that destroy can leave the same channel.
     */
    private var currentRtcChannel: String
    /**
     * Overwritten with the room number by most repo operations; token renewal and acquireMic
     * request tokens for whichever room was used last.
     */
    private var currentAgoraRoomNo = 0L
    /**
     * Compared in ensureEngine to decide whether the existing engine can be kept.
     */
    private var currentEngineType: EngineType
    private var currentRtcId: Long = 0
    /**
     * Stored by config and reused by joinChannel and checkEngineType, which pass it to the engine
     * as 1 or 0.
     */
    private var isOnline: Boolean = false
    private var recreating: Boolean = false
    /**
     * Reset to MicChannel.default_ by destroy; joinChannel refuses any channel that differs from
     * this one.
     */
    var currentChannel: MicChannel

    /**
     * Starts at 0, so the first id handed out is 1; atomic increments keep ids unique across
     * threads.
     */
    private val operationId: AtomicLong = AtomicLong()

    /**
     * Adapts engine callbacks to the listener interface. Each callback forwards to every
     * registered listener on the thread that invoked it, in some cases under a differently named
     * listener method or with converted arguments, as each body shows.
     */
    private val engineCallback: PlayerEventListener = object : PlayerEventListener {
        override fun onVoiceResult(ret: MicStatus) {
            oblist.forEach {
                it.onMicStatus(ret)
            }
        }

        override fun onUserMuteAudio(uid: Long, muted: Boolean) {
            oblist.forEach {
                it.onSpeakingChanged(uid, muted)
            }
        }

        override fun onRemoteAudioVolume(uid: Long, volume: Int, vad: Int) {
            oblist.forEach {
                it.onUserRoleChanged(uid, volume, vad)
            }
        }

        override fun onJoinResult(success: Boolean, info: String?) {
            oblist.forEach {
                it.onChannelJoined(success, info)
            }
        }

        override fun onStreamMessage(id: Long, role: Int, data: ByteArray?) {
            oblist.forEach {
                it.onAudioData(id, role, data)
            }
        }

        // Reported as a disconnect with no engine object attached.
        override fun onChannelStateReset() {
            oblist.forEach {
                it.onConnectionChanged(false, false, null)
            }
        }

        override fun onMicReady(ntpTime: Long, aloneOptions: Int) {
            oblist.forEach {
                it.onStopped()
            }
        }

        // First join: connected is true, the rejoin flag is false, and the raw engine held by
        // EnginePlayer goes along so listeners can use it directly.
        override fun onJoinSuccess(ch: String?, uid: Long, elapsed: Int) {
            oblist.forEach {
                it.onConnectionChanged(true, false, engine?.engine)
            }
        }

        // Same as onJoinSuccess, except the rejoin flag is true.
        override fun onRejoinSuccess(ch: String?, uid: Long, elapsed: Int) {
            oblist.forEach {
                it.onConnectionChanged(true, true, engine?.engine)
            }
        }

        override fun onRemoteStatsUpdated(uid: Long, txQuality: Int, rxQuality: Int, delay: Int, lost: Int) {
            oblist.forEach {
                it.onQualityChanged(uid, txQuality, rxQuality, delay, lost)
            }
        }

        override fun onError(errorPos: Int) {
            oblist.forEach {
                it.onError(errorPos)
            }
        }

        // With config.isEnabled, renewal is left to listeners through onMessage. Otherwise a fresh
        // token is fetched for the last room and current channel and passed straight to the
        // engine, and a failed fetch leaves the old token in place.
        override fun onTokenRenewNeeded(rtcId: String, newToken: String?) {
            if (config?.isEnabled == true) {
                oblist.forEach {
                    it.onMessage(rtcId, newToken)
                }
            } else {
                repo.requestToken(currentAgoraRoomNo, currentChannel.name, if (config?.isYunxin == true) "yunxin" else "agora").apply {
                    // Removes itself on the first delivery, so each request produces at most one
                    // reaction and the result holder does not stay observed; every request
                    // observer below follows the same pattern.
                    val tokenObserver = object : Observer<ApiResult<TokenModel>> {
                        override fun onChanged(it: ApiResult<TokenModel>?) {
                            removeObserver(this)
                            if (it?.isSuccess == true) {
                                currentToken = it.data!!.token
                                engine?.renewToken(currentToken)
                            }
                        }
                    }
                    observeForever(tokenObserver)
                }
            }
        }

        // Stats may be null and are forwarded as they are.
        override fun onMicRtcStats(ntpTime: MicRtcStats?) {
            oblist.forEach {
                it.onMicStats(ntpTime)
            }
        }

        override fun onRemoteAudioStats(uid: IRtcEngineEventHandler.RemoteAudioStats?) {
            oblist.forEach {
                it.onRemoteAudioStats(uid)
            }
        }

        // Int arguments are widened to Long for the listener.
        override fun onNetworkQualityChanged(channelId: Int, progress: Int) {
            oblist.forEach {
                it.onUserOffline(channelId.toLong(), progress.toLong())
            }
        }

        override fun onFirstRemoteFrame(uid: Long, width: Int, height: Int) {
            oblist.forEach {
                it.onNetworkQuality(uid, width, height)
            }
        }

        override fun onUserStreamEvent(uid: Long, state: Int, reason: Int) {
            oblist.forEach {
                it.onUserStreamEvent(uid, state, reason)
            }
        }

        override fun onUserEvent(uid: Long, event: Int, extra: Int) {
            oblist.forEach {
                it.onUserEvent(uid, event, extra)
            }
        }

        override fun onReconnecting() {
            oblist.forEach {
                it.onEnded()
            }
        }

        override fun onConnectionLost() {
            oblist.forEach {
                it.onReady()
            }
        }

        override fun onLocalStats(stats: IRtcEngineEventHandler.RtcStats?) {
            oblist.forEach {
                it.onRtcStats(stats)
            }
        }

        override fun onRejoin() {
            oblist.forEach {
                it.onDisconnected()
            }
        }

        override fun onAudioEffectFinished(soundId: Int) {
            oblist.forEach {
                it.onAudioEffectFinished(soundId)
            }
        }

        override fun onRtcEngineStats(stats: IRtcEngineEventHandler.RtcStats?) {
            oblist.forEach {
                it.onLastMileStats(stats)
            }
        }

        @SuppressLint("ForbidDeprecatedUsageError")
        override fun onEngineCreated(engine: RtcEngine?) {
            oblist.forEach {
                it.onEngineCreated(engine)
            }
        }

        override fun onRemoteUserState(uid: Long, state: Boolean) {
            oblist.forEach {
                it.onUserMuted(uid, state)
            }
        }

        override fun onRemoteUserStateChanged(uid: Long, state: Boolean, options: Int) {
            oblist.forEach {
                it.onRemoteStateChanged(uid, state, options)
            }
        }

        override fun onMicStatusUpdate(values: Array<SpeakerVolume>?) {
            oblist.forEach {
                it.onSpeakerVolumes(values)
            }
        }

        // Warnings are not forwarded to listeners.
        override fun onWarning(warn: Int) {
        }

    }

    init {
        // The listener list, repo and defaults are assigned before the subscriptions, so a message
        // delivered synchronously during observeForever finds them initialized.
        oblist = CopyOnWriteArrayList()
        repo = MicApiClient()
        currentToken = ""
        currentChannel = MicChannel.default_
        currentEngineType = EngineType.AGORA
        currentRtcChannel = ""
        // Subscription happens on the main thread. When the constructor runs on another thread,
        // the subscription is posted there and takes effect only after the constructor returns, so
        // messages that arrive before then are not seen.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            TaskExecutor.runOnMainThread(object : Runnable {

                override fun run() {
                    // Subscribes to the six mic message types, and each arrival is handed to
                    // parseIM.
                    ServiceLocator.getService(IIMService::class.java)
                        .observeMessage(
                            111301,
                            111302,
                            111304,
                            111309,
                            111303,
                            111305
                        ).observeForever(object : Observer<AbsMessage> {
                            override fun onChanged(it: AbsMessage?) {
                                if (AppUtils.isDebuggable()) {
                                    Logger2.debug("MicManager, it.type: ${it?.type}")
                                }
                                parseIM(it)
                            }
                        })
                }
            })
        } else {
            // Already on the main thread, so the subscription is made synchronously with the same
            // handling.
            ServiceLocator.getService(IIMService::class.java)
                .observeMessage(
                    111301,
                    111302,
                    111304,
                    111309,
                    111303,
                    111305
                ).observeForever(object : Observer<AbsMessage> {
                    override fun onChanged(it: AbsMessage?) {
                        if (AppUtils.isDebuggable()) {
                            Logger2.debug("MicManager, it.type: ${it?.type}")
                        }
                        parseIM(it)
                    }
                })
        }
        operationId.set(0L)
        // Registers this object as a message factory, so the IM service can build the typed
        // messages that parseIM later checks with is.
        ServiceLocator.getService(IIMService::class.java).addFactory(0, this)
    }

    companion object {
        /**
         * Reading instance initializes Holder, which the JVM does once under a lock, so one
         * MicManager exists per process.
         */
        val instance: MicManager = Holder.holder
    }

    private object Holder {
        val holder = MicManager()
    }

    /**
     * Reuses the current engine unless the channel or engine type changed. Example: the engine
     * runs AGORA and config switches to YUNXIN on the same channel; listeners get
     * onChannelSwitched(old, new), destroy leaves and releases the old engine, and a new one is
     * built. A null engine is always built fresh without notification. A first build takes the
     * mirror flag from config.isMirror, while a rebuild passes true.
     */
    private fun ensureEngine(channel: MicChannel, isOnline: Int = -1, engineType: EngineType = EngineType.AGORA) {
        if (engine == null) {
            engine = EnginePlayer(engineCallback, channel, isOnline, engineType, config, config?.isMirror ?: false)
        } else if (channel != currentChannel || engineType != currentEngineType) {
            oblist.forEach {
                it.onChannelSwitched(currentChannel, channel)
            }
            // destroy empties oblist, so earlier listeners receive no engine events until they
            // register again. It also resets currentChannel, which config overwrites right
            // afterwards.
            destroy()
            engine = EnginePlayer(engineCallback, channel, isOnline, engineType, config, true)
        }
        // Recorded on every call, including when the engine was kept.
        currentEngineType = engineType

    }

    private fun generateOpId(): Long = operationId.addAndGet(1)

    /**
     * Routes each typed IM message to the matching listener callback. A message whose class does
     * not match its type, or whose model is null, is ignored.
     */
    private fun parseIM(msg: AbsMessage?) {
        when (msg?.type) {
            111301 -> {
                if (msg is RequestMicMsg) {
                    msg.requestMicIMModel?.apply {
                        oblist.forEach { it.onRequestMic(this) }
                    }
                }
            }
            111302 -> {
                if (msg is RejectMicMsg) {
                    msg.rejectMicIMModel?.apply {
                        oblist.forEach { it.onRejectMic(this) }
                    }
                }
            }
            111303 -> {
                if (msg is InviteMicMsg) {
                    msg.inviteMicIMModel?.apply {
                        oblist.forEach { it.onInviteMic(this) }
                    }
                }
            }
            111304 -> {
                if (msg is MicChangeMsg) {
                    msg.micChangeIMModel?.apply {
                        oblist.forEach { it.onMicChange(this) }
                    }
                }
            }
            // Management messages notify listeners first and then act locally by action code: 71
            // and 72 call silenceRemote with true and false, 73 drops to audience role with the
            // token carried in the message, and 52 runs acquireMic. Any other code only notifies.
            111305 -> {
                if (msg is MicManagementMsg) {
                    msg.micManagerIMModel?.apply {
                        oblist.forEach { it.onMicManagement(this) }
                        when (msg.micManagerIMModel?.action) {
                            71 -> {
                                engine?.silenceRemote(true, false)
                            }
                            72 -> {
                                engine?.silenceRemote(false, false)
                            }
                            73 -> {
                                engine?.switchRole(false, msg.micManagerIMModel!!.agoraToken)
                            }
                            52 -> {
                                acquireMic()
                            }
                        }
                    }
                }
            }
            111309 -> {
                if (msg is UserRejectInviteMsg) {
                    msg.rejectInviteIMModel?.apply {
                        oblist.forEach { it.onRejectInvite(this) }
                    }
                }
            }

        }
    }

    /**
     * Builds empty typed messages for four group-message actions, which the IM service then fills.
     * Types 111303 and 111305 return null here and are built in fromNtfMessage instead.
     */
    override fun fromIMMessage(action: Int, msgWrapper: MessageWrapper): AbsMessage? {
        return when (action) {
            111301 -> RequestMicMsg(action)
            111302 -> RejectMicMsg(action)
            111304 -> MicChangeMsg(action)
            111309 -> UserRejectInviteMsg(action)
            else -> null
        }
    }

    override fun isInChannel(): Boolean = engine?.inChannel ?: false

    /**
     * Keeps the interface's default handling for peer-to-peer messages.
     */
    override fun fromIMP2pMessage(action: Int, msgWrapper: MessageWrapper): AbsMessage? {
        return super.fromIMP2pMessage(action, msgWrapper)
    }

    /**
     * Notification messages carry the invite and management types that parseIM handles.
     */
    override fun fromNtfMessage(action: Int, msgWrapper: MessageWrapper): AbsMessage? {
        return when (action) {
            111303 -> InviteMicMsg(action)
            111305 -> MicManagementMsg(action)
            else -> null
        }
    }

    /**
     * The config is stored before ensureEngine so that a new engine is built with it.
     * currentChannel is updated only afterwards, because ensureEngine compares the requested
     * channel against the old one.
     */
    fun config(channel: MicChannel, isOnline: Boolean, config: MicConfigBuilder?) {
        this.config = config
        ensureEngine(channel, if (isOnline) 1 else 0, config?.type ?: EngineType.AGORA)
        currentChannel = channel
        this.isOnline = isOnline
    }

    /**
     * Returns immediately with an operation id; the ApiResult, success or failure, reaches
     * listeners through onTokenResult with the same id. The fetched token is not cached.
     */
    override fun getToken(agoraRoomNo: Long, channel: MicChannel): Long {
        val opId = generateOpId()
        repo.requestToken(agoraRoomNo, channel.name, if (config?.isYunxin == true) "yunxin" else "agora").apply {
            val tokenObserver = object : Observer<ApiResult<TokenModel>> {
                override fun onChanged(it: ApiResult<TokenModel>?) {
                    removeObserver(this)
                    oblist.forEach { list ->
                        list.onTokenResult(opId, it)
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * The contains check runs under the same lock as unregister, so a listener is never added
     * twice, even when registrations happen concurrently.
     */
    override @Synchronized fun register(ob: MicConnectListener) {
        if (!oblist.contains(ob)) {
            oblist.add(ob)
        }
    }

    override @Synchronized fun unregister(ob: MicConnectListener) {
        oblist.remove(ob)
    }

    /**
     * Listeners are notified before any local action, so they see the server result even when
     * nothing follows locally. Only on success: ReleaseMic drops to audience role, and
     * UserCloseMic or UserOpenMic mute or unmute the local mic with isMuted passed as the notify
     * flag; other actions have no local effect.
     */
    override fun userOperate(action: ManageAction, agoraRoomNo: Long, isMuted: Boolean): Long {
        currentAgoraRoomNo = agoraRoomNo
        val opId = generateOpId()
        repo.userOperate(action, agoraRoomNo, currentChannel.name).apply {
            val tokenObserver = object : Observer<ApiResult<Any>> {
                override fun onChanged(it: ApiResult<Any>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onMicOffResult(opId, it)
                    }
                    if (it?.isSuccess == true) {
                        when (action) {
                            ManageAction.ReleaseMic -> releaseMic()
                            ManageAction.UserCloseMic -> silenceSelf(true, isMuted)
                            ManageAction.UserOpenMic -> silenceSelf(false, isMuted)
                            else -> {
                            }
                        }
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * The repo receives action unchanged; the result arrives through onRequestMicResult and
     * changes no local state.
     */
    override fun requestMic(action: ManageAction, agoraRoomNo: Long): Long {
        val requestAction =
            if (action === ManageAction.Request) action else ManageAction.CancelRequest
        currentAgoraRoomNo = agoraRoomNo
        val opId = generateOpId()
        repo.requestMic(action, agoraRoomNo, currentChannel.name).apply {
            val tokenObserver = object : Observer<ApiResult<RequestModel>> {
                override fun onChanged(it: ApiResult<RequestModel>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onRequestMicResult(opId, it)
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * Shares onRequestMicResult with requestMic. On success with a token in the response, the
     * engine also switches to broadcaster role.
     */
    override fun adminRequestMic(agoraRoomNo: Long): Long {
        val opId = generateOpId()
        repo.adminRequestMic(agoraRoomNo, currentChannel.name).apply {
            val tokenObserver = object : Observer<ApiResult<RequestModel>> {
                override fun onChanged(it: ApiResult<RequestModel>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onRequestMicResult(opId, it)
                    }
                    // The role switch uses the agoraToken in the response, which has to be
                    // non-null to trigger the switch.
                    if (it?.isSuccess == true && it.data?.agoraToken != null) {
                        engine?.switchRole(true, it.data?.agoraToken ?: currentToken)
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * The result comes back through onKickResult with the op id, and nothing local changes.
     */
    override fun manageRequest(action: ManageAction, agoraRoomNo: Long, userId: String): Long {
        val requestAction =
            if (action === ManageAction.AgreeRequest) action else ManageAction.RejectRequest
        currentAgoraRoomNo = agoraRoomNo
        val opId = generateOpId()
        repo.manageRequest(action, agoraRoomNo, userId, currentChannel.name).apply {
            val tokenObserver = object : Observer<ApiResult<Any>> {
                override fun onChanged(it: ApiResult<Any>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onKickResult(opId, it)
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * The result goes to onMuteResult only.
     */
    override fun userUpload(action: ManageAction, agoraRoomNo: Long): Long {
        currentAgoraRoomNo = agoraRoomNo
        val opId = generateOpId()
        repo.userUpload(action, agoraRoomNo, currentChannel.name).apply {
            val tokenObserver = object : Observer<ApiResult<Any>> {
                override fun onChanged(it: ApiResult<Any>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onMuteResult(opId, it)
                    }
                    if (it?.isSuccess == true) {
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * Agreeing to an invitation, once the server accepts it, caches the returned agoraToken and
     * calls acquireMic. Example: a response token "t1" sets currentToken to "t1" and the engine
     * switches role with it. A null token stores "", so acquireMic fetches a token for
     * currentAgoraRoomNo instead.
     */
    override fun manageInvite(action: ManageAction, agoraRoomNo: Long): Long {
        val inviteAction =
            if (action === ManageAction.AgreeInvitation) action else ManageAction.RejectInvitation
        currentAgoraRoomNo = agoraRoomNo
        val opId = generateOpId()
        repo.manageInvite(action, agoraRoomNo, currentChannel.name).apply {
            val tokenObserver = object : Observer<ApiResult<ManageInviteModel>> {
                override fun onChanged(it: ApiResult<ManageInviteModel>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onManageInviteResult(opId, it)
                    }
                    if (action === ManageAction.AgreeInvitation && it?.isSuccess == true) {
                        currentToken = it.data?.agoraToken ?: ""
                        acquireMic()
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * The repo receives action and position unchanged; listeners get onRequestResult with the op
     * id.
     */
    override fun micManagement(action: ManageAction, agoraRoomNo: Long, userId: String, position: Int): Long {
        val manageAction =
            if (action === ManageAction.AdminCloseMic || action === ManageAction.AdminOpenMic ||
                action === ManageAction.AdminKick || action === ManageAction.AdminLock
            ) action else ManageAction.AdminUnLock
        currentAgoraRoomNo = agoraRoomNo
        val opId = generateOpId()
        repo.micManagement(
            action,
            agoraRoomNo,
            userId,
            position,
            currentChannel.name
        ).apply {
            val tokenObserver = object : Observer<ApiResult<Any>> {
                override fun onChanged(it: ApiResult<Any>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onRequestResult(opId, it)
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * The engine is ensured for currentChannel, not for the requested channel, so joining never
     * switches channels. A differing channel is reported to listeners as a disconnect, and nothing
     * is joined. The rtc channel name is stored before joining so that destroy can leave it later.
     */
    override fun joinChannel(rtcChannel: String, token: String, channel: MicChannel, anchor: Boolean, uid: Long) {
        ensureEngine(
            currentChannel,
            if (isOnline) 1 else 0,
            config?.type ?: EngineType.AGORA
        )
        if (channel != currentChannel) {
            oblist.forEach {
                it.onConnectionChanged(false, false, null)
            }
            return
        }
        currentRtcChannel = rtcChannel
        engine?.joinChannel(rtcChannel, token, anchor, uid = uid)
    }

    /**
     * Leaves by the given id without touching currentRtcChannel or destroying the engine.
     */
    override fun leaveChannel(rtcId: String) {
        engine?.leaveChannel(rtcId)
    }

    /**
     * Order matters here. The channel is left before the engine is destroyed, then listeners are
     * dropped and the channel reset, so the next config or joinChannel builds a fresh engine.
     */
    override fun destroy() {
        engine?.leaveChannel(currentRtcChannel)
        engine?.destroy()
        oblist.clear()
        engine = null
        currentChannel = MicChannel.default_
    }

    /**
     * Reads the configured type rather than currentEngineType, defaulting to AGORA when no config
     * exists.
     */
    override fun getEngineType(): EngineType = config?.type ?: EngineType.AGORA

    /**
     * Returns 0 when no engine exists.
     */
    override fun getNtpOffset(): Long {
        return engine?.engineTime ?: 0L
    }

    /**
     * Takes a fast path when a token is cached; otherwise it fetches one, caches it and switches
     * to broadcaster role. A failed fetch or missing data leaves the role unchanged and notifies
     * no listener.
     */
    override fun acquireMic() {
        if (!TextUtils.isEmpty(currentToken)) {
            engine?.switchRole(true, currentToken)
            return
        }
        repo.requestToken(currentAgoraRoomNo, currentChannel.name, if (config?.isYunxin == true) "yunxin" else "agora").apply {
            val tokenObserver = object : Observer<ApiResult<TokenModel>> {
                override fun onChanged(it: ApiResult<TokenModel>?) {
                    removeObserver(this)
                    if (it?.isSuccess == true && it.data != null) {
                        currentToken = it.data!!.token
                        engine?.switchRole(true, currentToken)
                    }
                }
            }
            observeForever(tokenObserver)
        }
    }

    /**
     * Uses the cached token and does not clear it, so a later acquireMic reuses the same value.
     */
    override fun releaseMic() {
        engine?.switchRole(false, currentToken)
    }

    /**
     * Calls the engine's token-taking role switch; switchRole2 below uses the same engine
     * switchRole that acquireMic and releaseMic use.
     */
    override fun switchRole(anchor: Boolean, token: String?) {
        engine?.switchRoleWithToken(anchor, token)
    }

    override fun switchRole2(anchor: Boolean, token: String?) {
        engine?.switchRole(anchor, token)
    }

    /**
     * The result reaches listeners through onLeaveResult with the op id.
     */
    override fun invite(agoraRoomNo: Long, userId: String): Long {
        val opId = generateOpId()
        currentAgoraRoomNo = agoraRoomNo
        repo.invite(agoraRoomNo, userId, currentChannel.name).apply {
            val tokenObserver = object : Observer<ApiResult<Any>> {
                override fun onChanged(it: ApiResult<Any>?) {
                    removeObserver(this)
                    oblist.forEach { listener ->
                        listener.onLeaveResult(opId, it)
                    }
                }
            }
            observeForever(tokenObserver)
        }
        return opId
    }

    /**
     * The view type has to match the engine: YUNXIN gets an NERtcVideoView with scaling type 1,
     * and any other type gets an Agora renderer view.
     */
    override fun createSurfaceView(context: Context): View {
        return when (getEngineType()) {
            EngineType.YUNXIN -> {
                val videoView = NERtcVideoView(context)
                videoView.setScalingType(1)
                videoView
            }
            else -> RtcEngine.CreateRendererView(context)
        }
    }

    /**
     * From here on, most methods forward one call to the EnginePlayer under that class's own
     * method name, and do nothing when no engine exists.
     */
    override fun updateVideoInfo(videoInfo: VideoEncoderConfiguration) {
        engine?.setVideoEncoderConfig(videoInfo)
    }

    /**
     * Three updateVideoInfo overloads take a full configuration object, explicit numbers, or size
     * plus orientation mode, and each maps to a different engine setter.
     */
    override fun updateVideoInfo(w: Int, h: Int, fps: Int, brs: Int, orientation: Int) {
        engine?.setVideoEncodingParams(w, h, fps, brs, orientation)
    }

    override fun setStreamAlignmentProperty(enable: Boolean) {
        engine?.setLocalAudioCapture(enable)
    }

    override fun enableLocalAudio(enable: Boolean) {
        engine?.setAudioSending(enable)
    }

    override fun enableLocalSubAudio(enable: Boolean) {
        engine?.setVideoRender(enable)
    }

    override fun muteAll(mute: Boolean) {
        engine?.muteAll(mute)
    }

    override fun muteLocalAudio(enable: Boolean) {
        engine?.setAudioEnabled(enable)
    }

    override fun muteLocalSubAudio(mute: Boolean) {
        engine?.setVideoEnabled(mute)
    }

    override fun muteLocalVideo(enable: Boolean) {
        engine?.setMicMuted(enable)
    }

    override fun muteRemoteAudio(uid: Long, enable: Boolean) {
        engine?.setRemoteAudioSubscribe(uid, enable)
    }

    override fun muteRemoteSubAudio(uid: Long, mute: Boolean) {
        engine?.setRemoteVideoMute(uid, mute)
    }

    override fun muteRemoteVideo(uid: Long, enable: Boolean) {
        engine?.setRemoteSubStreamMute(uid, enable)
    }

    /**
     * Returns -1 when no engine exists, so callers get -1 rather than a stream id; the
     * config-based overload below does the same.
     */
    override fun createDataStream(reliable: Boolean, ordered: Boolean): Int {
        return engine?.enableAudioVolumeIndication(reliable, ordered) ?: -1
    }

    override fun createDataStream(config: DataStreamConfig): Int {
        return engine?.createDataStream(config) ?: -1
    }

    override fun sendStreamMessage(streamId: Int, data: ByteArray) {
        engine?.sendSeiMessage(streamId, data)
    }

    override fun pushExternalAudioFrame(timestamp: Long, byteArray: ByteArray, sourceId: Int) {
        engine?.sendStreamMessage(timestamp, byteArray, sourceId)
    }

    override fun pauseAudioMixing() {
        engine?.startTranscoding()
    }

    override fun resumeAudioMixing() {
        engine?.enableVideoPreview()
    }

    override fun adjustAudioMixingPlayoutVolume(volume: Int) {
        engine?.setAudioProfile(volume)
    }

    override fun enableVideo(enable: Boolean) {
        engine?.setVideoSend(enable)
    }

    override fun adjustAudioMixingPublishVolume(volume: Int) {
        engine?.setAudioMixingVolume(volume)
    }

    /**
     * Reports false when no engine exists.
     */
    override fun isAnchor(): Boolean = engine?.broadcaster ?: false

    override fun adjustAudioMixingVolume(volume: Int) {
        engine?.setRecordingVolume(volume)
    }

    override fun updateVoiceReverb(info: LiveTranscodingConfig) {
        engine?.setLiveTranscodingConfig(info)
    }

    override fun startPushStream2(url: String) {
        engine?.startStreaming(url)
    }

    override fun removePushStream(url: String) {
        engine?.removeInjectUrl(url)
    }

    override fun stopAudioMixing() {
        engine?.stopAudioRecording()
    }

    override fun setupRemoteVideo(view: View?, uid: Long) {
        engine?.setupRemoteVideo(view, uid)
    }

    override fun setupRemoteVideo(canvas: VideoCanvas?) {
        engine?.setupVideoCanvas(canvas)
    }

    override fun subscribeVideo(uid: Long, enabled: Boolean) {
        engine?.setRemoteAudioMute(uid, enabled)
    }

    /**
     * The list, null included, is passed to the engine as it is.
     */
    override fun setAudioSubscribeOnlyBy(userIds: List<Long>?) {
        engine?.subscribeRemoteStreams(userIds)
    }

    /**
     * Hands the token straight to the engine without updating currentToken, so acquireMic and
     * releaseMic keep using the cached value.
     */
    override fun renewToken(newToken: String) {
        engine?.renewToken(newToken)
    }

    override fun playEffect(id: Int, path: String, loopCount: Int, volume: Int, isPublish: Boolean) {
        engine?.addPublishUrl(id, path, loopCount, volume, isPublish)
    }

    override fun pushExternalVideoFrame(videoFrame: VideoFrame) {
        engine?.pushVideoFrame(videoFrame)
    }

    override fun setPushVolumn(volumn: Int) {
        engine?.setAudioDelay(volumn)
    }

    override fun stopEffect(id: Int) {
        engine?.setAudioVolume(id)
    }

    override fun stopAllEffects() {
        engine?.stopStreaming()
    }

    override fun setExternalSubAudioSource(sampleRate: Int, channels: Int, enable: Boolean) {
        engine?.setAudioMixingParams(sampleRate, channels, enable)
    }

    override fun setExternalAudioSource(sampleRate: Int, channel: Int) {
        engine?.setVideoProfile(sampleRate, channel)
    }

    override fun enableAudio(enable: Boolean) {
        engine?.setSpeakerOn(enable)
    }

    override fun adjustPlayBackVolume(volume: Int) {
        engine?.setLocalVideoMirror(volume)
    }

    override fun adjustEarMonitoringVolume(volume: Int) {
        engine?.setPlaybackVolume(volume)
    }

    override fun enableSpeakerPhone(enable: Boolean) {
        engine?.setVideoMirror(enable)
    }

    override fun adjustUserPlaybackSignalVolume(uid: Long, volume: Int) {
        engine?.setRemoteVolume(uid, volume)
    }

    override fun closeExternalAudioSource() {
        engine?.enableAudio()
    }

    override fun closeAudioFrameObserver(enable: Boolean) {
        engine?.setLocalAudioStreamMuted(enable)
    }

    /**
     * Returns -1 without an engine, and so does the getter below.
     */
    override fun getAudioMixingDuration(): Int = engine?.localVideoBitrate ?: -1

    override fun getAudioMixingCurrentPosition(): Int = engine?.callQuality ?: -1

    override fun setAudioProfile(profile: Int, scenario: Int) {
        engine?.setRemoteVideoStreamType(profile, scenario)
    }

    override fun setParams(params: String, enable: Boolean) {
        engine?.setAudioMixingFile(params, enable)
    }

    override fun setChannelProfile(channelProfile: Int) {
        engine?.setAudioScenario(channelProfile)
    }

    override fun setupLocalVideo(canvas: VideoCanvas?) {
        engine?.setLocalCanvas(canvas)
    }

    override fun preview(open: Boolean) {
        engine?.setAudioRecordingEnabled(open)
    }

    override fun setAudioDump(enable: Boolean) {
        engine?.setLocalVideoEnabled(enable)
    }

    override fun setAudioFrameObserver(observer: IAudioFrameObserver?) {
        engine?.registerAudioFrameObserver(observer)
    }

    override fun setMicAudioFrameObserver(observer: AudioFrameSink?) {
        engine?.setAudioObserver(observer)
    }

    override fun setRecordingAudioFrameParameters(sampleRate: Int, channel: Int, mode: Int, samplesPerCall: Int) {
        engine?.setVideoRegion(sampleRate, channel, mode, samplesPerCall)
    }

    override fun setPlaybackAudioFrameBeforeMixingParameters(sampleRate: Int, channel: Int, mode: Int) {
        engine?.setCameraFocus(sampleRate, channel, mode)
    }

    override fun setPlaybackAudioFrameParameters(sampleRate: Int, channel: Int, mode: Int, samplesPerCall: Int) {
        engine?.setVideoDimensions(sampleRate, channel, mode, samplesPerCall)
    }

    override fun setupLocalVideo2(message: MicMessage?) {
        engine?.setVideoEncodingCallback(message)
    }

    override fun setHighQuality(on: Boolean) {
        engine?.setAudioLoopback(on)
    }

    /**
     * Only requests issued after the swap use the new repo; observers already attached to earlier
     * results still deliver them.
     */
    override fun configCustomRepo(micRepo: MicRepo) {
        this.repo = micRepo
    }

    override fun startAudioMixing(filePath: String, loopback: Boolean, replace: Boolean, cycle: Int) {
        engine?.startAudioRecording(filePath, loopback, replace, cycle)
    }

    override fun switchCamera() {
        engine?.startVideoPreview()
    }

    override fun optUserTranscoding3(add: Boolean, transcoding: MicTranscodingConfig) {
        engine?.setTranscodingConfig(add, transcoding)
    }

    override fun updateVideoInfo(w: Int, h: Int, orientation: VideoEncoderConfiguration.ORIENTATION_MODE) {
        engine?.setVideoOrientationMode(w, h, orientation)
    }

    override fun setHeadback(on: Boolean) {
        engine?.setAudioEffectEnabled(on)
    }

    override fun silenceRemote(mute: Boolean) {
        engine?.silenceRemote(mute)
    }

    override fun silenceSelf(mute: Boolean, notify: Boolean) {
        engine?.silenceSelf(mute, notify)
    }

    override fun forceSilenceSelf(mute: Boolean, notify: Boolean) {
        engine?.forceSilenceSelf(mute, notify)
    }

    /**
     * On AGORA, video sending is turned on before the source is attached; other engine types only
     * receive the source.
     */
    override fun setVideoSource(source: IVideoSource?) {
        if (getEngineType() === EngineType.AGORA) {
            engine?.setVideoSend(true)
        }
        engine?.setVideoSource(source)
    }

    override fun checkEngineType(engineType: EngineType) { //选择的引擎类型与当前不一致时才重新配置
        super.checkEngineType(engineType)
        // Setting the type on the shared config and calling config reruns ensureEngine, which
        // rebuilds the engine because the type now differs from currentEngineType. With a null
        // config, the assignment does nothing and config runs with null, so ensureEngine falls
        // back to AGORA. Example: no config and YUNXIN requested; YUNXIN differs from the AGORA
        // default, config(currentChannel, isOnline, null) runs, and the engine stays or becomes
        // AGORA.
        if (engineType !== (config?.type ?: EngineType.AGORA)) {
            config?.type = engineType
            config(currentChannel, isOnline, config)
        }
    }


}
