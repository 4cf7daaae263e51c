/*
 * Turns an unfollow request into observable LiveData: unfollow sends its parameter map through
 * UnFollowApi and makes the resulting LiveData this loader's source.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.network.client.createService
import kotlinx.coroutines.CoroutineScope

class UnFollowDataSource(scope: CoroutineScope) : LiveDataLoader<Map<String, Any>, Boolean>(
    scope
) {

    /**
     * The same map serves as the LiveData key and as the query parameters of the request.
     */
    fun unfollow(data: Map<String, Any>) = switchSource { LiveDataFactory.simpleLiveData2(data, scope) { loadDataDirect(it) { apiService.cancelFollow(data) } } }

    private val apiService: UnFollowApi by lazy { createService(UnFollowApi::class.java) }
}
