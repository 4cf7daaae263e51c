package media.rtc.yunxin.player.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.play.player.agora.AgoraDataSource
import kotlinx.coroutines.CoroutineScope

/**
 * The RTC channel a viewer joins with a token the server already issued (the mic invite's
 * answer): preparing it gives that token at once, without a request.
 */
class YunxinDataSource(
    channelId: String,
    engineType: EngineType,
    uid: Long,
    private val token: String,
) : AgoraDataSource(channelId, engineType, uid) {

    override fun prepareLiveData(supervisorScope: CoroutineScope): LiveData<StatusResult<AgoraDataSource, String>> {
        return liveData {
            emit(StatusResult(LoadState.SUCCESS, this@YunxinDataSource, token))
        }
    }

    override fun prepareLiveDataWithToken(
        supervisorScope: CoroutineScope,
        token: String
    ): LiveData<StatusResult<AgoraDataSource, String>> {
        return prepareLiveData(supervisorScope)
    }
}
