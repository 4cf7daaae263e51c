/*
 * Fetches a song's accompaniment detail and origin info by its id, merges them into one
 * MusicResource, and publishes the outcome as LiveData status keyed by the requested MusicInfo.
 */
package com.netease.cloudmusic.live.ademo.music.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.ScopeDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.ademo.music.meta.MusicResource
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class MusicLoadDataSource(scope: CoroutineScope) : ScopeDataSource(scope) {

    private val api by lazy { ServiceFactory.instance.retrofit.create(MusicApi::class.java) }

    fun load(request: MusicInfo): LiveData<StatusResult<MusicInfo, MusicResource>> = simpleLiveData(request) {
        // Any exception thrown while loading or awaiting is caught here and turned into an error
        // status by the getOrElse below.
        runCatching {
            // Both deferred loads are created before either is awaited, so the two calls can
            // overlap; the await order only decides which result is read first.
            val accompanimentSource = loadAsync { api.getAccompanimentDetail(mapOf("songId" to request.id)) }
            val originSource = loadAsync { api.getSongOriginInfo(mapOf("songId" to request.id)) }
            val accompanimentRes = accompanimentSource.await()
            val originRes = originSource.await()
            // A null response leaves its side of the resource null, so a success may carry only
            // origin data or only accompaniment data.
            val musicRepo = MusicResource(request.id, originRes?.data, accompanimentRes?.data)
            // either request succeeding is enough; errors are reported from the accompaniment request
            if (accompanimentRes?.isSuccess == true || originRes?.isSuccess == true) {
                StatusResult.FACTORY.success(request, musicRepo)
            } else {
                // Reached only when neither succeeded; the origin response's error is dropped, and
                // code falls back to 0 when the accompaniment response is null.
                StatusResult.FACTORY.error(request, error = accompanimentRes?.exception, code = accompanimentRes?.code
                        ?: 0, message = accompanimentRes?.message)
            }
        }
                .getOrElse { ex -> StatusResult.FACTORY.error(request, error = ex) }
    }
}
