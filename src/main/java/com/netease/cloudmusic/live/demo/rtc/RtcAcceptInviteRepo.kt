/*
 * Sends a user's accept-invite request and exposes the outcome as live data. load wraps the call
 * in switchRequest, simpleLiveData and loadDataConvert, and pairs the RtcOperate input with the
 * RtcToken the server returns.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcAcceptInviteRepo(scope: CoroutineScope) :
    LiveDataSource<StatusResult<RtcOperate, RtcToken>>(scope) {

    private val api: RtcApi =
        ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun load(meta: RtcOperate) =
        switchRequest {
            simpleLiveData(meta) {
                loadDataConvert(meta) {
                    // The form fields come from meta. Retrofit rejects null field-map values, so
                    // queueId and anchorId must both be set.
                    api.acceptUser(
                        mapOf(
                            "queueId" to meta.queueId,
                            "anchorId" to meta.anchorId
                        )
                    )
                }
            }
        }
}
