/*
 * Wraps one of three RTC engines, chosen by engineType, behind a single player object. The init
 * block builds Agora and Yunxin event handlers, a Yunxin stats observer and a MicConnectCallback,
 * then creates the matching MicChannelHandler wrapper, and the public methods forward requests to
 * that wrapper. SDK events are logged through RtcLogger and turned into PlayerEventListener calls;
 * most of them are posted to the main looper, but a few stats and quality reports call the
 * listener on the SDK's thread. Channel state is shared by the request methods and the posted
 * callbacks: currentId, token, uid, inChannel and broadcaster, plus a pendingTasks queue that
 * holds role switches requested before the join completes. The silenced, selfSilenced and
 * remoteSilenced flags combine self and remote mute requests, and a heartbeat on the engine's
 * handler ticks the logger between joinChannel and leaveChannel.
 */
package com.netease.cloudmusic.micconnect

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.netease.cloudmusic.imicconnect.AudioFrameSink
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.cloudmusic.imicconnect.LiveTranscodingConfig
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.MicConfigBuilder
import com.netease.cloudmusic.imicconnect.MicConnectCallback
import com.netease.cloudmusic.imicconnect.MicMessage
import com.netease.cloudmusic.imicconnect.MicStatus
import com.netease.cloudmusic.imicconnect.MicTranscodingConfig
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.imicconnect.VideoFrame
import com.netease.cloudmusic.imicconnect.meta.fromNERtcStats
import com.netease.cloudmusic.imicconnect.meta.fromRtcStats
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.micconnect.engine.PlayerEventHandler
import com.netease.cloudmusic.micconnect.engine.ZegoEngineWrapper
import com.netease.lava.nertc.sdk.NERtcCallbackEx
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo
import com.netease.lava.nertc.sdk.stats.NERtcStats
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats
import io.agora.rtc.Constants
import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.models.DataStreamConfig
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * Unified engine player
 */
open class EnginePlayer constructor(
    val playerEvent: PlayerEventListener,
    private val channel: MicChannel,
    private val profile: Int,
    engineType: EngineType,
    private val config: MicConfigBuilder?,
    anchor: Boolean
) {

    companion object {
    }

    /**
     * Created in init with the channel and a lower-case engine name, so the log lines, metrics and
     * stats this player records are tagged with both; the heartbeat task calls its tick.
     */
    private val logger: RtcLogger
    /**
     * Handler on the main looper. The SDK callbacks below post Runnables to it, so listener calls
     * and the inChannel, broadcaster and pendingTasks updates inside those Runnables run on the
     * main thread and not on the engine's callback thread.
     */
    private val mainHandler: Handler

    /**
     * Agora event sink; only AgoraEngineWrapper receives it.
     */
    private val agoraHandler: IRtcEngineEventHandler
    /**
     * Yunxin event sink; only YunxinEngineWrapper receives it, together with statsObserver.
     */
    private val yunxinHandler: NERtcCallbackEx
    private val statsObserver: NERtcStatsObserver
    /**
     * Passed to all three wrappers; it carries join results, engine creation, mic status and state
     * codes in a form that does not depend on the SDK.
     */
    private val engineCallback: MicConnectCallback

    /**
     * Assigned at the end of init for the chosen engine type, so it is set once construction
     * returns; the request methods and the heartbeat all go through it.
     */
    lateinit var engine: MicChannelHandler
    /**
     * Holds work that must wait until the engine reports a channel. switchRole adds a deferred
     * setClientRole here while inChannel is false, and the join-success and leave callbacks run
     * the entries in insertion order on the main thread and then clear the list. Being a public
     * val, its contents can also be changed from outside this class.
     */
    val pendingTasks = ArrayList<Runnable>()

    /**
     * Room id from the last joinChannel, or empty when none. It is changed only through
     * updateCurrentId so logger.roomId stays in step; leaveChannel without force compares against
     * it, and token-expiry events reach the listener only while it is non-empty.
     */
    private var currentId = ""
    /**
     * Last token passed to joinChannel, switchRole or renewToken. leaveChannel checks it to decide
     * whether to switch the role off before destroying the engine, then sets it to null.
     */
    private var token: String? = null

    // self uid
    var uid: Long = 0
        /**
         * Written only by joinChannel. The Yunxin callbacks use it to pick out local network
         * quality and as the uid for local volume, join logging and rejoin reports, because those
         * callbacks do not carry the local uid.
         */
        private set
    private var allMuted = false

    init {
        // Used only to tag the logger. The when is an expression over the enum, so Kotlin requires
        // a branch for every EngineType value and a new value without one fails to compile.
        val engineTypeString =  when (engineType) {
            EngineType.AGORA -> "agora"
            EngineType.YUNXIN -> "yunxin"
            EngineType.ZEGO -> "zego"
        }
        logger = RtcLogger(channel, engineTypeString)
        mainHandler = Handler(Looper.getMainLooper())
        // Agora callbacks. Each override logs the event where useful and translates it into a
        // PlayerEventListener call, mostly posted to mainHandler. Apart from widening Int uids to
        // Long, values are passed on unchanged.
        agoraHandler = object : IRtcEngineEventHandler() {
            override fun onAudioEffectFinished(soundId: Int) {
                // Posting rather than calling directly means the listener runs later on the main
                // thread; soundId is captured by the Runnable, so nothing shared is read when it
                // runs.
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onAudioEffectFinished(soundId)
                        }
                    }
                )
            }

            override fun onAudioMixingFinished() {
                logger.logValues("event", "localAudioMixingFinished")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onAudioMixingFinished()
                        }
                    }
                )
            }

            // The mixing state and error code are logged and then forwarded as the two arguments
            // of playerEvent.onNetworkQualityChanged on the main thread.
            override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
                logger.logValues("event", "localAudioMixingStateChanged", "state", state, "errorCode", errorCode)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onNetworkQualityChanged(state, errorCode)
                        }
                    }
                )
            }

            override fun onAudioRouteChanged(routing: Int) {
                logger.logValues("event", "audioRouteChanged", "routing", routing)
            }

            // Null or empty speaker arrays are dropped. The SpeakerVolume array is built inside
            // the Runnable, so the SDK's speakers array is read on the main thread after this
            // callback has returned; each entry keeps uid, volume, vad and channelId.
            override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
                speakers?.let {
                    if (it.isNotEmpty()) {
                        mainHandler.post(
                            object : Runnable {
                                override fun run() {
                                    playerEvent.onMicStatusUpdate(
                                        Array(it.size) { i ->
                                            SpeakerVolume(it[i].uid.toLong(), it[i].volume, it[i].vad, it[i].channelId)
                                        }
                                    )
                                }
                            }
                        )
                    }
                }
            }

            override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
                logger.logValues("event", "clientRoleChanged", "newRole", newRole, "oldRole", oldRole)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // Agora roles are compared with CLIENT_ROLE_BROADCASTER directly, with
                            // no remapping. The broadcaster setter calls logger.setOnMic only when
                            // the value actually changes.
                            broadcaster = newRole == Constants.CLIENT_ROLE_BROADCASTER
                            playerEvent.onClientRoleChanged(oldRole, newRole)
                        }
                    }
                )
            }

            override fun onConnectionLost() {
                logger.logValues("event", "connectionLost")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // The loss is reported first, then the listener is asked to rejoin,
                            // and inChannel is cleared last, so listener code running inside these
                            // two calls still sees inChannel as true.
                            playerEvent.onConnectionLost()
                            playerEvent.onRejoin()
                            inChannel = false
                        }
                    }
                )
            }

            override fun onConnectionStateChanged(state: Int, reason: Int) {
                logger.logValues("event", "connectionStateChanged", "state", state, "reason", reason)
            }

            override fun onError(err: Int) {
                logger.logValues("event", "error", "err", err)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onError(err)
                        }
                    }
                )
            }

            override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
                logger.logValues("event", "audioFirstRemoteFrame", "uid", uid, "elapsed", elapsed)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onMicReady(uid.toLong(), elapsed)
                        }
                    }
                )
            }

            // The first remote video frame and later size changes both report width and height
            // through playerEvent.onRemoteAudioVolume; the Yunxin handler does the same from
            // onFirstVideoFrameDecoded.
            override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
                logger.logValues("event", "videoFirstRemoteFrame", "uid", uid, "width", width, "height", height, "elapsed", elapsed)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteAudioVolume(uid.toLong(), width, height)
                        }
                    }
                )
            }

            // The parameters channel and uid shadow the constructor property and the uid field
            // here. The listener gets the SDK's values, and the uid field is not changed.
            override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
                logger.logValues("event", "joinChannel", "uid", uid, "elapsed", elapsed)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // inChannel is set before the queue is drained, so a switchRole made
                            // from a queued task or from onJoinSuccess goes straight to
                            // engine.setClientRole instead of appending to pendingTasks.
                            inChannel = true
                            // Queued tasks run in the order they were added, and the list is
                            // cleared only after all of them have run; if a task throws, the clear
                            // and onJoinSuccess are skipped and the remaining tasks stay queued.
                            if (pendingTasks.isNotEmpty()) {
                                val tasks = pendingTasks.iterator()
                                while (tasks.hasNext()) {
                                    tasks.next().run()
                                }
                                pendingTasks.clear()
                            }
                            playerEvent.onJoinSuccess(channel, uid.toLong(), elapsed)
                        }
                    }
                )
            }

            override fun onLeaveChannel(stats: RtcStats?) {
                logger.logValues("event", "leaveChannel")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // Queued tasks are also run on leave, after inChannel has become
                            // false, so a role switch that was requested before the join succeeded
                            // still reaches the engine. The listener then gets
                            // onChannelStateReset.
                            inChannel = false
                            if (pendingTasks.isNotEmpty()) {
                                val tasks = pendingTasks.iterator()
                                while (tasks.hasNext()) {
                                    tasks.next().run()
                                }
                                pendingTasks.clear()
                            }
                            playerEvent.onChannelStateReset()
                        }
                    }
                )
            }

            override fun onLocalAudioStateChanged(state: Int, error: Int) {
                logger.logValues("event", "audioLocalState", "state", state, "error", error)
            }

            override fun onLocalVideoStateChanged(state: Int, error: Int) {
                logger.logValues("event", "videoLocalState", "state", state, "error", error)
            }

            override fun onLocalVideoStats(stats: LocalVideoStats) {
                // Local video stats go only to the logger, on the SDK's thread.
                logger.recordLocalVideoStats(stats)
            }

            // Not posted: onFirstRemoteFrame receives the quality of each reported uid on the
            // SDK's callback thread. Agora reports the local user as uid 0, so only those values
            // are recorded as the local metric.
            override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
                if (uid == 0) {
                    logger.recordMetric(txQuality, rxQuality)
                }
                playerEvent.onFirstRemoteFrame(uid.toLong(), txQuality, rxQuality)
            }

            // Unlike the first join, a rejoin does not drain pendingTasks; it only restores
            // inChannel and forwards the SDK's channel and uid.
            override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
                logger.logValues("event", "rejoinChannel", "uid", uid, "elapsed", elapsed)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            inChannel = true
                            playerEvent.onRejoinSuccess(channel, uid.toLong(), elapsed)
                        }
                    }
                )
            }

            // State and reason codes are passed on unchanged. The Yunxin handler makes the same
            // listener call with fixed codes from its audio start and stop events.
            override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
                logger.logValues("event", "audioRemoteState", "uid", uid, "state", state, "reason", reason, "elapsed", elapsed)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserEvent(uid.toLong(), state, reason)
                        }
                    }
                )
            }

            // Called on the SDK's thread without posting. The Yunxin stats observer feeds the same
            // listener method with an Agora RemoteAudioStats built from its own data, so the
            // listener receives the Agora type for both engines.
            override fun onRemoteAudioStats(stats: RemoteAudioStats) {
                super.onRemoteAudioStats(stats)
                playerEvent.onRemoteAudioStats(stats)
            }

            // The remote video state reaches the listener as onUserStreamEvent. For Yunxin this
            // event is built from video start, stop, mute and first-frame callbacks, using fixed
            // state and reason pairs.
            override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserStreamEvent(uid.toLong(), state, reason)
                        }
                    }
                )
                logger.logValues("event", "videoRemoteState", "uid", uid, "state", state, "reason", reason, "elapsed", elapsed)
            }

            override fun onRemoteVideoStats(stats: RemoteVideoStats) {
                super.onRemoteVideoStats(stats)
            }

            override fun onRequestToken() {
                logger.logValues("event", "requestToken")
            }

            // The listener gets both the raw Agora stats and the engine-neutral form from
            // fromRtcStats. When stats is null, the ?. call passes null as the second value. The
            // logger records the stats right away on the callback thread, before the posted
            // listener calls run.
            override fun onRtcStats(stats: RtcStats?) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onLocalStats(stats)
                            playerEvent.onMicRtcStats(stats?.fromRtcStats())
                        }
                    }
                )
                logger.recordRtcStats(stats)
            }

            override fun onRtmpStreamingStateChanged(url: String, state: Int, errCode: Int) {
                Logger2.log("EnginePlayer", "onRtmpStreamingStateChanged. url=$url, state=$state, erroCode=$errCode")
                // Only states 2 and 0 reach the listener, as a successful or failed onJoinResult
                // for that url. Other states are written to the app log through Logger2 and
                // nothing more.
                when (state) {
                    2 -> {
                        mainHandler.post(
                            object : Runnable {
                                override fun run() {
                                    playerEvent.onJoinResult(true, url)
                                }
                            }
                        )
                    }
                    0 -> {
                        mainHandler.post(
                            object : Runnable {
                                override fun run() {
                                    playerEvent.onJoinResult(false, url)
                                }
                            }
                        )
                    }
                }
            }

            // Stream data is forwarded with the Int uid widened to Long. The Yunxin handler
            // delivers its SEI messages through the same listener method, with stream id 0.
            override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onStreamMessage(uid.toLong(), streamId, data)
                        }
                    }
                )
            }

            override fun onStreamMessageError(uid: Int, streamId: Int, code: Int, missed: Int, cached: Int) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteStatsUpdated(uid.toLong(), streamId, code, missed, cached)
                        }
                    }
                )
            }

            override fun onStreamPublished(url: String, error: Int) {
                logger.logValues("event", "streamPublished", "url", url, "error", error)
            }

            override fun onStreamUnpublished(url: String) {
                logger.logValues("event", "streamUnpublished", "url", url)
            }

            // The token here is the callback's parameter, not the token field. The request is
            // dropped when no room id is set or inChannel is false, and both of these are read on
            // the main thread when the Runnable runs, not when the SDK calls.
            override fun onTokenPrivilegeWillExpire(token: String) {
                logger.logValues("event", "tokenPrivilegeWillExpire")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            if (!TextUtils.isEmpty(currentId) && inChannel) {
                                playerEvent.onTokenRenewNeeded(currentId, token)
                            }
                        }
                    }
                )
            }

            override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteUserState(uid.toLong(), enabled)
                        }
                    }
                )
                logger.logValues("event", "videoUserEnable", "uid", uid, "enabled", enabled)
            }

            // Join and offline events both map to onRemoteUserStateChanged with reason 0. The
            // Agora offline reason is only logged, whereas the Yunxin handler passes its leave
            // reason on.
            override fun onUserJoined(uid: Int, elapsed: Int) {
                logger.logValues("event", "userJoined", "uid", uid, "elapsed", elapsed)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteUserStateChanged(uid.toLong(), true, 0)
                        }
                    }
                )
            }

            override fun onUserMuteAudio(uid: Int, muted: Boolean) {
                Logger2.log("EnginePlayer", "onUserMuteAudio. uid=$uid, muted=$muted")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserMuteAudio(uid.toLong(), muted)
                        }
                    }
                )
            }

            override fun onUserMuteVideo(uid: Int, muted: Boolean) {
                logger.logValues("event", "videoUserMute", "uid", uid, "muted", muted)
            }

            override fun onUserOffline(uid: Int, reason: Int) {
                logger.logValues("event", "userOffline", "uid", uid, "reason", reason)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteUserStateChanged(uid.toLong(), false, 0)
                        }
                    }
                )
            }

            override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteAudioVolume(uid.toLong(), width, height)
                        }
                    }
                )
                logger.logValues("event", "videoSizeChanged", "uid", uid, "width", width, "height", height, "rotation", rotation)
            }

            override fun onWarning(warn: Int) {
                // Each warning code is recorded in the logger on the callback thread before it is
                // posted to the listener.
                logger.recordCode(warn)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onWarning(warn)
                        }
                    }
                )
            }
        }
        // Yunxin callbacks, translated into the same listener calls as the Agora ones. Yunxin uids
        // already arrive as Long; where Yunxin has no matching event, the listener call is built
        // with fixed state codes or an elapsed of 0.
        yunxinHandler = object : NERtcCallbackEx {
            override fun onAudioDeviceChanged(code: Int) {
                logger.logValues("event", "audioRouteChanged", "routing", code)
            }

            override fun onAudioDeviceStateChange(deviceType: Int, deviceStatus: Int) {
                logger.logValues("event", "audioDeviceStateChange", "deviceType", deviceType, "deviceState", deviceStatus)
            }

            override fun onAudioEffectFinished(effectId: Int) {
                Logger2.log("YunxinWrapper", "onAudioEffectFinished. effectId = $effectId")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onAudioEffectFinished(effectId)
                        }
                    }
                )
            }

            override fun onAudioMixingStateChanged(state: Int) {
                when (state) {
                    // 0: audio mixing finished
                    0 -> {
                        logger.logValues("event", "localAudioMixingFinished")
                    }
                    else -> logger.logValues("event", "localAudioMixingStateChanged", "state", state, "errorCode", 0)
                }
                // onAudioMixingFinished is posted for every state, not only for 0. The state only
                // decides which log entry is written, and the error code is logged as 0 because
                // this callback does not supply one.
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onAudioMixingFinished()
                        }
                    }
                )
            }

            override fun onAudioMixingTimestampUpdate(timestampMs: Long) {
                Logger2.log("YunxinWrapper", "onAudioMixingTimestampUpdate. timestampMs = $timestampMs")
            }

            override fun onClientRoleChange(oldRole: Int, newRole: Int) {
                Logger2.log("YunxinWrapper", "onClientRoleChange.")
                logger.logValues("event", "clientRoleChanged", "newRole", newRole, "oldRole", oldRole)
                // The role change is also logged with the current room id, so it can be matched
                // with the earlier role request.
                logger.logValues("process", "role", "log", "currentId=$currentId, old=$oldRole, new=$newRole")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // map to the role values used by onClientRoleChanged
                            val old = if (oldRole == 1) 2 else 1
                            // Yunxin role 1 becomes 2 and any other value becomes 1. A change from
                            // 1 to 0 therefore reaches the listener as (2, 1) and sets broadcaster
                            // to true, while a new role of 1 gives now = 2 and broadcaster =
                            // false.
                            val now = if (newRole == 1) 2 else 1
                            broadcaster = now == 1
                            playerEvent.onClientRoleChanged(old, now)
                        }
                    }
                )
            }

            override fun onConnectionStateChanged(state: Int, reason: Int) {
                when (state) {
                    // State 5 is routed through this handler's own onDisconnect with reason -110,
                    // so it takes the same path as a disconnect reported by the SDK. State 4 only
                    // posts onReconnecting, and other states produce no call.
                    5 -> {
                        onDisconnect(-110)
                    }
                    4 -> {
                        mainHandler.post(
                            object : Runnable {
                                override fun run() {
                                    playerEvent.onReconnecting()
                                }
                            }
                        )
                    }
                }
            }

            override fun onConnectionTypeChanged(newConnectionType: Int) {
                Logger2.log("YunxinWrapper", "onConnectionTypeChanged. newConnectionType = $newConnectionType")
            }

            // Clears inChannel and then asks the listener to rejoin. Unlike the Agora
            // connection-lost path, it does not call onConnectionLost.
            override fun onDisconnect(reason: Int) {
                logger.logValues("event", "connectionLost")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            inChannel = false
                            playerEvent.onRejoin()
                        }
                    }
                )
            }

            override fun onError(errorCode: Int) {
                logger.logValues("event", "error", "err", errorCode)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onError(errorCode)
                        }
                    }
                )
            }

            // Receiving the first audio data is only logged. The listener's onMicReady comes
            // later, from onFirstAudioFrameDecoded, with elapsed 0.
            override fun onFirstAudioDataReceived(uid: Long) {
                logger.logValues("event", "audioFirstRemoteFrame", "uid", uid, "elapsed", 0)
            }

            override fun onFirstAudioFrameDecoded(uid: Long) {
                Logger2.log("YunxinWrapper", "onFirstAudioFrameDecoded. uid = $uid")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onMicReady(uid, 0)
                        }
                    }
                )
            }

            override fun onFirstVideoDataReceived(uid: Long) {
                Logger2.log("YunxinWrapper", "onFirstVideoDataReceived. uid = $uid")
            }

            // Two separate Runnables are posted. Handler runs posts from one thread in order, so
            // the listener gets the size report before the stream event with state 1 and reason 0.
            override fun onFirstVideoFrameDecoded(uid: Long, width: Int, height: Int) {
                Logger2.log("YunxinWrapper", "onFirstVideoFrameDecoded. uid = $uid")
                logger.logValues("event", "videoFirstRemoteFrame", "uid", uid, "width", width, "height", height, "elapsed", 0)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteAudioVolume(uid, width, height)
                        }
                    }
                )
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserStreamEvent(uid, 1, 0)
                        }
                    }
                )
            }

            override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, global_uid: Long) {
                Logger2.log("YunxinWrapper", "onJoinChannel. result = $result, channelId = $channelId, elapsed = $elapsed")
                // Any non-zero result counts as a failure: inChannel is cleared and the listener
                // gets onConnectionLost, while pendingTasks stay queued for a later join or leave.
                if (result != 0) {
                    mainHandler.post(
                        object : Runnable {
                            override fun run() {
                                inChannel = false
                                playerEvent.onConnectionLost()
                            }
                        }
                    )
                } else {
                    // The log uses the uid field set by joinChannel rather than global_uid.
                    logger.logValues("event", "joinChannel", "uid", uid, "elapsed", elapsed)
                    mainHandler.post(
                        object : Runnable {
                            override fun run() {
                                inChannel = true
                                if (pendingTasks.isNotEmpty()) {
                                    val tasks = pendingTasks.iterator()
                                    while (tasks.hasNext()) {
                                        tasks.next().run()
                                    }
                                    pendingTasks.clear()
                                }
                                // The numeric channel id is turned into a String, the uid is
                                // reported as 0, and elapsed is narrowed from Long to Int.
                                playerEvent.onJoinSuccess(channelId.toString(), 0, elapsed.toInt())
                            }
                        }
                    )
                }
            }

            override fun onLeaveChannel(result: Int) {
                logger.logValues("event", "leaveChannel")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            inChannel = false
                            if (pendingTasks.isNotEmpty()) {
                                val tasks = pendingTasks.iterator()
                                while (tasks.hasNext()) {
                                    tasks.next().run()
                                }
                                pendingTasks.clear()
                            }
                            playerEvent.onChannelStateReset()
                        }
                    }
                )
            }

            override fun onLiveStreamState(taskId: String?, liveUrl: String, errorCode: Int) {
                logger.logValues("event", "streamPublished", "url", liveUrl, "error", errorCode)
                // The outcome depends on errorCode, not on taskId: 505 reports success for
                // liveUrl, 506 and 511 report failure, and any other code is only logged.
                when (errorCode) {
                    505 -> {
                        mainHandler.post(
                            object : Runnable {
                                override fun run() {
                                    playerEvent.onJoinResult(true, liveUrl)
                                }
                            }
                        )
                    }
                    506, 511 -> {
                        mainHandler.post(
                            object : Runnable {
                                override fun run() {
                                    playerEvent.onJoinResult(false, liveUrl)
                                }
                            }
                        )
                    }
                }
            }

            override fun onLocalAudioVolumeIndication(volume: Int) {
                // Yunxin reports local volume apart from remote speakers. It is wrapped in a
                // one-element array with the uid field and sent through the same onMicStatusUpdate
                // as the remote volumes.
                val speakers = Array(1) { SpeakerVolume(uid, volume) }
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onMicStatusUpdate(speakers)
                        }
                    }
                )
            }

            override fun onReJoinChannel(result: Int, channelId: Long) {
                Logger2.log("YunxinWrapper", "onReJoinChannel. result = $result, channelId = $channelId")
                // Mirrors onJoinChannel: a non-zero result clears inChannel and reports
                // onConnectionLost. On success the listener gets the uid field and elapsed 0, and
                // pendingTasks are not run.
                if (result != 0) {
                    mainHandler.post(
                        object : Runnable {
                            override fun run() {
                                inChannel = false
                                playerEvent.onConnectionLost()
                            }
                        }
                    )
                } else {
                    logger.logValues("event", "rejoinChannel", "uid", uid, "elapsed", 0)
                    mainHandler.post(
                        object : Runnable {
                            override fun run() {
                                inChannel = true
                                playerEvent.onRejoinSuccess(channelId.toString(), uid, 0)
                            }
                        }
                    )
                }
            }

            override fun onReconnectingStart() {
                Logger2.log("YunxinWrapper", "onReconnectingStart.")
            }

            override fun onRecvSEIMsg(uid: Long, seiMsg: String?) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // toByteArray uses Kotlin's default UTF-8 encoding. A null message
                            // reaches the listener as null, with stream id 0.
                            playerEvent.onStreamMessage(uid, 0, seiMsg?.toByteArray())
                        }
                    }
                )
            }

            override fun onRemoteAudioVolumeIndication(speakers: Array<NERtcAudioVolumeInfo>?, totalVolume: Int) {
                speakers?.let {
                    if (it.isNotEmpty()) {
                        // Unlike the Agora handler, this handler builds the SpeakerVolume array on
                        // the SDK's thread before posting, and uses only uid and volume.
                        val volumes = Array(it.size) { i ->
                            SpeakerVolume(it[i].uid, it[i].volume)
                        }
                        mainHandler.post(
                            object : Runnable {
                                override fun run() {
                                    playerEvent.onMicStatusUpdate(volumes)
                                }
                            }
                        )
                    }
                }
            }

            override fun onUserAudioMute(uid: Long, mute: Boolean) {
                Logger2.log("YunxinWrapper", "onUserAudioMute. uid = $uid, mute = $mute")
            }

            override fun onUserAudioStart(uid: Long) {
                Logger2.log("YunxinWrapper", "onUserAudioStart. uid = $uid")
                // Audio start and stop become onUserEvent calls with the fixed state and reason
                // pairs (2, 6) and (0, 5); the video callbacks below use the same pairs for
                // onUserStreamEvent.
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserEvent(uid, 2, 6)
                        }
                    }
                )
            }

            override fun onUserAudioStop(uid: Long) {
                Logger2.log("YunxinWrapper", "onUserAudioStop. uid = $uid")
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserEvent(uid, 0, 5)
                        }
                    }
                )
            }

            override fun onUserJoined(uid: Long) {
                logger.logValues("event", "userJoined", "uid", uid, "elapsed", 0)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // Joins carry no reason in Yunxin, so 0 is passed, the same value the
                            // Agora handler uses.
                            playerEvent.onRemoteUserStateChanged(uid, true, 0)
                        }
                    }
                )
            }

            override fun onUserLeave(uid: Long, reason: Int) {
                logger.logValues("event", "userOffline", "uid", uid, "reason", reason)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // Here the Yunxin leave reason is passed to the listener; the Agora
                            // path passes 0.
                            playerEvent.onRemoteUserStateChanged(uid, false, reason)
                        }
                    }
                )
            }

            override fun onUserVideoMute(uid: Long, mute: Boolean) {
                logger.logValues("event", "videoUserMute", "uid", uid, "muted", mute)
                // A mute first posts onRemoteUserState with the inverted flag, then posts a stream
                // event with (0, 5) for mute or (2, 6) for unmute, in that order.
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteUserState(uid, !mute)
                        }
                    }
                )
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            if (mute) {
                                playerEvent.onUserStreamEvent(uid, 0, 5)
                            } else {
                                playerEvent.onUserStreamEvent(uid, 2, 6)
                            }
                        }
                    }
                )
            }

            override fun onUserVideoProfileUpdate(uid: Long, maxProfile: Int) {
                Logger2.log("YunxinWrapper", "onUserVideoProfileUpdate. uid = $uid, maxProfile = $maxProfile")
            }

            override fun onUserVideoStart(uid: Long, maxProfile: Int) {
                logger.logValues("event", "videoUserEnable", "uid", uid, "enabled", true)
                // Video start and stop post the same pair of listener calls as a video unmute or
                // mute, with the enabled flag set directly.
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteUserState(uid, true)
                        }
                    }
                )
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserStreamEvent(uid, 2, 6)
                        }
                    }
                )
            }

            override fun onUserVideoStop(uid: Long) {
                logger.logValues("event", "videoUserEnable", "uid", uid, "enabled", false)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onRemoteUserState(uid, false)
                        }
                    }
                )
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onUserStreamEvent(uid, 0, 5)
                        }
                    }
                )
            }

            override fun onVideoDeviceStageChange(deviceStage: Int) {
                logger.logValues("event", "videoLocalState", "state", deviceStage, "error", 0)
            }

            override fun onWarning(warning: Int) {
                logger.recordCode(warning)
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onWarning(warning)
                        }
                    }
                )
            }

            // NERtcCallbackEx requires these methods; the events are neither forwarded nor logged.
            override fun onAudioRecording(p0: Int, p1: String?) {
            }

            override fun onCameraExposureChanged(p0: Rect?) {
            }

            override fun onCameraFocusChanged(p0: Rect?) {
            }

            override fun onMediaRelayReceiveEvent(p0: Int, p1: Int, p2: String?) {
            }

            override fun onMediaRelayStatesChange(p0: Int, p1: String?) {
            }

            override fun onUserSubStreamAudioMute(p0: Long, p1: Boolean) {
            }

            override fun onUserSubStreamAudioStart(p0: Long) {
            }

            override fun onUserSubStreamAudioStop(p0: Long) {
            }

            override fun onUserSubStreamVideoStart(p0: Long, p1: Int) {
            }

            override fun onUserSubStreamVideoStop(p0: Long) {
            }
        }
        // Yunxin delivers stats through this observer rather than through the event callback. The
        // reports are copied into Agora stats classes, so the logger, and the listener for remote
        // audio, see one type for both engines.
        statsObserver = object : NERtcStatsObserver {
            override fun onLocalAudioStats(stats: NERtcAudioSendStats?) {
                // not used
            }

            override fun onLocalVideoStats(stats: NERtcVideoSendStats?) {
                stats?.let {
                    if (it.videoLayers.isNotEmpty()) {
                        // Only layers whose layerType is 1 are copied into an Agora
                        // LocalVideoStats for the logger; if several layers match, each one is
                        // recorded in turn.
                        it.videoLayers.forEach { videoStats: NERtcVideoLayerSendStats ->
                            if (videoStats.layerType == 1) {
                                logger.recordLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats().also { stats ->
                                    stats.sentBitrate = videoStats.sendBitrate
                                    stats.sentFrameRate = videoStats.sentFrameRate
                                    stats.encoderOutputFrameRate = videoStats.encoderOutputFrameRate
                                    stats.targetBitrate = videoStats.targetBitrate
                                    stats.encodedFrameHeight = videoStats.height
                                    stats.encodedFrameWidth = videoStats.width
                                })
                            }
                        }
                    }
                }
            }

            override fun onNetworkQuality(stats: Array<out NERtcNetworkQualityInfo>?) {
                // Not posted, like its Agora counterpart. Entries whose userId equals the uid
                // field are recorded as the local metric, and every entry, the local one included,
                // goes to onFirstRemoteFrame on the SDK's thread. Before joinChannel sets uid,
                // that field is 0.
                stats?.forEach {
                    if (it.userId == uid) {
                        logger.recordMetric(it.upStatus, it.downStatus)
                    }
                    playerEvent.onFirstRemoteFrame(it.userId, it.upStatus, it.downStatus)
                }
            }

            override fun onRemoteAudioStats(stats: Array<out NERtcAudioRecvStats>?) {
                stats?.forEach { recvStats ->
                    val subStats = IRtcEngineEventHandler.RemoteAudioStats()
                    // For each user, only the first layer of the main audio stream is used, and
                    // users without such a layer are skipped. The Agora RemoteAudioStats gets only
                    // frozenRate and the uid narrowed from Long to Int, and it is delivered on the
                    // SDK's thread.
                    val stat: NERtcAudioLayerRecvStats? = recvStats.layers?.firstOrNull { t ->
                        t.streamType == NERtcAudioStreamType.kNERtcAudioStreamTypeMain
                    }
                    stat?.let {
                        subStats.frozenRate = it.frozenRate
                        subStats.uid = recvStats.uid.toInt()
                        playerEvent.onRemoteAudioStats(subStats)
                    }
                }
            }

            override fun onRemoteVideoStats(stats: Array<out NERtcVideoRecvStats>?) {
                // not used
            }

            override fun onRtcStats(stats: NERtcStats?) {
                stats?.let {
                    // A null report is ignored. Otherwise an Agora RtcStats is filled for the
                    // logger, while the listener gets the separate fromNERtcStats conversion. The
                    // totals are narrowed with toInt, which keeps only the low 32 bits if a value
                    // is larger than Int allows.
                    val sts = IRtcEngineEventHandler.RtcStats()
                    sts.totalDuration = it.totalDuration.toInt()// 总通话时长
                    sts.txBytes = it.txBytes.toInt()        // 总发送字节数
                    sts.rxBytes = it.rxBytes.toInt()        // 总接收字节数
                    sts.txAudioBytes = it.txAudioBytes.toInt()      // 音频发送字节数
                    sts.txVideoBytes = it.txVideoBytes.toInt()      // 视频发送字节数
                    sts.rxAudioBytes = it.rxAudioBytes.toInt()      // 音频接收字节数
                    sts.rxVideoBytes = it.rxVideoBytes.toInt()      // 视频接收字节数
                    val txAudioKBitRate = it.txAudioKBitRate
                    val txVideoKBitRate = it.txVideoKBitRate
                    // Total rates are the sums of the audio and video rates; for example, 32 and
                    // 500 give a txKBitRate of 532.
                    sts.txKBitRate = txAudioKBitRate + txVideoKBitRate // 发送 Kbps
                    val rxAudioKBitRate = it.rxAudioKBitRate
                    val rxVideoKBitRate = it.rxVideoKBitRate
                    sts.rxKBitRate = rxAudioKBitRate + rxVideoKBitRate // 接收 Kbps
                    sts.txAudioKBitRate = txAudioKBitRate    // 音频发送 Kbps
                    sts.rxAudioKBitRate = rxAudioKBitRate    // 音频接收 Kbps
                    sts.txVideoKBitRate = txVideoKBitRate    // 视频发送 Kbps
                    sts.rxVideoKBitRate = rxVideoKBitRate    // 视频接收 Kbps
                    val txAudioPacketLossRate = it.txAudioPacketLossRate
                    val txVideoPacketLossRate = it.txVideoPacketLossRate
                    // Loss rates are averaged only when both are positive: audio 4 and video 2
                    // give 3, and audio 3 with video 0 gives 3. When audio is 0, the video rate is
                    // used, which may itself be 0.
                    when {
                        txAudioPacketLossRate > 0 && txVideoPacketLossRate > 0 -> sts.txPacketLossRate = (txAudioPacketLossRate + txVideoPacketLossRate) / 2      // 发送丢包率
                        txAudioPacketLossRate > 0 -> sts.txPacketLossRate = txAudioPacketLossRate
                        else -> sts.txPacketLossRate = it.txVideoPacketLossRate
                    }
                    val rxAudioPacketLossRate = it.rxAudioPacketLossRate
                    val rxVideoPacketLossRate = it.rxVideoPacketLossRate
                    when {
                        rxAudioPacketLossRate > 0 && rxVideoPacketLossRate > 0 -> sts.rxPacketLossRate = (rxAudioPacketLossRate + rxVideoPacketLossRate) / 2// 接收丢包率
                        rxAudioPacketLossRate > 0 -> sts.rxPacketLossRate = rxAudioPacketLossRate
                        else -> sts.rxPacketLossRate = it.rxVideoPacketLossRate
                    }
                    sts.cpuTotalUsage = it.cpuTotalUsage
                    sts.cpuAppUsage = it.cpuAppUsage
                    // Round-trip time follows the same rule: up 40 and down 60 give 50, up 40 and
                    // down 0 give 40, and the result is 0 when neither is positive.
                    sts.gatewayRtt = when {
                        it.upRtt > 0 && it.downRtt > 0 -> ((it.upRtt + it.downRtt) / 2).toInt()
                        it.upRtt > 0 -> it.upRtt.toInt()
                        it.downRtt > 0 -> it.downRtt.toInt()
                        else -> 0
                    }
                    sts.memoryAppUsageRatio = it.memoryAppUsageRatio
                    sts.memoryTotalUsageRatio = it.memoryTotalUsageRatio
                    sts.memoryAppUsageInKbytes = it.memoryAppUsageInKBytes.toInt()

                    // The Runnable captures the SDK's NERtcStats object and converts it on the
                    // main thread, while the Agora-shaped copy is recorded right away on the
                    // callback thread.
                    mainHandler.post(
                        object : Runnable {
                            override fun run() {
                                playerEvent.onMicRtcStats(it.fromNERtcStats())
                            }
                        }
                    )
                    logger.recordRtcStats(sts)
                }
            }
        }
        // Callback that all three wrappers share for events they report in an engine-independent
        // form; each listener call is posted to mainHandler.
        engineCallback = object : MicConnectCallback {
            override fun onChannelJoined(success: Boolean, channelId: String?) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // This also reaches onJoinResult, which the Agora and Yunxin handlers
                            // use for stream publish results; here the second argument is a
                            // channel id.
                            playerEvent.onJoinResult(success, channelId)
                        }
                    }
                )
            }

            override fun onEngineCreated(rtcEngine: RtcEngine?) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            playerEvent.onEngineCreated(rtcEngine)
                        }
                    }
                )
            }

            override fun onMicStatus(ret: MicStatus) {
                mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            // An index of 0 leaves the flags as they are. Otherwise speaking
                            // decides which flag changes: true sets remoteSilenced and false sets
                            // selfSilenced, in both cases to the opposite of muted. silenced
                            // itself is not changed here.
                            if (ret.index != 0) {
                                if (ret.speaking) {
                                    remoteSilenced = !ret.muted
                                } else {
                                    selfSilenced = !ret.muted
                                }
                            }
                            playerEvent.onVoiceResult(ret)
                        }
                    }
                )
                // The log is written on the callback thread before the posted update runs, so it
                // shows the flags as they were before this status was applied.
                logger.logValues("process", "silence", "log", "currentId=$currentId, error=${ret.index}, remote=${ret.speaking}, mute=${ret.muted}, isSilenced=$silenced, selfSilenced=$selfSilenced, remoteSilenced=$remoteSilenced, notify=${ret.enabled}")
            }

            override fun onStateChanged(ret: Int) {
                logger.logValues("process", "join", "log", "currentId=$currentId, error=$ret")
                // Every state code is logged with the room id, but only negative codes reach the
                // listener, as onConnectionLost. inChannel is not cleared on this path.
                if (ret < 0) {
                    mainHandler.post(
                        object : Runnable {
                            override fun run() {
                                playerEvent.onConnectionLost()
                            }
                        }
                    )
                }
            }

            override fun onFinished() {
                /* not used */
            }
        }

        // The Agora and Yunxin wrappers get the SDK handlers built above, plus the config builder.
        // The Zego wrapper instead gets a PlayerEventHandler wrapping this player, the logger,
        // mainHandler and the listener, and the listener directly as well, but no config.
        engine = when (engineType) {
            EngineType.AGORA -> {
                AgoraEngineWrapper(agoraHandler, engineCallback, channel, profile, config, anchor)
            }
            EngineType.YUNXIN -> {
                YunxinEngineWrapper(statsObserver, yunxinHandler, engineCallback, channel, profile, config, anchor)
            }
            EngineType.ZEGO -> {
                // this is handed out while the constructor is still running. Kotlin initializes
                // the properties declared below the init block, such as broadcaster, inChannel,
                // the silence flags and heartbeatTask, only after this block ends, so they are not
                // ready if the wrapper reads them during its construction.
                ZegoEngineWrapper(PlayerEventHandler(this, logger, mainHandler, playerEvent), engineCallback, playerEvent, channel, profile, anchor)
            }
        }
    }

    /**
     * 是否为主播角色
     */
    var broadcaster: Boolean = false
        set(value) {
            // Reacts only to real changes, so repeated role callbacks with the same role do not
            // reach logger.setOnMic again. It is written by the posted role-change callbacks;
            // switchRole only reads it.
            if (field != value) {
                field = value
                logger.setOnMic(value)
            }
        }

    /**
     * 是否已加入房间
     */
    var inChannel: Boolean = false
        set(value) {
            // Uses the same change-only rule for logger.setJoined. It is set true by posted join
            // and rejoin callbacks and false by leave, disconnect and failed join; switchRole
            // reads it to choose between an immediate and a queued setClientRole.
            if (field != value) {
                field = value
                logger.setJoined(value)
            }
        }
    /**
     * Combined mute state of the local microphone. silenceSelf and forceSilenceSelf set it to
     * their mute flag, silenceRemote sets it to selfSilenced || mute when that differs, and
     * resetSilence clears it.
     */
    protected var silenced = false
        private set
    /**
     * Remote-side mute request, set by silenceRemote and by onMicStatus when a status with a
     * non-zero index has speaking true.
     */
    protected var remoteSilenced = false
    /**
     * Self-side mute request, set by silenceSelf and forceSilenceSelf and by onMicStatus when
     * speaking is false. silenceRemote reads it so that a self mute stays in force after a remote
     * unmute.
     */
    protected var selfSilenced = false

    /**
     * Runs on engine.handler: it ticks the logger and reschedules itself 10000 ms later. Any
     * pending copy is removed first, so these calls keep at most one scheduled instance.
     */
    private val heartbeatTask = object : Runnable {
        override fun run() {
            logger.tick()
            engine.handler.removeCallbacks(this)
            engine.handler.postDelayed(this, 10000)
        }
    }

    /**
     * Each access asks the engine again; nothing is cached here.
     */
    val engineTime: Long
        get() = engine.getServerTimeOffset()

    /**
     * Clears all three flags and reports an all-false MicStatus with index 0 directly on the
     * caller's thread, without calling the engine. switchRole calls it when the requested role is
     * broadcaster.
     */
    private fun resetSilence() {
        silenced = false
        remoteSilenced = false
        selfSilenced = false
        playerEvent.onVoiceResult(MicStatus(0, false, false, false))
    }

    private fun updateCurrentId(newId: String) {
        // Keeps currentId and logger.roomId in step; passing the same id again leaves the logger
        // untouched.
        if (currentId != newId) {
            currentId = newId
            logger.roomId = newId
        }
    }

    val callQuality: Int
        get() = engine.getConnectionState()

    val localVideoBitrate: Int
        get() = engine.getNetworkType()

    fun setupRemoteVideo(view: View?, remoteUid: Long) {
        engine.setupRemoteView(view, remoteUid)
    }

    fun setupVideoCanvas(canvas: VideoCanvas?) {
        engine.setupRemoteVideo(canvas)
    }

    /**
     * 根据状态，自动管理pull/push mute，定义逻辑：
     * 1. self or remote call mute self, mute is true
     * 2. remote call unmute self(mean can speaking), wake self mute states
     * 3. cancel 1 by unmute self
     */
    open fun silenceRemote(mute: Boolean, notify: Boolean = true) {
        Log.d("EnginePlayer", "silenceRemote mute=$mute")
        logger.logValues(
            "request",
            "silence",
            "currentId=$currentId, now=$broadcaster, mute=$mute, isSilenced=$silenced, selfSilenced=$selfSilenced, remoteSilenced=$remoteSilenced, notify=$notify"
        )
        // silence is true if either side wants the mic muted. Example: with selfSilenced and
        // silenced both true, a remote mute=false gives silence true, which equals silenced, so
        // the engine is not called. With both flags false, mute=true flips silenced and calls
        // configureAudio with forceMute.
        val silence = selfSilenced || mute
        // remoteSilenced is stored before the comparison, so it holds the latest remote request
        // even when the engine call is skipped.
        remoteSilenced = mute
        if (silenced != silence) {
            silenced = silence
            engine.configureAudio(muteAudio = mute, forceMute = true, notify = notify)
        } else {
            // When the combined state does not change, the listener still gets a MicStatus with
            // index 0, posted directly from the caller's thread, so each request receives a
            // result.
            playerEvent.onVoiceResult(MicStatus(0, mute, true, notify))
        }
    }

    open fun silenceSelf(mute: Boolean, notify: Boolean): Boolean {
        Log.d("EnginePlayer", "silenceSelf mute=$mute")
        logger.logValues("request", "silenceSelf", "log", "currentId=$currentId, now=$broadcaster, mute=$mute, isSilenced=$silenced, selfSilenced=$selfSilenced, remoteSilenced=$remoteSilenced, notify=$notify")
        // Returns false without calling the engine when silenced already equals mute, for example
        // silenceSelf(true) after a remote mute. On a change, silenced and selfSilenced are both
        // set to mute, remoteSilenced is left as it is, and the engine gets a mute that is not
        // forced.
        if (silenced != mute) {
            silenced = mute
            selfSilenced = mute
            engine.configureAudio(mute, false, notify)
            return true
        }
        return false
    }

    fun startAudioRecording(filePath: String, withMic: Boolean, withPlayback: Boolean, quality: Int) {
        engine.startAudioMixing(filePath, withMic, withPlayback, quality)
    }

    fun joinChannel(rtcId: String, token: String, broadcaster: Boolean = false, mute: Boolean = false, uid: Long = 0) {
        if (currentId != "") {
            val message = "Still in channel, id = $currentId"
        }
        // Order matters here. The room id and uid are stored first, so the logs and the Yunxin
        // callbacks can use them. Then switchRole runs, normally queuing setClientRole because
        // inChannel is still false, and resetting the silence flags for a broadcaster. Only then
        // does the engine join.
        logger.logValues("request", "join", "log", "currentId=$currentId, targetId=$rtcId, mute=${mute}")
        updateCurrentId(rtcId)
        this.uid = uid
        switchRole(broadcaster, token)

        // Set again after switchRole, which has already stored the same value.
        this.token = token
        engine.joinChannel(token, rtcId, uid, broadcaster)
        val handler = engine.handler
        // Restarts the heartbeat. Any pending tick is removed so that a repeated join does not
        // leave two schedules, and the first tick comes 10 seconds later.
        handler.removeCallbacks(heartbeatTask)
        handler.postDelayed(heartbeatTask, 10000)
    }

    fun startStreaming(url: String) {
        engine.addPublishStreamUrl(url, false)
    }

    fun stopStreaming() {
        engine.stopAllEffects()
    }

    fun leaveChannel(rtcId: String = "", force: Boolean = false) {
        logger.logValues("request", "leave", "log", "currentId=$currentId, targetId=$rtcId")
        // Without force, the call is ignored unless rtcId is non-empty and equal to currentId, so
        // a leave for an earlier room does not end the current one; force skips this check.
        if (!force) {
            if (rtcId == "" || currentId != rtcId) {
                Log.d("EnginePlayer", "leaveChannel error, rtcId=$rtcId, currentId=$currentId")
                return
            }
        }
        // With a stored token, the role is first switched to non-broadcaster. While inChannel is
        // true this goes to the engine at once; otherwise it is queued in pendingTasks.
        if (!TextUtils.isEmpty(token)) {
            switchRole(false, token)
        }
        // engine.destroy comes after the role change. The token is then dropped so that a later
        // leave does not repeat the role switch.
        engine.destroy()
        token = null

        // The heartbeat is stopped and one last tick is logged before the room id is cleared, so
        // the final tick still carries the old roomId.
        val handler = engine.handler
        handler.removeCallbacks(heartbeatTask)
        logger.tick()
        updateCurrentId("")
    }

    fun stopAudioRecording() {
        engine.stopAudioMixing()
    }

    fun setAudioVolume(volume: Int) {
        engine.stopEffect(volume)
    }

    fun muteAll(mute: Boolean) {
        Log.d("EnginePlayer", "muteAll mute=$mute")
        logger.logValues("request", "muteAll", "log", "currentId=$currentId, mute=$mute")

        allMuted = mute
        engine.muteAllRemoteAudioStreams(mute)
    }

    fun setRemoteAudioMute(remoteUid: Long, mute: Boolean) {
        engine.muteRemoteStream(remoteUid, mute)
    }

    fun setAudioEnabled(enabled: Boolean) {
        engine.muteLocalAudioStream(enabled)
    }

    fun startVideoPreview() {
        engine.switchCamera()
    }

    fun setVideoEnabled(enabled: Boolean) {
        engine.muteLocalSubAudio(enabled)
    }

    fun switchRole(broadcaster: Boolean, token: String?) {
        Log.d("EnginePlayer", "switchRole, broadcaster=$broadcaster, now=${this.broadcaster}")
        logger.logValues("request", "role", "log", "inChannel=$inChannel broadcaster=$broadcaster, now=${this@EnginePlayer.broadcaster}")
        // The token is stored even when the role change is only queued.
        this.token = token
        // When not in a channel, setClientRole is wrapped in a Runnable that captures the
        // requested role. Several calls before the join therefore queue several switches, which
        // run in order, so the last one decides the role.
        if (inChannel) {
            engine.setClientRole(broadcaster, false)
        } else {
            val pendingSwitch = object : Runnable {
                override fun run() {
                    engine.setClientRole(broadcaster, false)
                }
            }
            pendingTasks.add(pendingSwitch)
        }
        // Becoming a broadcaster clears all silence flags when requested, before the engine
        // confirms the role.
        if (broadcaster) {
            resetSilence()
        }
    }

    fun setMicMuted(mute: Boolean) {
        engine.muteLocalVideoStream(mute)
    }

    fun switchRoleWithToken(broadcaster: Boolean, token: String?) {
        Log.d("EnginePlayer", "switchRole2, broadcaster=$broadcaster, now=${this.broadcaster}")
        logger.logValues("request", "role2", "log", "broadcaster=$broadcaster, now=${this@EnginePlayer.broadcaster}")
        // Sends the role at once whatever inChannel is, without queuing or resetting the silence
        // flags; the token field is not changed.
        engine.setClientRole(broadcaster, false)
    }

    fun setRemoteAudioSubscribe(remoteUid: Long, subscribe: Boolean) {
        engine.muteRemoteAudioStream(remoteUid, subscribe)
    }

    fun setVideoEncodingParams(width: Int, height: Int, frameRate: Int, bitrate: Int, minBitrate: Int) {
        engine.setVideoConfig(width, height, frameRate, bitrate, minBitrate)
    }

    fun setRemoteVideoMute(remoteUid: Long, mute: Boolean) {
        engine.muteRemoteStream(remoteUid, mute)
    }

    fun setVideoOrientationMode(width: Int, height: Int, orientation: VideoEncoderConfiguration.ORIENTATION_MODE) {
        engine.setVideoProfile(width, height, orientation)
    }

    fun setRemoteSubStreamMute(remoteUid: Long, mute: Boolean) {
        engine.muteRemoteVideoStream(remoteUid, mute)
    }

    fun setVideoEncoderConfig(videoInfo: VideoEncoderConfiguration) {
        engine.setVideoEncoderConfiguration(videoInfo)
    }

    fun setTranscodingConfig(enabled: Boolean, transcoding: MicTranscodingConfig) {
        engine.setLiveTranscoding(enabled, transcoding)
    }

    fun setLiveTranscodingConfig(info: LiveTranscodingConfig) {
        engine.setVoiceReverb(info)
    }

    fun startTranscoding() {
        engine.pauseAudioMixing(true)
    }

    fun addPublishUrl(addType: Int, path: String, width: Int, height: Int, newPipe: Boolean) {
        engine.playEffect(addType, path, width, height, newPipe)
    }

    fun setAudioRecordingEnabled(enabled: Boolean) {
        if (enabled) engine.startPreview() else engine.stopPreview()
    }

    fun sendStreamMessage(streamId: Long, byteArray: ByteArray, length: Int) {
        engine.sendUserData(streamId, byteArray, length)
    }

    fun pushVideoFrame(videoFrame: VideoFrame) {
        engine.onVideoFrame(videoFrame)
    }

    fun removeInjectUrl(url: String) {
        engine.removePublishStreamUrl(url)
    }

    fun renewToken(token: String) {
        Log.d("EnginePlayer", "renewToken")
        logger.logValues("request", "expired", "log", "currentId=$currentId, now=$broadcaster")
        // The new token is kept, so a later leaveChannel still sees a non-empty token and switches
        // the role off first.
        this.token = token
        engine.renewToken(token)
    }

    fun enableVideoPreview() {
        engine.pauseAudioMixing(false)
    }

    fun sendSeiMessage(streamId: Int, data: ByteArray) {
        engine.sendStreamMessage(streamId, data)
    }

    fun setAudioProfile(newProfile: Int) {
        engine.adjustAudioMixingPlayoutVolume(newProfile)
    }

    fun setLocalVideoEnabled(enabled: Boolean) {
        engine.enableRecording(enabled, null)
    }

    fun setAudioMixingVolume(volume: Int) {
        engine.adjustAudioMixingPublishVolume(volume)
    }

    fun registerAudioFrameObserver(observer: IAudioFrameObserver?) {
        engine.registerAudioFrameObserver(observer)
    }

    fun setRecordingVolume(volume: Int) {
        engine.adjustAudioMixingVolume(volume)
    }

    fun setRemoteVideoStreamType(uid: Int, streamType: Int) {
        engine.setAudioProfile(uid, streamType)
    }

    fun setPlaybackVolume(volume: Int) {
        engine.adjustEarMonitoringVolume(volume)
    }

    fun subscribeRemoteStreams(list: List<Long>?) {
        engine.onVolumeIndication(list)
    }

    fun setLocalVideoMirror(mirror: Int) {
        engine.adjustPlaybackSignalVolume(mirror)
    }

    fun setAudioScenario(scenario: Int) {
        engine.setChannelProfile(scenario)
    }

    fun setRemoteVolume(streamId: Long, volume: Int) {
        engine.onRemoteAudioLevel(streamId, volume)
    }

    fun setLocalAudioStreamMuted(muted: Boolean) {
        engine.enableLocalAudio(muted)
    }

    fun setVideoProfile(width: Int, height: Int) {
        engine.setAudioFormat(width, height, 0)
    }

    fun enableAudio() {
        engine.closeExternalAudioSource()
    }

    fun setAudioMixingParams(count: Int, cycle: Int, enabled: Boolean) {
        engine.setExternalSubAudioSource(count, cycle, enabled)
    }

    fun createDataStream(config: DataStreamConfig): Int {
        return engine.createDataStream(config)
    }

    fun setAudioEffectEnabled(enabled: Boolean) {
        engine.enableInEarMonitoring(enabled)
    }

    fun enableAudioVolumeIndication(enabled: Boolean, reportVad: Boolean): Int {
        // Builds a DataStreamConfig with syncWithAudio taken from enabled and ordered taken from
        // reportVad, and returns the engine's createDataStream result.
        return engine.createDataStream(DataStreamConfig().apply { syncWithAudio = enabled; ordered = reportVad })
    }

    fun setAudioLoopback(enabled: Boolean) {
        engine.setHighQuality(enabled)
    }

    fun destroy() {
        Log.d("EnginePlayer", "destroy")
        // Only the engine is released; unlike leaveChannel, this does not stop the heartbeat or
        // clear the token or room id.
        engine.release()
    }

    fun setSpeakerOn(on: Boolean) {
        engine.enableAudio(on)
    }

    fun setAudioObserver(observer: AudioFrameSink?) {
        engine.setAudioFrameSink(observer)
    }

    fun setAudioSending(sending: Boolean) {
        engine.enableLocalAudio(sending)
    }

    fun setAudioMixingFile(params: String, loop: Boolean) {
        engine.setParameters(params)
    }

    fun setVideoRender(render: Boolean) {
        engine.enableLocalSubAudio(render)
    }

    fun setCameraFocus(x: Int, y: Int, mode: Int) {
        engine.setAudioFormat(x, y, 0)
    }

    fun setVideoMirror(mirror: Boolean) {
        engine.setEnableSpeakerphone(mirror)
    }

    fun setVideoDimensions(width: Int, height: Int, frameRate: Int, bitrate: Int) {
        engine.setAudioFormat(width, height, bitrate)
    }

    fun setVideoSend(send: Boolean) {
        engine.enableVideo(send)
    }

    fun setAudioDelay(delay: Int) {
        engine.adjustRecordingSignalVolume(delay)
    }

    open fun forceSilenceSelf(mute: Boolean, notify: Boolean): Boolean {
        Log.d("EnginePlayer", "forceSilenceSelf mute=$mute")
        logger.logValues("request", "forceSilenceSelf", "log", "currentId=$currentId, now=$broadcaster, mute=$mute, isSilenced=$silenced, selfSilenced=$selfSilenced, remoteSilenced=$remoteSilenced, notify=$notify")
        // Unlike silenceSelf, there is no change check: the flags are set, the engine is called
        // and true is returned even when silenced already equals mute.
        silenced = mute
        selfSilenced = mute
        engine.configureAudio(mute, false, notify)
        return true
    }

    fun setVideoRegion(x: Int, y: Int, width: Int, height: Int) {
        engine.setAudioFormat(x, y, height)
    }

    fun setLocalAudioCapture(capture: Boolean) {
        engine.setStreamAlignmentProperty(capture)
    }

    fun setVideoSource(source: IVideoSource?) {
        engine.setVideoSource(source)
    }

    fun setLocalCanvas(canvas: VideoCanvas?) {
        engine.setupLocalVideo(canvas)
    }

    fun setVideoEncodingCallback(message: MicMessage?) {
        engine.setupLocalVideo2(message)
    }
}
