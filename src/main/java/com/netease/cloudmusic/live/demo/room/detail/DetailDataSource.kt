/*
 * Produces the room detail for an EnterRequest as LiveData of StatusResult, either by reusing a
 * detail cached on the request or by fetching room and user data in parallel and merging them.
 * Both public entry points pass loadNormal through loadDataConvert inside simpleLiveData. Only
 * load wraps that in switchRequest.
 */
package com.netease.cloudmusic.live.demo.room.detail

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.statistic.BiLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.coroutines.coroutineContext

class DetailDataSource(scope: CoroutineScope) :
    LiveDataSource<StatusResult<EnterRequest, RoomDetail>>(scope) {

    private val retrofit: RoomApi by lazy { ServiceFactory.instance.retrofit.create(RoomApi::class.java) }

    /**
     * Has four outcomes: the cached detail, a merged success, a failure copied from the room
     * response without data, or an IO error when the room call returned null.
     */
    private suspend fun loadNormal(request: EnterRequest): ApiResult<RoomDetail> {
        val liveRoomNo = request.liveRoomNo
        val time = System.currentTimeMillis()
        // Reuse the detail carried by the request when it belongs to the same room
        request.cachedDetail?.let {
            if (it.liveRoomNo == liveRoomNo) {
                return ApiResult.success(request.cachedDetail!!)
            }
        }
        // Both calls start before either is awaited, so the room and user requests run
        // concurrently in the caller's coroutine context.
        val detailDeferred = CoroutineScope(coroutineContext).async {
            retrofit.getRoom(
                mapOf("anchorNo" to liveRoomNo)
            )
        }
        val authorityResultDeferred = CoroutineScope(coroutineContext).async {
            retrofit.getUser(
                mapOf("anchorNo" to liveRoomNo)
            )
        }
        // The logged time starts before the cache check, so it covers both network calls together.
        val detailResult = detailDeferred.await()
        val authorityResult = authorityResultDeferred.await()
        val liveRoom = detailResult?.data
        BiLog.logValues(
            "process", "loaddetail",
            "action", "liveprocessor",
            "step", "fragment_load_data_success",
            "result", detailResult?.isSuccess == true && liveRoom != null,
            "liveId", liveRoom?.id,
            "anchorId", liveRoom?.anchorId,
            "chatRoomNo", liveRoom?.roomId,
            "liveRoomNo", liveRoom?.liveRoomNo,
            "requestAnchorNo", request.liveRoomNo,
            "time", System.currentTimeMillis() - time
        )
        return when {
            detailResult?.isSuccess == true && liveRoom != null -> {
                // Overwriting liveRoomNo with the requested number means a later request carrying
                // this detail as cachedDetail will match the check above and skip the network.
                liveRoom.liveRoomNo = request.liveRoomNo
                liveRoom.relation = RoomRelation().also {
                    it.roomAuthority = authorityResult?.data
                    // When the user call returned null, the relation gets code 200 with null
                    // authority and message.
                    it.code = authorityResult?.code ?: 200
                    it.message = authorityResult?.message
                }
                liveRoom.roomInfo.let {
                    // The animate URLs mirror the static URLs, falling back to an empty string
                    // when those are null.
                    it.backgroundAnimateUrl = it.backgroundUrl ?: ""
                    it.foregroundAnimateUrl = it.foregroundUrl ?: ""
                }
                ApiResult.success(liveRoom)
            }
            // The room call answered but was unsuccessful or had no data, so its status is kept
            // without the data.
            detailResult != null -> {
                ApiResult.copyWithoutData(detailResult)
            }
            else -> {
                BiLog.logValues(
                    "process", "loaddetail",
                    "action", "liveprocessor",
                    "step", "fragment_load_data_failed"
                )
                ApiResult.error(CMNetworkIOException(Throwable()))
            }
        }
    }

    fun load(
        request: EnterRequest
    ): LiveData<StatusResult<EnterRequest, RoomDetail>> {
        // Unlike loadOnce, this passes the LiveData through switchRequest.
        return switchRequest {
            simpleLiveData(request) {
                loadDataConvert(request) {
                    loadNormal(request)
                }
            }
        }
    }

    fun loadOnce(
        request: EnterRequest
    ): LiveData<StatusResult<EnterRequest, RoomDetail>> {
        return simpleLiveData(request) {
            loadDataConvert(request) {
                loadNormal(request)
            }
        }
    }
}
