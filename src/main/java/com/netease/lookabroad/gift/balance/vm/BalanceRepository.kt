/*
 * Wraps the balance request in a LiveDataSource bound to the given coroutine scope, emitting each
 * load as a StatusResult keyed by a Long.
 */
package com.netease.lookabroad.gift.balance.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.gift.balance.meta.Balance
import kotlinx.coroutines.CoroutineScope

class BalanceRepository(scope: CoroutineScope): LiveDataSource<StatusResult<Long, Balance>>(scope) {

    /**
     * Built from the shared network service's Retrofit on the first load.
     */
    private val api: BalanceApi by lazy {
        ServiceLocator.getService(INetworkService::class.java)
            .getApiRetrofit()
            .create(BalanceApi::class.java)
    }

    /**
     * The key only tags the result; every request sends an empty currency and the query type
     * "merge".
     */
    fun loadBalance(key: Long): LiveData<StatusResult<Long, Balance>> {
        return switchRequest {
            simpleLiveData(key) {
                loadDataConvert(key) {
                    api.queryBalance("", "merge")
                }
            }
        }
    }
}
