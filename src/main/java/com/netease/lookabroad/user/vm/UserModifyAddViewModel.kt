/*
 * Sends a request that adds a user to an anchor's list and exposes the Boolean result as LiveData
 * through the loader's switchSource. The Retrofit service is built lazily, once.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class UserModifyAddViewModel(scope: CoroutineScope) : LiveDataLoader<UserModifyRequest, Boolean>(scope) {

    private object UserModifyAddApiProvider : () -> UserListAddApi {
        override fun invoke(): UserListAddApi {
            val networkService = ServiceLocator[INetworkService::class.java]
            return networkService.getApiRetrofit().create(UserListAddApi::class.java)
        }
    }

    /**
     * Resolved on the first addUser call through the service locator's network service, then
     * reused.
     */
    private val api by lazy(UserModifyAddApiProvider)

    fun addUser(request: UserModifyRequest) = switchSource {
        LiveDataFactory.simpleLiveData2(request, scope) {
            loadDataDirect(it) {
                // The type code, the target's user id and the recipient's user id fill the type,
                // userId and anchorId query parameters, in that order.
                api.addUserToList(request.type.code, request.target.userId, request.to.userId)
            }
        }
    }
}
