/*
 * Sends user reports through ReportUserApi and exposes each report's outcome as LiveData of a
 * StatusResult that pairs the request with a Boolean.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class ReportUserDataSource(scope: CoroutineScope) :
    LiveDataLoader<ReportUserRequest, Boolean>(scope) {

    /**
     * Created on first report from the Retrofit instance of the network service registered in
     * ServiceLocator.
     */
    private val reportApi by lazy {
        ServiceLocator[INetworkService::class.java].apiRetrofit.create(ReportUserApi::class.java)
    }

    fun reportUser(request: ReportUserRequest): LiveData<StatusResult<ReportUserRequest, Boolean>> {
        // switchSource is handed a builder that makes this request's LiveData in the loader's
        // scope. The API call runs inside loadDataDirect.
        return switchSource {
            LiveDataFactory.simpleLiveData2(request, scope) {
                loadDataDirect(it) {
                    reportApi.reportUser(
                        request.userId,
                        request.liveId,
                        request.reportType,
                        request.reportSubType
                    )
                }
            }
        }
    }
}
