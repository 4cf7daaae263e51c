/*
 * Sends a viewer join request for an RTC queue and exposes its outcome as LiveData. join hands the
 * RtcOperate through switchRequest, simpleLiveData and loadDataConvert, so the returned
 * StatusResult is typed on RtcOperate both ways.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcViewerJoinRepo(scope: CoroutineScope) :
    LiveDataSource<StatusResult<RtcOperate, RtcOperate>>(scope) {

    private val service =
        ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun join(meta: RtcOperate): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        return switchRequest {
            simpleLiveData(meta) {
                loadDataConvert(meta) {
                    // Only queueId and anchorId from meta go into the request map; other
                    // RtcOperate fields are not sent.
                    service.joinUser(mapOf("queueId" to meta.queueId, "anchorId" to meta.anchorId))
                }
            }
        }
    }
}
