/*
 * Drives a single live-audio push session through a shared RTC player and persists the host's
 * audio settings between sessions. Mic volume, music volume, ear-back and sound-effect choices
 * live in app preferences and are read when a session starts. start() records the room info and
 * music-live handle, builds a data source that hands the room's existing token to the player,
 * registers the RTC callback and then starts the player. That callback logs connection,
 * remote-user and error events with the token masked, publishes speaker volumes through LiveData
 * and reports mic stats off the caller's thread. Clearing the view model releases the player.
 */
package com.netease.cloudmusic.live.ademo.player

import android.text.SpannableString
import android.text.Spanned
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.cloudmusic.imicconnect.MicChannelHandler
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.imicconnect.meta.MicRtcStats
import com.netease.cloudmusic.live.demo.room.container.meta.StartLiveInfo
import com.netease.cloudmusic.live.demo.rtc.RtcConfig
import com.netease.cloudmusic.live.startlive.DrawableIds
import com.netease.cloudmusic.ui.span.CenteredImageSpan
import com.netease.lookabroad.appcommon.StringRes2
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.preference.AppSettingsPreference
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.play.player.HeadsetDetector
import com.netease.play.player.agora.AgoraDataSource
import com.netease.play.player.agora.AgoraPlayerBase
import com.netease.play.player.agora.SidePushAgoraPlayer
import com.netease.play.player.push.NoOpEventNotifyListener
import com.netease.play.player.push.ICloudMusicLive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity-scoped through getViewModel, so fragments of one activity share one player and one
 * session.
 */
class PushPlayerViewModel : BaseViewModel() {

    /**
     * Each delegate binds a preference key to a default, here 1f, which the matching var below
     * reads and writes.
     */
    private val micVolumeDelegate = AppSettingsPreference.createDelegate("micVolumePre", 1f)
    private val musicVolumeDelegate = AppSettingsPreference.createDelegate("musicVolumePre", RtcConfig.getSmallRatio())
    private val earBackDelegate = AppSettingsPreference.createDelegate("earBackPref", false)
    private val soundEffectDelegate =
        AppSettingsPreference.createDelegate("soundEffectPref", "none")

    /**
     * Stays null until start(), so callbacks that fire earlier log null room fields through safe
     * calls.
     */
    private var startLiveInfo: StartLiveInfo? = null
    var micVolumePre: Float by micVolumeDelegate
    var musicVolumePre: Float by musicVolumeDelegate
    var earBackPref: Boolean by earBackDelegate
    var soundEffectPref: String by soundEffectDelegate

    /**
     * Seeded once from the stored mic volume when the view model is created.
     */
    val micVolumeLive = MutableLiveData(micVolumePre)
    val soundEffectLive = MutableLiveData<String>()

    private val sidePushPlayer = SidePushAgoraPlayer()
    val player: SidePushAgoraPlayer get() = sidePushPlayer
    val micListLive = MutableLiveData<List<SpeakerVolume>>()

    /**
     * Null until start(), which makes applyEarBackVolume a no-op before then.
     */
    private var cloudLive: ICloudMusicLive? = null

    private val rtcCallback = object : AgoraPlayerBase() {
        private fun reportRtcStats(rtcStats: MicRtcStats) {
            RtcStatsReporter.onRtcStats(rtcStats)
        }

        override fun onConnectionChanged(connected: Boolean, reconnected: Boolean, error: MicChannelHandler?) {
            super.onConnectionChanged(connected, reconnected, error)
            // Equivalent to "first connect or any disconnect": connected=true, reconnected=true is
            // skipped, while connected=false is always logged whatever reconnected says.
            if ((connected && !reconnected) || !connected) {
                BiLog.logValues(
                    "liveRtc",
                    "onJoinChannelCallback",
                    "result",
                    connected,
                    "rtcOwnerUserId",
                    startLiveInfo?.voiceChat?.rtcUserId,
                    "channelId",
                    startLiveInfo?.voiceChat?.channelId,
                    "token",
                    maskToken(startLiveInfo?.voiceChat?.token)
                )
            }
        }

        override fun onSpeakerVolumes(rtcInfos: Array<out SpeakerVolume>?) {
            super.onSpeakerVolumes(rtcInfos)
            // A null array publishes null rather than an empty list; LiveData.setValue must run on
            // the main thread.
            micListLive.value = rtcInfos?.toList()
        }

        override fun onRemoteStateChanged(uid: Long, join: Boolean, reason: Int) {
            super.onRemoteStateChanged(uid, join, reason)
            BiLog.logValues(
                "liveRtc",
                "onUserState",
                "rtcOwnerUserId",
                startLiveInfo?.voiceChat?.rtcUserId,
                "channelId",
                startLiveInfo?.voiceChat?.channelId,
                "token",
                maskToken(startLiveInfo?.voiceChat?.token),
                "rtcUid",
                uid,
                "join",
                join,
                "reason",
                reason
            )
        }

        override fun onMicStats(rtcStats: MicRtcStats?) {
            super.onMicStats(rtcStats)
            // Null stats are dropped; non-null stats are handed to TaskExecutor so the reporter
            // does not run on the callback's thread.
            rtcStats ?: return
            TaskExecutor.execute { reportRtcStats(rtcStats) }
        }

        override fun onError(errorCode: Int) {
            super.onError(errorCode)
            BiLog.logValues(
                "liveRtc",
                "onError",
                "rtcOwnerUserId",
                startLiveInfo?.voiceChat?.rtcUserId,
                "channelId",
                startLiveInfo?.voiceChat?.channelId,
                "token",
                maskToken(startLiveInfo?.voiceChat?.token),
                "result",
                errorCode
            )
        }
    }

    init {
        // Mirrors the stored sound-effect choice, default "none", so observers get a value right
        // away.
        soundEffectLive.value = soundEffectPref

        //checkHeadsetConnected
        viewModelScope.launch {
            // The headset check runs 2 seconds after creation and is skipped if the view model is
            // cleared first, because viewModelScope is cancelled in that case.
            delay(2000)
            if (!HeadsetDetector.isHeadsetConnected()) {

                val icon = CenteredImageSpan(AppContext.getContext(), DrawableIds.ICON)
                val sp = SpannableString("[icon] ${AppContext.getContext().getString(StringRes2.ICON_TIP)}")
                // The range 0 to 6 covers exactly the six characters of "[icon]", so the image
                // replaces that placeholder and the tip text stays plain.
                sp.setSpan(icon, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                ToastHelper.show(sp, false, false)
            }
        }
    }

    // RTC tokens are credentials, so logs only show whether one is present
    private fun maskToken(token: String?): String? = token?.let { "***" }

    /**
     * Call once per session; it overwrites the stored room info and music-live handle used by the
     * callbacks and by applyEarBackVolume.
     */
    fun start(
        startLiveInfo: StartLiveInfo,
        cloudLive: ICloudMusicLive,
        callBack: NoOpEventNotifyListener
    ) {
        this.cloudLive = cloudLive
        this.startLiveInfo = startLiveInfo

        val ds = RtcTokenPlayer(
            startLiveInfo,
            startLiveInfo.voiceChat.channelId.toString(),
            EngineType.YUNXIN, startLiveInfo.voiceChat.rtcUserId
        ).apply {
            cloudLive.setMusicMode(1)
            cloudLive.setMusicVolume(musicVolumePre)
            liveStream = cloudLive
            channelProfile = MicChannel.kaya
            streamId = startLiveInfo.pushUrl
            // The bitrate comes from remote config, with 128 passed as the fallback.
            bitrate = ConfigCenter.readCustomConfig("config#rtc_publish_audio_bitrate", 128)
            headBack = earBackPref
            volume = micVolumePre
            eventListener = callBack
        }

        // The callback is added before start() so events raised during the first connect reach it.
        sidePushPlayer.addCallback(rtcCallback)
        sidePushPlayer.start(ds)

        // The stored 0-based fraction is scaled to the player's range and truncated: the default
        // 1f gives RtcConfig.getMaxSize(), and 0.5f gives half of it rounded toward zero.
        sidePushPlayer.set("SET_VOLUME", (micVolumePre * RtcConfig.getMaxSize()).toInt())
        sidePushPlayer.set("MUSIC_VOLUME", musicVolumePre)
        viewModelScope.launch {
            // Ear-back is re-sent 2 seconds after start and is dropped if the view model is
            // cleared before then.
            delay(2000)
            player.set("HEAD_BACK", earBackPref)
        }
        BiLog.logValues(
            "liveRtc",
            "startRtc",
            "rtcOwnerUserId",
            startLiveInfo.voiceChat.rtcUserId,
            "channelId",
            startLiveInfo.voiceChat.channelId,
            "token",
            maskToken(startLiveInfo.voiceChat.token),
            "pushUrl",
            startLiveInfo.pushUrl,
            "micVolume",
            (micVolumePre * RtcConfig.getMaxSize()).toInt()
        )
    }

    override fun onCleared() {
        sidePushPlayer.release(false)
    }

    fun applyEarBackVolume(earBackOn: Boolean) {
        // When ear-back is on, the stored music volume is scaled by the large ratio, otherwise it
        // is applied as stored; the preference itself is not changed.
        cloudLive?.setMusicVolume(if (earBackOn) musicVolumePre * RtcConfig.getLargeRatio() else musicVolumePre)
    }

    // Data source that serves the token already carried by StartLiveInfo
    internal class RtcTokenPlayer(
        private val info: StartLiveInfo,
        channelId: String, engineType: EngineType, uid: Long
    ) : AgoraDataSource(channelId, engineType, uid) {
        /**
         * Emits one SUCCESS result at once, carrying this source and the token from the room info,
         * with no network fetch.
         */
        override fun prepareLiveData(scope: CoroutineScope): LiveData<StatusResult<AgoraDataSource, String>> {
            return liveData {
                try {
                    emit(
                        StatusResult(
                            LoadState.SUCCESS,
                            this@RtcTokenPlayer,
                            info.voiceChat.token
                        )
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * The current token is ignored, so a token refresh re-emits the same token from the room
         * info.
         */
        override fun prepareLiveDataWithToken(
            scope: CoroutineScope,
            current: String
        ): LiveData<StatusResult<AgoraDataSource, String>> {
            return prepareLiveData(scope)
        }
    }

    companion object {
        /**
         * Keyed to the host activity, not the fragment, so it outlives a single fragment.
         */
        fun getViewModel(fragment: Fragment) =
            ViewModelProvider(fragment.requireActivity()).get(PushPlayerViewModel::class.java)
    }
}
