/*
 * Posts a title change for a live room to the room-info endpoint through LiveDataLoader.load,
 * returning LiveData of a StatusResult keyed by the EditTitleRequest.
 */
package com.netease.cloudmusic.live.demo.room.r

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class EditTitleDataSource(scope: CoroutineScope) : LiveDataLoader<EditTitleRequest, Any>(scope) {

    private val api: EditApi by lazy {
        ServiceFactory.instance.retrofit.create(EditApi::class.java)
    }

    fun edit(request: EditTitleRequest): LiveData<StatusResult<EditTitleRequest, Any>> {
        return load(request) {
            // Only liveId and title are sent, and the liveId is whatever the caller put in the
            // request, which EditTitleViewModel sets to 0 while no room is known.
            val map = mapOf<String, Any>(
                "liveId" to request.liveId, "title" to request.title
            )
            api.editRoomInfo(map)
        }
    }
}
