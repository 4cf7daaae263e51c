/*
 * Removes one profile from another profile's list over the network and publishes the Boolean
 * outcome through the LiveDataLoader base in the supplied scope.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import kotlinx.coroutines.CoroutineScope

class UserModifyDeleteDataSource(scope: CoroutineScope): LiveDataLoader<UserModifyRequest, Boolean>(scope) {

    /**
     * Built on first use from the shared network service's Retrofit instance.
     */
    private val api by lazy { ServiceLocator[INetworkService::class.java].apiRetrofit.create(UserListDeleteApi::class.java) }

    /**
     * 将 [request] 中的 target 从 to 的列表中移除
     */
    fun delete(request: UserModifyRequest) = switchSource {
        LiveDataFactory.simpleLiveData2(request, scope) {
            loadDataDirect(it) {
                // Arguments go in the order role code, target id, then list owner id.
                api.deleteUserFromList(request.type.code, request.target.userId, request.to.userId)
            }
        }
    }

}
