/*
 * Requests an RTC token and exposes the outcome as LiveData keyed by the RtcOperate that was asked
 * for.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class RtcTokenRepo(scope: CoroutineScope) :
    LiveDataSource<StatusResult<RtcOperate, RtcToken>>(scope) {
    /**
     * Created eagerly with the repository, from the ServiceFactory Retrofit instance.
     */
    private val tokenApi = ServiceFactory.instance.retrofit.create(RtcApi::class.java)

    fun loadToken(meta: RtcOperate): LiveData<StatusResult<RtcOperate, RtcToken>> = switchRequest {
        simpleLiveData(meta) {
            loadDataConvert(meta) {
                // Only queueId and anchorId are taken from meta, and they are passed as a
                // two-entry map. Other data on meta is not sent.
                tokenApi.getToken(
                    mapOf(
                        "queueId" to meta.queueId, "anchorId" to meta.anchorId
                    )
                )
            }
        }
    }
}
