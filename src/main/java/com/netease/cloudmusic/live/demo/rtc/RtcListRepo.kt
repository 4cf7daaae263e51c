/*
 * Fetches all users in an anchor's rtc list as a StatusResult of RtcUserInfo keyed by anchorId.
 * Each user is stamped with its list position and the response is logged before loadDataConvert
 * receives it.
 */
package com.netease.cloudmusic.live.demo.rtc

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.statistic.BiLog
import kotlinx.coroutines.CoroutineScope

/**
 * 获取所有用户信息和 rtc 推流列表
 */
class RtcListRepo(scope: CoroutineScope) : LiveDataSource<StatusResult<Any, List<RtcUserInfo>>>(scope) {
    private val api = ServiceFactory.instance.retrofit.create<RtcApi>(RtcApi::class.java)

    fun load(anchorId: Long) = switchRequest {
        simpleLiveData(anchorId) {
            loadDataConvert(anchorId) {
                api.listAllUsers(mapOf("anchorId" to anchorId)).apply {
                    // 记录每个用户在列表中的位置
                    data?.forEachIndexed { index, user -> user.index = index }
                    // Runs after the index loop, and also when data is null, since apply returns
                    // the response unchanged.
                    BiLog.logValues("liveRtc", "micList", "content", toString())
                }
            }
        }
    }
}
