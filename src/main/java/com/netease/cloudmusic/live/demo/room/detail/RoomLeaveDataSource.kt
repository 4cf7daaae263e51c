/*
 * Sends a leave-room call through a Retrofit service and exposes the result as a status stream
 * tied to the given coroutine scope.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RoomLeaveDataSource(scope: CoroutineScope) : LiveDataSource<StatusResult<LeaveRequest, Any>>(scope) {

    /**
     * Created on first use, so constructing the data source builds no service.
     */
    private val service by lazy {
        ServiceFactory.instance.retrofit.create(RoomApi::class.java)
    }

    fun leave(request: LeaveRequest) {
        switchRequest {
            simpleLiveData(request) {
                loadDataConvert(request) {
                    // Only the anchor number is sent.
                    service.leaveRoom(mapOf("anchorNo" to request.anchorNo))
                }
            }
        }
    }

}
