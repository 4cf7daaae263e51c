/*
 * Starts a live room by sending the fields of a CreateParam as a string map to the startRoom
 * endpoint, and returns the result as LiveData of StatusResult keyed by that same param.
 */
package com.netease.cloudmusic.live.ademo.create.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.ademo.create.tasks.CreateLiveInfo
import com.netease.cloudmusic.live.ademo.create.tasks.CreateParam
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * @description 开启直播的数据源
 */
class StartLiveDataSource(scope: CoroutineScope) : LiveDataLoader<CreateParam, CreateLiveInfo>(scope) {

    /**
     * Built lazily on first use, so constructing the data source does no Retrofit work.
     */
    private val apiService by lazy {
        ServiceFactory.instance.retrofit.create(RecoveryApi::class.java)
    }

    /**
     * The param becomes the load key, and the block receives it as its receiver.
     */
    fun startLive(param: CreateParam): LiveData<StatusResult<CreateParam, CreateLiveInfo>> {
        return load(param) {
            // Non-string fields are turned into strings by templates, so a null value there is
            // sent as the text null.
            apiService.startRoom(mutableMapOf(
                    "title" to this.title,
                    "cover" to this.cover,
                    "bgCover" to this.bgCover,
                    "needPush" to "${this.needPush}",
                    "backgroundMaterialId" to "${this.backgroundMaterialId}",
                    "foregroundMaterialId" to "${this.foregroundMaterialId}",
                    "streamType" to "${this.streamType}",
                    "id" to "${this.id}"
            ))
        }
    }
}
