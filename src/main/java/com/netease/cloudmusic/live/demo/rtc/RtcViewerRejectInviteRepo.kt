/*
 * Sends a viewer's rejection of an invite and exposes the outcome as LiveData, typed with the
 * RtcOperate request and an RtcToken response.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcViewerRejectInviteRepo(scope: CoroutineScope) : LiveDataSource<StatusResult<RtcOperate, RtcToken>>(scope) {

    private val api: RtcApi = ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun load(meta: RtcOperate): LiveData<StatusResult<RtcOperate, RtcToken>> {

        // meta is handed to simpleLiveData and loadDataConvert as well as to the API call, so the
        // result stays paired with the request that produced it.
        return switchRequest {
            simpleLiveData(meta){
                loadDataConvert(meta) {
                    // Only queueId and anchorId are sent, as a map passed to rejectUser.
                    api.rejectUser(mapOf("queueId" to meta.queueId, "anchorId" to meta.anchorId))
                }
            }
        }
    }

}
