/*
 * Sends a room share report through the retrofit ShareApi, and LiveDataLoader wraps each call in
 * status results keyed by a ShareRequest.
 */
package com.netease.cloudmusic.live.demo.share

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class ShareDataSource(scope: CoroutineScope) : LiveDataLoader<ShareRequest, Any>(scope) {

    fun shareIm(anchorId: String, liveId: Long): LiveData<StatusResult<ShareRequest, Any>> {
        return load(ShareRequest(anchorId, liveId), "") {
            // The block runs with the new ShareRequest as receiver, so this.anchorId and
            // this.liveId come from it.
            shareApi.shareRoom(this.anchorId, this.liveId)
        }
    }

    private val shareApi = ServiceFactory.instance.retrofit.create(ShareApi::class.java)
}
