/*
 * Loads the extension notice through LiveDataLoader in the given scope. Each fetchExtend pairs the
 * current user id with the caller's unchecked-fans count, and the load block calls the notice
 * endpoint.
 */
package com.netease.lookabroad.privateMsg.extend

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.profile.Session2
import kotlinx.coroutines.CoroutineScope

class ExtendDataSource(scope: CoroutineScope): LiveDataLoader<ExtendRequest, ExtendRsp>(scope) {
    private val api=ServiceFactory.instance.retrofit.create(ExtendNoticeApi::class.java)

    fun fetchExtend(uncheckFansCount: Long): LiveData<StatusResult<ExtendRequest, ExtendRsp>> {
        return load(ExtendRequest(Session2.currentUserId(), uncheckFansCount)){
            api.fetchNotice(userId)
        }
    }
}
