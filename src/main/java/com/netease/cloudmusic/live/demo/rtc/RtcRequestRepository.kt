/*
 * Holds StatusResult values of RtcOperate as a LiveDataSource tied to the given coroutine scope,
 * with an RtcApi client.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcRequestRepository(scope: CoroutineScope)
    : LiveDataSource<StatusResult<RtcOperate, RtcOperate>>(scope) {
    /**
     * Created once per repository from the shared Retrofit instance.
     */
    private val api : RtcApi = ServiceFactory.instance.retrofit.create(RtcApi::class.java)
}
