/*
 * Fetches the wheel lottery entrance through the shared network service's Retrofit instance. It
 * returns the result as status-wrapped LiveData that runs in the given coroutine scope.
 */
package com.netease.cloudmusic.live.demo.bottom.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class WheelLotteryDataSource(scope: CoroutineScope) : LiveDataLoader<Any, WheelLotteryEntrance>(scope) {

    /**
     * The API proxy is created on first use, not when the data source is built.
     */
    private val api by lazy {
        ServiceLocator[INetworkService::class.java].apiRetrofit.create(WheelLotteryApi::class.java)
    }

    /**
     * The request takes no input, so a bare Any() is passed as the parameter.
     */
    fun getEntrance(): LiveData<StatusResult<Any, WheelLotteryEntrance>> = switchSource {
        LiveDataFactory.simpleLiveData2(Any(), scope) {
            request(it) { api.wheelEntrance() }
        }
    }
}
