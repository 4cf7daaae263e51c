/*
 * Turns a BackgroundTransition into form fields and posts them to the background-change endpoint
 * through LiveDataLoader.load, returning the outcome as LiveData of StatusResult.
 */
package com.netease.cloudmusic.live.demo.room.r

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

class EditDataSource(scope: CoroutineScope) : LiveDataLoader<BackgroundTransition, Any>(scope) {

    private val api: EditApi by lazy {
        ServiceFactory.instance.retrofit.create(EditApi::class.java)
    }

    fun edit(request: BackgroundTransition): LiveData<StatusResult<BackgroundTransition, Any>> {
        return load(request) {
            // A dynamic first background sends an empty bgCover plus its materialId, and any other
            // sends its localUploadNosKey (or empty) with material 0. For example, a static cover
            // with key k and no second background gives bgCover k, backgroundMaterialId 0 and
            // foregroundMaterialId 0, while liveId takes request.time.
            val map = mapOf<String, Any>(
                "liveId" to request.time, "bgCover" to if (request.firstBackground?.isDynamic() == true) "" else request.firstBackground?.localUploadNosKey ?: "",
                "backgroundMaterialId" to if (request.firstBackground?.isDynamic() == true) request.firstBackground.materialId else 0L,
                "foregroundMaterialId" to (request.secondBackground?.materialId ?: 0L)
            )
            api.changeBackground(map)
        }
    }
}
