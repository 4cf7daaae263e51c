/*
 * Sends one heartbeat for a live room and publishes the outcome as LiveData. The Retrofit service
 * is created from the shared ServiceFactory the first time a heartbeat is sent. Each sync call
 * posts the room id as the form field "liveId" and routes the request through switchRequest, so
 * callers read the result from the returned LiveData or from the source's mediator.
 */
package com.netease.cloudmusic.live.heartbeat

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class HeartBeatDataSource(
    scope: CoroutineScope
) : LiveDataSource<StatusResult<Long, Long>>(scope) {
    /**
     * Built lazily, so creating the data source does not touch the Retrofit instance until the
     * first sync.
     */
    private val lazyApi by lazy {
        ServiceFactory.instance.retrofit.create(HeartBeatApi::class.java)
    }

    fun sync(liveId: Long): LiveData<StatusResult<Long, Long>> = switchRequest {
        simpleLiveData(liveId) {
            loadDataConvert(liveId) {
                // The map becomes the @FieldMap body, so the server receives liveId as a single
                // form field.
                lazyApi.heartbeat(mapOf("liveId" to liveId))
            }
        }
    }
}
