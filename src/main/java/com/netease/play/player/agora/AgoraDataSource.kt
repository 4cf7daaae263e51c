/*
 * Describes one channel to join: its id, engine type and uid fixed at construction, plus mutable
 * push and playback settings that players read. It also declares two abstract preparers that
 * report a token or a failure as LiveData. The player joins with what prepareLiveData delivers and
 * renews with what prepareLiveDataWithToken delivers.
 */
package com.netease.play.player.agora

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.cloudmusic.imicconnect.MicChannel
import com.netease.play.player.PlayerCapability
import com.netease.play.player.push.ICloudMusicLive
import com.netease.play.player.push.NoOpEventNotifyListener
import kotlinx.coroutines.CoroutineScope

abstract class AgoraDataSource(
    val channelId: String,
    val engineType: EngineType,
    val uid: Long,
) : PlayerCapability {

    abstract fun prepareLiveDataWithToken(
        supervisorScope: CoroutineScope,
        token: String
    ): LiveData<StatusResult<AgoraDataSource, String>>

    abstract fun prepareLiveData(
        supervisorScope: CoroutineScope
    ): LiveData<StatusResult<AgoraDataSource, String>>

    /**
     * Players compare this key, not channelId, to decide whether a start repeats the current
     * channel; subclasses may override it.
     */
    open val channelKey: String
        get() = channelId

    var channelProfile: MicChannel = MicChannel.audio
    var volume = 1f
    private var gain = 1f
    private var sampleRate = 44100
    private var samplesPerCall = 882
    private var enabled = true
    var streamId = ""
    var bitrate = 128
    var headBack = false
    var liveStream: ICloudMusicLive? = null
    var eventListener: NoOpEventNotifyListener? = null
}
