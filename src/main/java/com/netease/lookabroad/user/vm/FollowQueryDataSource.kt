/*
 * Exposes the follow-status check as LiveData: query sends the anchor ID through FollowApi and
 * makes the resulting LiveData this loader's source.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.network.client.createService
import kotlinx.coroutines.CoroutineScope

class FollowQueryDataSource(scope: CoroutineScope) :
    LiveDataLoader<String, Boolean>(
        scope
    ) {


    /**
     * Created on first use, so constructing the data source makes no network setup.
     */
    private val apiService: FollowApi by lazy { createService(FollowApi::class.java) }
    /**
     * The anchor ID is both the LiveData's key and the request field.
     */
    fun query(anchorId: String) =
        switchSource { LiveDataFactory.simpleLiveData2(anchorId, scope) { loadDataDirect(it) { apiService.queryFollowing(anchorId) } } }
}
