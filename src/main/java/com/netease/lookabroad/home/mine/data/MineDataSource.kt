/*
 * Wraps the MineApi call in a LiveDataLoader built on the caller's coroutine scope, so callers
 * receive the my-page info as LiveData of StatusResult paired with its parameter map.
 */
package com.netease.lookabroad.home.mine.data

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.user.meta.UserPageInfo
import kotlinx.coroutines.CoroutineScope

class MineDataSource(scope: CoroutineScope): LiveDataLoader<Map<String, String>, UserPageInfo>(scope) {
    private val api: MineApi = ServiceFactory.instance.retrofit.create(MineApi::class.java)

    fun loadMinePageInfo(): LiveData<StatusResult<Map<String, String>, UserPageInfo>> {
        return this.load(emptyMap(), "") {
            // Inside the block the receiver is the map passed to load, here empty, so the request
            // carries no form fields.
            api.fetchPageInfo(this)
        }
    }
}
