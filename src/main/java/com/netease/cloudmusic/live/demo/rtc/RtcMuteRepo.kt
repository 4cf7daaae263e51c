/*
 * Sends a request turning a queue anchor's microphone on or off and returns its status as
 * LiveData, using request helpers inherited from LiveDataSource.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * RTC mute api repository
 *
 */
class RtcMuteRepo(scope: CoroutineScope) : LiveDataSource<StatusResult<Boolean, RtcOperate>>(scope) {
    /**
     * Retrofit service created once per repository instance from the shared client.
     */
    private val muteApi: RtcApi = ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun load(
        queueId: Long,
        anchorId: Long,
        on: Boolean
    ): LiveData<StatusResult<Boolean, RtcOperate>> = switchRequest {
        simpleLiveData(on) {
            loadDataConvert(on) {
                // The body carries keys "on", "queueId" and "anchorId"; the same flag also goes to
                // simpleLiveData and loadDataConvert.
                muteApi.changeMic(mapOf("on" to on, "queueId" to queueId, "anchorId" to anchorId))
            }
        }
    }
}
