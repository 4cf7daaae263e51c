/*
 * Turns a follow request into observable LiveData: follow hands its parameter map to a lazily
 * created service and makes the resulting LiveData this loader's source.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.network.client.createService
import kotlinx.coroutines.CoroutineScope

class FollowDataSource(scope: CoroutineScope) : LiveDataLoader<Map<String, Any>, Boolean>(
    scope
) {

    fun follow(data: Map<String, Any>) = switchSource { LiveDataFactory.simpleLiveData2(data, scope) { loadDataDirect(it) { apiService.follow(data) } } }

    /**
     * Lazy, so the service is built on the first follow call rather than at construction.
     */
    private val apiService: FollowApi2 by lazy { createService(FollowApi2::class.java) }
}
