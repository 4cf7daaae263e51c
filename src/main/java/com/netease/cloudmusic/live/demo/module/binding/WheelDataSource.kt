/*
 * Loads wild-time state as LiveData. The WheelApi is created from the shared network service's
 * Retrofit instance on first use. Each load call wraps one API request in a new LiveData that is
 * handed to switchSource.
 */
package com.netease.cloudmusic.live.demo.module.binding

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WildTime
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class WheelDataSource(scope: CoroutineScope) : LiveDataLoader<Any, WildTime>(scope) {
    private val api by lazy { ServiceLocator[INetworkService::class.java].apiRetrofit.create(WheelApi::class.java) }

    fun loadWildTimeState(anchorId: Long, lotteryId: Long): LiveData<StatusResult<Any, WildTime>> = switchSource {
        LiveDataFactory.simpleLiveData2(Any(), scope) { request(it) { api.getWildTimeState(anchorId, lotteryId) } }
    }
}
