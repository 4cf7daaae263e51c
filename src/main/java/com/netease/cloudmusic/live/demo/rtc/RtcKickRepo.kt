/*
 * Sends a kick request and publishes its outcome as a StatusResult typed by RtcOperate, built the
 * same way as the invite repository.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcKickRepo(scope: CoroutineScope) : LiveDataSource<StatusResult<RtcOperate,RtcOperate>>(scope) {
    private val api = ServiceFactory.instance.retrofit.create<RtcApi>(RtcApi::class.java)

    fun load(meta: RtcOperate) = switchRequest {
        simpleLiveData(meta) {
            loadDataConvert(meta) {
                // The request body carries both queueId and userId from the same RtcOperate that
                // serves as the result's meta.
                api.kickUser(mapOf("queueId" to meta.queueId,"userId" to meta.userId))
            }
        }
    }
}
