/*
 * Fetches the bottom button configuration through ButtonListApi and publishes it through the
 * LiveDataSource base as a StatusResult tagged with the TimeRange that asked for it.
 */
package com.netease.cloudmusic.live.demo.dynamicbottom.data

import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.BottomButtonList
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class ButtonListRepository(scope: CoroutineScope) :
    LiveDataSource<StatusResult<TimeRange, BottomButtonList>>(scope) {

    /**
     * The Retrofit service is created on the first loadButtons call, not when the repository is
     * built.
     */
    private val api: ButtonListApi by lazy {
        ServiceFactory.instance.retrofit.create(ButtonListApi::class.java)
    }

    fun loadButtons(range: TimeRange) {
        switchRequest {
            simpleLiveData(range) {
                loadDataConvert(range) {
                    // range.start is sent as liveId and range.end as anchorId, and auditVersion is
                    // always false.
                    api.fetchButtonList(
                        mapOf("liveId" to range.start, "anchorId" to range.end, "auditVersion" to false)
                    )
                }
            }
        }
    }
}
