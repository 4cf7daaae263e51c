/*
 * Posts a user's apply request to an anchor and exposes the outcome as live data. The RtcOperate
 * input is paired with the RtcOperate the server returns.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcApplyRepo(scope: CoroutineScope) :
    LiveDataSource<StatusResult<RtcOperate, RtcOperate>>(scope) {

    private val api: RtcApi =
        ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun load(meta: RtcOperate) =
        switchRequest {
            simpleLiveData(meta) {
                loadDataConvert(meta) {
                    // Only anchorId is sent. Retrofit rejects null field values, so meta.anchorId
                    // must be set.
                    api.applyUser(
                        mapOf("anchorId" to meta.anchorId)
                    )
                }
            }
        }
}
