/*
 * Serves a token supplied up front in place of fetching one: every prepare call yields LiveData
 * that emits a single SUCCESS result carrying the constructor's token.
 */
package audiochat.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.imicconnect.EngineType
import com.netease.play.player.agora.AgoraDataSource

import kotlinx.coroutines.CoroutineScope

open class AudioChatTokenDataSource(
    channelId: String,
    engineType: EngineType,
    uid: Long,
    private val token: String
) : AgoraDataSource(channelId, engineType, uid) {

    /**
     * The scope argument is ignored because the liveData builder runs its own block. The emitted
     * result has this instance as the source, the stored token as data and code 200.
     */
    override fun prepareLiveData(scope: CoroutineScope): LiveData<StatusResult<AgoraDataSource, String>> {
        return liveData {
            try {
                this.emit(
                    StatusResult<AgoraDataSource, String>(LoadState.SUCCESS, this@AudioChatTokenDataSource, token, null, 200, null)
                )
            } catch (e: Throwable) {
                // A failed emit is only logged, and the LiveData then emits nothing.
                e.printStackTrace()
            }
        }
    }

    /**
     * The current token is ignored, so a refresh returns the same constructor token again.
     */
    override fun prepareLiveDataWithToken(scope: CoroutineScope, current: String): LiveData<StatusResult<AgoraDataSource, String>> {
        return prepareLiveData(scope)
    }
}
