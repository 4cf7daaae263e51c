/*
 * Wraps the recommendation data source for the follow feed, turning each page request into a
 * LiveData built by sourceLiveData from a server call.
 */
package com.netease.lookabroad.home.follow.datasource

import com.netease.cloudmusic.common.fragment.scope.CoroutineScopeHolder
import com.netease.cloudmusic.common.fragment.sourceLiveData
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import kotlinx.coroutines.CoroutineScope

class HomeFollowRcmdRepo(scope: CoroutineScope) : CoroutineScopeHolder(scope) {

    /**
     * Built on first use, with the scope passed to this repo.
     */
    private val rcmdSource by lazy {
        HomeFollowRcmdDataSource(scope)
    }

    fun getRcmdList(streamType: Int, page: ApiPage) = sourceLiveData(server = {
        rcmdSource.getRcmdList(streamType, page)
    })
}
