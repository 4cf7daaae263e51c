/*
 * Turns the special-tone list request into LiveData of a StatusResult, running the suspend API
 * call within the given coroutine scope.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class SpecialToneDataSource(scope: CoroutineScope) : LiveDataSource<StatusResult<Any, List<SpecialToneMeta>>>(scope) {

    /**
     * The service is created once per data source from the shared Retrofit instance.
     */
    private val api = ServiceFactory.instance.retrofit.create(SpecialToneApi::class.java)

    /**
     * Each load posts an empty field map to the sound list endpoint.
     */
    fun load(): LiveData<StatusResult<Any, List<SpecialToneMeta>>> = switchRequest {
        simpleLiveData(Any()) {
            loadDataConvert(it, {
                api.fetchSounds(mapOf())
            })
        }
    }
}
