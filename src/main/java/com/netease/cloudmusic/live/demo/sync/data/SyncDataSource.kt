/*
 * Sends a sync request for a room number and publishes its result through the LiveDataSource base,
 * whose mediator LiveRoomViewModel observes. The Retrofit service is created on the first sync.
 */
package com.netease.cloudmusic.live.demo.sync.data

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.sync.meta.RoomSyncInfo
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class SyncDataSource(scope: CoroutineScope) :
    LiveDataSource<StatusResult<Long, RoomSyncInfo>>(scope) {

    private val api by lazy { ServiceFactory.instance.retrofit.create(SyncApi::class.java) }

    fun syncRoom(roomNo: Long, isOwn: Boolean): LiveData<StatusResult<Long, RoomSyncInfo>> {
        return switchRequest {
            simpleLiveData(roomNo) {
                loadDataConvert(roomNo) {
                    val params = mapOf("anchorNo" to roomNo)
                    // isOwn picks the anchor endpoint over the viewer one. Either way, the room
                    // number is sent under the anchorNo field.
                    if (isOwn) {
                        api.syncAnchorRoom(params)
                    } else {
                        api.syncLiveRoom(params)
                    }
                }
            }
        }
    }
}
