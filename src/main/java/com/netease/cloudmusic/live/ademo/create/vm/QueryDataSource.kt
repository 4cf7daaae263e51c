/*
 * Fetches the anchor protocol and a cover list through a Retrofit service and combines them into a
 * single CreateParams, exposed as LiveData of StatusResult under the fixed key 0.
 */
package com.netease.cloudmusic.live.ademo.create.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * @description 拉取各种数据的数据源
 */
class QueryDataSource(scope: CoroutineScope) : LiveDataLoader<Long, CreateParams>(scope) {

    private val apiService by lazy {
        ServiceFactory.instance.retrofit.create(RecoveryApi::class.java)
    }

    fun loadCovers(): LiveData<StatusResult<Long, CreateParams>> {
        return load(0) {
            // protocol and cover requests run concurrently; protocol failure fails the whole load
            val protocolDeffer = loadAsync {
                apiService.getAnchorProtocol()
            }
            val coverDefer = loadAsync {
                apiService.getCoverList(2)
            }
            val protocolResult = protocolDeffer.await()
            val coverResult = coverDefer.await()
            // A null protocol result counts as a failure too; its exception, or a bare Throwable
            // when it has none, is wrapped in CMNetworkIOException.
            if (protocolResult?.isSuccess != true) {
                ApiResult.error(CMNetworkIOException(protocolResult?.exception
                        ?: Throwable()))
            } else {

                // The cover result is never checked, so a failed cover request still succeeds here
                // with null cover data.
                ApiResult.success(CreateParams(coverResult?.data, protocolResult.data))
            }
        }
    }
}
