/*
 * Turns Agora RTC engine callbacks into PlayerEventListener calls and RtcLogger records, with the
 * anonymous IRtcEngineEventHandler in rtcEventHandler doing all the work. Many callbacks log their
 * arguments through logger.logValues as alternating key/value pairs. Listener calls are posted to
 * uiHandler so they run on that handler's thread. The exceptions are onNetworkQuality and
 * onRemoteAudioStats, which call the listener directly on the thread that delivered the callback.
 * Local video and RTC statistics go to the logger's record methods, and two callbacks write to
 * Logger2 under the tag EnginePlayer.
 */
package com.netease.cloudmusic.micconnect.engine

import android.os.Handler
import com.netease.cloudmusic.imicconnect.meta.fromRtcStats
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.micconnect.EnginePlayer
import com.netease.cloudmusic.micconnect.PlayerEventListener
import com.netease.cloudmusic.micconnect.RtcLogger
import im.zego.zegoexpress.callback.IZegoEventHandler
import io.agora.rtc.IRtcEngineEventHandler

class PlayerEventHandler constructor(
    private val player: EnginePlayer,
    private val logger: RtcLogger,
    private val uiHandler: Handler,
    private val playerEvent: PlayerEventListener
) : IZegoEventHandler() {

    /**
     * Every override captures logger, uiHandler and playerEvent from the enclosing instance. Int
     * uids are widened with toLong, which keeps the sign, so a uid of -1 reaches the listener as
     * -1L, not 4294967295.
     */
    private val rtcEventHandler = object : IRtcEngineEventHandler(){
        override fun onAudioEffectFinished(effectId: Int) {
            // Posting queues the call on uiHandler's Looper, so the listener runs later on that
            // thread and never inside the engine callback itself.
            uiHandler.post {
                playerEvent.onAudioEffectFinished(effectId)
            }
        }

        override fun onAudioMixingFinished() {
            logger.logValues(
                "event", "localAudioMixingFinished",
            )
            uiHandler.post { playerEvent.onAudioMixingFinished() }
        }

        override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
            logger.logValues(
                "event", "localAudioMixingStateChanged",
                "state", state,
                "errorCode", errorCode
            )
            uiHandler.post { playerEvent.onNetworkQualityChanged(state, errorCode) }
        }

        override fun onConnectionLost() {
            logger.logValues(
                "event", "connectionLost"
            )
            // Both calls share one posted block, so onChannelStateReset runs right after
            // onConnectionLost with no other queued event between them.
            uiHandler.post {
                playerEvent.onConnectionLost()
                playerEvent.onChannelStateReset()
            }
        }

        // Logged only; the listener hears nothing of connection state changes.
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            logger.logValues(
                "event", "connectionStateChanged",
                "state", state,
                "reason", reason
            )
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            logger.logValues(
                "event", "videoFirstRemoteFrame",
                "uid", uid,
                "width", width,
                "height", height,
                "elapsed", elapsed
            )
            uiHandler.post {
                playerEvent.onRemoteAudioVolume(uid.toLong(), width, height)
            }
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            logger.logValues(
                "event", "audioLocalState",
                "state", state,
                "error", error
            )
        }

        override fun onLocalVideoStateChanged(state: Int, error: Int) {
            logger.logValues(
                "event", "videoLocalState",
                "state", state,
                "error", error
            )
        }

        override fun onLocalVideoStats(stats: LocalVideoStats?) {
            logger.recordLocalVideoStats(stats)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            // Only the report for uid 0 feeds logger.recordMetric, while reports for every uid, 0
            // included, still reach the listener below.
            if (uid == 0) {
                logger.recordMetric(txQuality, rxQuality)
            }
            // Not posted: this runs on the callback thread, so the listener must tolerate calls
            // from outside uiHandler's thread.
            playerEvent.onFirstRemoteFrame(uid.toLong(), txQuality, rxQuality)
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            logger.logValues(
                "event", "audioRemoteState",
                "uid", uid,
                "state", state,
                "reason", reason,
                "elapsed", elapsed
            )
            uiHandler.post { playerEvent.onUserEvent(uid.toLong(), state, reason) }
        }

        override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
            super.onRemoteAudioStats(stats)
            // Also unposted, after the base implementation runs; stats may be null and is handed
            // over as is.
            playerEvent.onRemoteAudioStats(stats)
        }

        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            uiHandler.post { playerEvent.onUserStreamEvent(uid.toLong(), state, reason) }
            logger.logValues(
                "event", "videoRemoteState",
                "uid", uid,
                "state", state,
                "reason", reason,
                "elapsed", elapsed
            )
        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            // Remote video statistics are neither logged nor forwarded.
            super.onRemoteVideoStats(stats)
        }

        override fun onRtcStats(stats: RtcStats?) {
            uiHandler.post {
                // A null stats reaches onLocalStats as null, and the safe call skips fromRtcStats,
                // so onMicRtcStats receives null too.
                playerEvent.onLocalStats(stats)
                playerEvent.onMicRtcStats(stats?.fromRtcStats())
            }
            // Recorded on the callback thread whether or not stats is null.
            logger.recordRtcStats(stats)
        }

        override fun onRtmpStreamingStateChanged(url: String?, state: Int, erroCode: Int) {
            Logger2.e("EnginePlayer", "onRtmpStreamingStateChanged. url=${url}, state=${state}, erroCode=${erroCode}")
            // 2: publishing is running, 0: idle
            when(state){
                // Only states 2 and 0 notify the listener; any other state is logged above and
                // dropped, and url may be null.
                2 ->uiHandler.post { playerEvent.onJoinResult(true, url) }
                0 -> uiHandler.post { playerEvent.onJoinResult(false, url) }
            }
        }

        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
            // streamId and data, which may be null, are passed on unchanged.
            uiHandler.post {
                playerEvent.onStreamMessage(uid.toLong(), streamId, data)
            }
        }

        override fun onStreamMessageError(
            uid: Int,
            streamId: Int,
            error: Int,
            missed: Int,
            cached: Int
        ) {
            uiHandler.post {
                playerEvent.onRemoteStatsUpdated(uid.toLong(), streamId, error, missed, cached)
            }
        }

        // Publish results are logged only; the listener is not called.
        override fun onStreamPublished(url: String?, error: Int) {
            logger.logValues(
                "event", "streamPublished",
                "url", url,
                "error", error
            )
        }

        override fun onStreamUnpublished(url: String?) {
            logger.logValues(
                "event", "streamUnpublished",
                "url", url
            )
        }

        override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
            uiHandler.post { playerEvent.onRemoteUserState(uid.toLong(), enabled) }
            logger.logValues(
                "event", "videoUserEnable",
                "uid", uid,
                "enabled", enabled
            )
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            // Written with Logger2 under the tag EnginePlayer rather than through the RtcLogger,
            // like the RTMP state above.
            Logger2.e("EnginePlayer","onUserMuteAudio. uid=${uid}, muted=${muted}")
            uiHandler.post {
                playerEvent.onUserMuteAudio(uid.toLong(), muted)
            }
        }

        // Video mute changes are logged only.
        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            logger.logValues(
                "event", "videoUserMute",
                "uid", uid,
                "muted", muted
            )
        }

        override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
            // width and height go to the listener, while rotation appears only in the log entry.
            uiHandler.post { playerEvent.onRemoteAudioVolume(uid.toLong(), width, height) }
            logger.logValues(
                "event", "videoSizeChanged",
                "uid", uid,
                "width", width,
                "height", height,
                "rotation", rotation
            )
        }
    }
}
