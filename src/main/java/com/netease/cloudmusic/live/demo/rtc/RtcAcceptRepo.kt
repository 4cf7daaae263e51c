/*
 * Sends the anchor's accept request for a queued user and exposes the outcome as live data. load
 * wraps the call in switchRequest, simpleLiveData and loadDataConvert, pairing the RtcOperate
 * input with an RtcOperate result.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcAcceptRepo(scope: CoroutineScope) :
    LiveDataSource<StatusResult<RtcOperate, RtcOperate>>(scope) {

    private val api: RtcApi =
        ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun load(meta: RtcOperate) =
        switchRequest {
            simpleLiveData(meta) {
                loadDataConvert(meta) {
                    // Posts queueId and userId as form fields. Retrofit rejects null values, so
                    // both must be set on meta.
                    api.acceptAnchor(
                        mapOf(
                            "queueId" to meta.queueId,
                            "userId" to meta.userId
                        )
                    )
                }
            }
        }

}
