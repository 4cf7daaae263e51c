/*
 * Loads the current user's basic profile through the network service's Retrofit API. Each
 * queryUserBasicInfo call gives the loader a new LiveData with a placeholder Any parameter, whose
 * request runs fetchBasicInfo in the given scope, and switchSource swaps it in as the loader's
 * source.
 */
package com.netease.cloudmusic.live.demo.userinfo

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.profile.Profile
import kotlinx.coroutines.CoroutineScope

class UserBasicInfoDataSource(scope: CoroutineScope) : LiveDataLoader<Any, Profile>(scope) {

    /**
     * Created on first query, not at construction.
     */
    private val api by lazy {
        ServiceLocator[INetworkService::class.java].apiRetrofit.create(UserInfoApi::class.java)
    }

    fun queryUserBasicInfo(): LiveData<StatusResult<Any, Profile>> {
        return switchSource {
            LiveDataFactory.simpleLiveData2(Any(), scope) { param ->
                request(param) {
                    api.fetchBasicInfo()
                }
            }
        }
    }
}
