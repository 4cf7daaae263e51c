/*
 * Wraps the follow data source, turning each page request for a stream type into a LiveData built
 * by sourceLiveData from a server call.
 */
package com.netease.lookabroad.home.follow.datasource

import com.netease.cloudmusic.common.fragment.scope.CoroutineScopeHolder
import com.netease.cloudmusic.common.fragment.sourceLiveData
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import kotlinx.coroutines.CoroutineScope

class HomeFollowRepo(scope: CoroutineScope) : CoroutineScopeHolder(scope) {

    /**
     * Built on first use, with the scope passed to this repo.
     */
    private val followSource by lazy {
        HomeFollowDataSource(scope)
    }

    fun getFollowList(streamType: Int, page: ApiPage) = sourceLiveData(server = {
        followSource.getFollowList(streamType, page)
    })
}
