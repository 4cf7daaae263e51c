/*
 * Loads, as LiveData, whether the current live session can be recovered, by calling RecoveryApi
 * through a Retrofit service that is built lazily on first use.
 */
package com.netease.cloudmusic.live.ademo.create.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.ademo.create.tasks.RecoveryInfo
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * 查询当次直播是否可以恢复
 */
internal class CheckRecoveryDataSource(scope: CoroutineScope) : LiveDataLoader<Long, RecoveryInfo>(scope) {

    private val api: RecoveryApi by lazy {
        ServiceFactory.instance.retrofit.create(RecoveryApi::class.java)
    }


    fun checkRecovery(): LiveData<StatusResult<Long, RecoveryInfo>> = load(0L) {
        // Each call passes 0L as the Long key of the StatusResult type, and the ApiResult of the
        // suspend call is what load receives.
        return@load api.getRecoveryInfo(2)
    }
}
