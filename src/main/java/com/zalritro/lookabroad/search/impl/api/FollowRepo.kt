/*
 * Wraps the follow endpoint for UI callers: the Retrofit service is built on first use, and follow
 * returns LiveData fed by loadRemote.
 */
package com.zalritro.lookabroad.search.impl.api

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.CoroutineViewModel
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * 关注 Repo
 */
class FollowRepo constructor(scope: CoroutineScope) : CoroutineViewModel(scope) {
    private val api: FollowApi by lazy {
        ServiceFactory.instance.retrofit.create(FollowApi::class.java)
    }

    /**
     * 关注操作
     * @param anchorId 主播Id
     * @return 操作结果
     */
    fun follow(anchorId: Long): LiveData<StatusResult<Long, Any>> {
        // The anchor id is passed to loadRemote and comes back as it to the request.
        return loadRemote(anchorId, "") {
            api.follow(it)
        }
    }
}
