/*
 * Sends an invite request for one user and publishes the outcome as a StatusResult typed by
 * RtcOperate on both sides. The same RtcOperate is handed to simpleLiveData, loadDataConvert and
 * the request.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcInviteRepo(scope: CoroutineScope) : LiveDataSource<StatusResult<RtcOperate,RtcOperate>>(scope) {
    private val api = ServiceFactory.instance.retrofit.create<RtcApi>(RtcApi::class.java)

    fun load(meta: RtcOperate) = switchRequest {
        simpleLiveData(meta) {
            loadDataConvert(meta) {
                api.inviteUser(mapOf("userId" to meta.userId))
            }
        }
    }
}
