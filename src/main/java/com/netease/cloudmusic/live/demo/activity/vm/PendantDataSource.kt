/*
 * Fetches pendant configuration lists for a room through a retrofit service, wrapping each call in
 * the inherited loader so results arrive as LiveData keyed by the request.
 */
package com.netease.cloudmusic.live.demo.activity.vm

import androidx.lifecycle.LiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.network.client.getRetrofit
import kotlinx.coroutines.CoroutineScope

class PendantDataSource(scope: CoroutineScope) :
    LiveDataLoader<PendantRequest, List<PendantConfig>>(scope) {

    /**
     * Built on first use, only once a fetch happens.
     */
    private val api: PendantApi by lazy {
        ServiceFactory.instance.retrofit.create(PendantApi::class.java)
    }

    fun getActivityConfig(
        request: PendantRequest
    ): LiveData<StatusResult<PendantRequest, List<PendantConfig>>> {
        return load(request) {
            // liveRoomNo and bizType come unqualified from the block's receiver, not from this
            // class.
            api.fetchConfigList(
                mapOf(
                    "liveRoomNo" to liveRoomNo,
                    "bizType" to bizType
                )
            )
        }
    }
}
