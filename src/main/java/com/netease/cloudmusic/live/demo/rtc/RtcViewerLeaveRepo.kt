/*
 * Sends a viewer leave request for an RTC queue and returns its outcome as LiveData of a
 * StatusResult typed on RtcOperate. The RtcApi service is created once per repo instance and
 * reused by each leave call.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcViewerLeaveRepo(scope: CoroutineScope) :
    LiveDataSource<StatusResult<RtcOperate, RtcOperate>>(scope) {

    private val service =
        ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun leave(meta: RtcOperate): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        return switchRequest {
            simpleLiveData(meta) {
                loadDataConvert(meta) {
                    // The map keys match the join request, with queueId and anchorId read from
                    // meta.
                    service.leaveUser(mapOf("queueId" to meta.queueId, "anchorId" to meta.anchorId))
                }
            }
        }
    }
}
